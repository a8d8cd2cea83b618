package com.braritor.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.braritor.base.DataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are a layout (getConvertViewId) and a holder (getNewHolder) with
 * ButterKnife-bound fields. Each row is inflated once, bound to a new holder and reused; on every
 * bind the holder's loadData gets the item and its position. getItem is null past the end of the
 * data, so a subclass may add rows without items.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Never null: both the field initializer and setData give a list.
     */
    protected List<T> list = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Layout of the row at this position.
     */
    public abstract int getConvertViewId(int position);

    /**
     * A new holder for a row at this position.
     */
    public abstract DataLoader<T> getNewHolder(int position);

    /**
     * Keeps the list itself (not a copy); null empties the adapter.
     */
    public void setData(List<T> data) {
        // The caller's list is shared, so its later changes show after the next
        // notifyDataSetChanged.
        list = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside the data give null instead of throwing, so loadData must accept a null
        // item.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when the data changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        DataLoader<T> holder;
        // A recycled row keeps the layout and holder it was first made with.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(position), parent, false);
            holder = getNewHolder(position);
            // The views are bound before setTag, so a recycled holder always has its views.
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DataLoader<T>) convertView.getTag();
        }
        holder.loadData(getItem(position), position);
        return convertView;
    }
}
