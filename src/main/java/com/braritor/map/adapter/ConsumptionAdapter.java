/*
 * Turns a TourInfo2's consumption counts into a row of text tabs and tints the selected one.
 * setData rebuilds the labels, setSelectedPosition moves the highlight, and getPositionForItem
 * maps a label back to its index.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritor.map.bean.TourInfo2;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;

/**
 * 类描述：消费项目的adapter
 */
public class ConsumptionAdapter extends BaseAdapter {

    private ArrayList<Object> items;

    /**
     * Index drawn in blue; it is not reset when the items change.
     */
    private int selectedPosition = 0;

    private Context context;

    public ConsumptionAdapter(Context context) {
        this.context = context;
    }

    /**
     * 没有消费信息时不更新数据
     *
     * @param mInfo
     */
    public void setData(TourInfo2 mInfo) {
        TourInfo2.ConsumptionInfo consumption = mInfo.getConsumption();
        if (consumption != null) {
            buildItems(consumption);
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private void buildItems(TourInfo2.ConsumptionInfo consumption) {
        items = new ArrayList<>();
        // Each category with a count above zero adds one label, in a fixed order.
        if (consumption.getCommodity() > 0) {
            items.add("门票");
        }
        if (consumption.getDelicacy() > 0) {
            items.add("美食");
        }
        if (consumption.getLodging() > 0) {
            items.add("住宿");
        }
        if (consumption.getAboriginalHelpLine() > 0) {
            items.add("新奇");
        }
        if (consumption.getOfficialGuide() > 0) {
            items.add("请导游");
        }

        // The leading summary label is added only when at least one category exists, so no
        // consumption gives an empty list rather than a lone label. For example, food and lodging
        // counts give three items, with the summary at index 0.
        if (items.size() > 0) {
            items.add(0, "消费");
        }

    }

    /**
     * @see BaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Zero until the first setData call that carries consumption info.
        return items == null ? 0 : items.size();
    }

    /**
     * @see BaseAdapter#getItem(int)
     */
    @Override
    public String getItem(int position) {
        return (String) items.get(position);
    }

    /**
     * @see BaseAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getPositionForItem(String item) {
        // Returns -1 for a label not in the list.
        return items.indexOf(item);
    }

    /**
     * @see BaseAdapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consumption, parent,
                    false);
        }
        String data = getItem(position);
        TextView tv = (TextView) convertView;
        tv.setText(data);
        // Opaque blue for the selected index and light grey for the rest, both in ARGB.
        tv.setTextColor(position == selectedPosition ? 0xFF00A8FF : 0xFFb3b3b3);
        return convertView;
    }

}
