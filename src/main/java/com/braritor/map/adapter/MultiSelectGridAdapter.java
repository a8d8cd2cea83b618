/*
 * Backs a grid of product packages in which taps toggle the selection, one cell at a time or, once
 * setMultiEnabled(true) is called, several cells together. The selection is a set of positions, so
 * setData clears it along with the items. setSelectedItem preselects cells from a comma-separated
 * list of names, and getResult turns the set back into one comma-joined string. Each cell shows
 * its state through the selected flag of its text view.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritor.map.bean.Product;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 可多选的网格 adapter
 */
public class MultiSelectGridAdapter extends BaseAdapter {

    /**
     * The adapter's own list. setData copies into it, so later changes to the caller's list do not
     * reach the grid.
     */
    List<Product.ProductPackage> items = new ArrayList<Product.ProductPackage>();
    // 选中 index
    HashSet<Integer> selected = new HashSet<Integer>();
    /**
     * False by default, so taps keep at most one cell selected until multi-select is enabled.
     */
    boolean multiSelect;
    private Context context;

    public MultiSelectGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument throws in addAll. The selected indices are cleared along with the old items.
     */
    public void setData(List<Product.ProductPackage> items) {
        this.items.clear();
        this.selected.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setMultiEnabled(boolean multi) {
        this.multiSelect = multi;
    }

    public int getCount() {
        return items.size();
    }

    public Product.ProductPackage getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.line_grid_item, parent, false);
            viewHolder = new GridViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.grid_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        // 设置体验名称
        viewHolder.nameView.setText(getItem(position).getPName());
        // The flag is set to true or false on every bind, so a recycled cell never keeps an
        // earlier choice.
        viewHolder.nameView.setSelected(selected.contains(position));
        return convertView;
    }

    public void clickItem(int position) {
        // In single mode the set is emptied first, so tapping the chosen cell leaves it chosen.
        // For example, from {2} a tap on 2 clears the set to {} and then adds 2 back. In multi
        // mode, a tap on 3 turns {1,3} into {1}.
        if (!multiSelect) {
            selected.clear();
        }

        if (selected.contains(position)) {
            selected.remove(position);
        } else {
            selected.add(position);
        }

        notifyDataSetChanged();
    }

    /**
     * 设置已选中体验
     */
    public void setSelectedItem(String names) {
        if (!TextUtils.isEmpty(names)) {
            // The string is split on commas with no trimming, so "A, B" looks for "A" and " B"
            // exactly.
            String[] all = names.split(",");
            HashSet<String> findSet = new HashSet<String>();
            for (String item : all) {
                findSet.add(item);
            }

            for (int i = 0; i < items.size(); i++) {
                // The set holds Strings, so each item is matched by its package name.
                if (findSet.contains(items.get(i).getPName())) {
                    selected.add(i);
                }
            }
            // Adds to the current selection and does not call notifyDataSetChanged, so the grid
            // shows the new selection only at its next redraw.
            findSet.clear();
        }
    }


    public String getResult() {
        String result;
        if (selected.size() <= 0) {
            result = "";
        } else {
            StringBuilder builder = new StringBuilder();
            int size = selected.size();
            // Entries come in HashSet iteration order, which need not be ascending by position.
            // size counts down, so a comma goes between entries but not after the last; three
            // selections give x,y,z.
            for (int select : selected) {
                builder.append(items.get(select));
                if (--size > 0) {
                    builder.append(",");
                }
            }
            result = builder.toString();
        }
        return result;
    }

    public class GridViewHolder {
        TextView nameView;
    }
}
