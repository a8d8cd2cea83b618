/*
 * Backs a grid of booking product packages in which taps toggle the selection, singly or several
 * at once depending on setMultiEnabled. The chosen positions live in a set: setData empties it
 * along with the items, setSelectedItem fills it from a comma-separated string of names, and
 * getResult joins it back into one string. Cells whose stock is zero or less are drawn in a
 * different text colour, but clickItem does not check stock, so they can still be chosen.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritor.map.bean.BookingProduct;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 新品体验 adapter
 */
public class NewnessGridAdapter extends BaseAdapter {

    /**
     * Filled by copying in setData, so changes made afterwards to the caller's list do not show in
     * the grid.
     */
    List<BookingProduct.ProductPackage> items = new ArrayList<BookingProduct.ProductPackage>();
    // 选中 index
    HashSet<Integer> selected = new HashSet<Integer>();
    /**
     * Defaults to false, meaning single selection.
     */
    boolean multiSelect;
    private Context context;

    public NewnessGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given items; a null list throws. The selected indices are cleared along with the
     * old items.
     */
    public void setData(List<BookingProduct.ProductPackage> items) {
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

    public BookingProduct.ProductPackage getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewnessViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newness_gird_item, parent, false);
            viewHolder = new NewnessViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.grid_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewnessViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(getItem(position).getPName());
        // Both the selected flag and the colour below are set on every bind, so a recycled cell
        // keeps nothing from its previous package.
        viewHolder.nameView.setSelected(selected.contains(position));
        // A getRepertory value of 0 or less picks color_c2c2c2 and anything above picks edit_grid;
        // for example, stock 0 gives color_c2c2c2 and stock 5 gives edit_grid.
        viewHolder.nameView.setTextColor(getItem(position).getRepertory() <= 0 ? context.getResources().getColor(R.color.color_c2c2c2) : context.getResources().getColor(R.color.edit_grid));
        return convertView;
    }

    public void clickItem(int position) {
        // Without multi-select the set is emptied first, so at most one index remains and a second
        // tap on the chosen cell keeps it chosen. With multi-select, a second tap removes it.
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
     * Merges with the current selection without refreshing the view. The String set is checked
     * against the packages' names.
     */
    public void setSelectedItem(String names) {
        if (!TextUtils.isEmpty(names)) {
            // Each comma-separated piece must match a package name exactly, including spaces and
            // letter case.
            String[] all = names.split(",");
            HashSet<String> findSet = new HashSet<String>();
            for (String item : all) {
                findSet.add(item);
            }

            for (int i = 0; i < items.size(); i++) {
                if (findSet.contains(items.get(i).getPName())) {
                    selected.add(i);
                }
            }
            findSet.clear();
        }
    }


    public String getResult() {
        String result;
        // Returns the empty string when nothing is selected.
        if (selected.size() <= 0) {
            result = "";
        } else {
            StringBuilder builder = new StringBuilder();
            int size = selected.size();
            for (int select : selected) {
                builder.append(items.get(select));
                // Counting down from the set size places commas only between entries. The entries
                // follow the set's iteration order rather than position order.
                if (--size > 0) {
                    builder.append(",");
                }
            }
            result = builder.toString();
        }
        return result;
    }

    public class NewnessViewHolder {
        TextView nameView;
    }
}
