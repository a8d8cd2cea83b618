package com.braritor.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritor.map.bean.TicketPriceInfo;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticket type grid of the ticket order: one cell per ticket type, of which one at a time is
 * selected.
 */
public class GridSelectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Own list, filled by copying in setData, so later changes to the caller's list do not show
     * until setData is called again.
     */
    private List<TicketPriceInfo> items = new ArrayList<>();
    /**
     * Position of the selected type, -1 for none.
     */
    private int selected = -1;

    public GridSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the types; the selection is cleared.
     */
    public void setData(List<TicketPriceInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        // Reset because an old position could point at another type, or past the end, in the new
        // list.
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TicketPriceInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newness_gird_item, parent, false);
            nameView = (TextView) convertView.findViewById(R.id.grid_text);
            // The text view is kept as the tag so a recycled cell skips the lookup.
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        nameView.setText(getItem(position).getName());
        // Set for every cell, selected or not, since a recycled view keeps the state of the cell
        // it showed before.
        nameView.setSelected(position == selected);
        return convertView;
    }

    /**
     * Selects the type at this position in place of the one selected before.
     */
    public void clickItem(int position) {
        // No range check here; getResult returns null for a position outside the list.
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * The selected type, or null when none is selected.
     */
    public TicketPriceInfo getResult() {
        return selected >= 0 && selected < items.size() ? items.get(selected) : null;
    }
}
