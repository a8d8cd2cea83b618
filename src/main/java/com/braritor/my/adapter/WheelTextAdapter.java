/*
 * Supplies text rows to a wheel picker from a list of strings. setData replaces the items and
 * notifies the wheel. getView renders each string with the gravity fixed at construction and marks
 * a row selected when the superclass reports it as the current item.
 */
package com.braritor.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priralor.wheel.WheelViewAdapter;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

public class WheelTextAdapter extends WheelViewAdapter {
    private Context context;
    private List<String> items;
    int gravity;

    public WheelTextAdapter(Context context, int gravity) {
        this.context = context;
        items = new ArrayList<String>();
        this.gravity = gravity;
    }

    public void setData(List<String> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // An index out of range gives null rather than throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WheelItemHolder holder;
        if (convertView == null) {
            holder = new WheelItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wheel_item_text, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            // Gravity is set only when a view is inflated. Every row uses the same value, so
            // recycled views need no reset.
            holder.textView.setGravity(gravity);
            convertView.setTag(holder);
        } else {
            holder = (WheelItemHolder) convertView.getTag();
        }
        // The selected state is refreshed on every bind, so a recycled row does not keep the
        // previous row's highlight.
        holder.textView.setSelected(isCurrentItem(position));
        holder.textView.setText(getItem(position));
        return convertView;
    }

    class WheelItemHolder {
        TextView textView;
    }
}
