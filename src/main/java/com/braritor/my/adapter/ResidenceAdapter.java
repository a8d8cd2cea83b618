/*
 * Lists Region2 entries by name. setData replaces the contents, and getView shows each entry's
 * name in a recycled row.
 */
package com.braritor.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritor.my.country.Region2;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

public class ResidenceAdapter extends BaseAdapter {
    private Context context;
    private List<Region2> residences;

    public ResidenceAdapter(Context context) {
        this.context = context;
        this.residences = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return residences.size();
    }

    @Override
    public Region2 getItem(int position) {
        return residences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not shown until setData runs again. data must be non-null. The wildcard type lets
     * callers pass a list of any Region2 subtype.
     */
    public void setData(List<? extends Region2> data) {
        residences.clear();
        residences.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResidenceViewHolder holder;
        // Only a new view is inflated and given a holder; a recycled view reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_residence, parent, false);
            holder = new ResidenceViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.residence_name);
            convertView.setTag(holder);
        } else {
            holder = (ResidenceViewHolder) convertView.getTag();
        }
        holder.nameView.setText(getItem(position).getName());

        return convertView;
    }

    class ResidenceViewHolder {
        TextView nameView;
    }
}
