/*
 * Feeds a grid with RecommendItem cells from a list kept in memory. addData is the only way in: it
 * appends and asks the grid to redraw. getCount and getItem read the list. getView inflates
 * like_grid_item only when no recycled cell is offered, caching its four views in a ViewHolder
 * stored as the cell's tag.
 */
package com.braritor.communal.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.map.bean.RecommendItem;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the products recommended after a payment: picture, name, price and the struck-through
 * retail price of each, in the cell layout of the other recommendation grids.
 */
public class OrderGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the grid shows nothing until addData runs; items are only ever added, never
     * removed.
     */
    private List<RecommendItem> items = new ArrayList<>();

    public OrderGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the items after those already shown.
     */
    public void addData(List<RecommendItem> data) {
        // Items are not de-duplicated: adding the same item twice shows it in two cells, and a
        // null list makes ArrayList.addAll throw.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RecommendItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when the grid offers no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.like_grid_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.hotel_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.retailPrice = (TextView) convertView.findViewById(R.id.tv_disprcice);
            // Set once at inflation, so the strike-through stays on the view when it is recycled.
            holder.retailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            // A recycled cell brings back the holder that was stored with setTag when it was
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendItem item = getItem(position);
        // Each bind loads the photo again, so a reused cell never keeps an earlier item's picture.
        ImageLoaderHelper.displayImage(item.getPhoto(), holder.image, ImageLoaderHelper.getOptions());
        holder.name.setText(item.getName());
        // The price is shown as String.valueOf of getPrice with no sign, while the retail price
        // below gets a ￥ prefix.
        holder.price.setText(String.valueOf(item.getPrice()));
        holder.retailPrice.setText("￥" + item.getRetailPrice());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView retailPrice;
    }
}
