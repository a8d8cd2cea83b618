package com.priralor.wheel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * wheel数据的 adapter, 增加了 setCurrentItem,接口
 */
public abstract class WheelViewAdapter extends BaseAdapter {
    /**
     * Index of the selected item; only setCurrentItem writes it, and it starts at 0 until set.
     */
    int currentItem;

    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Set current item`s position
     *
     * @param position the new position
     */


    void setCurrentItem(int position) {
        this.currentItem = position;
    }

    /**
     * Gets id for item by position
     */
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow positions and are not stable across data
        // changes.
        return position;
    }

    public boolean isCurrentItem(int position) {
        return this.currentItem == position;
    }
}
