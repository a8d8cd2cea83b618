/*
 * Stand-in for the com.base.adapter list adapter helper (not served by any registry): a BaseAdapter
 * over a list of items. Subclasses write getView; getItem answers null for a position past the end;
 * clear and addAll refresh the list view.
 */
package com.base.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final List<T> list = new ArrayList<>();

    public BaseListAdapter() {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }
}
