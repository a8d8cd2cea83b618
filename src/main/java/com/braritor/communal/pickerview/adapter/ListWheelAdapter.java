/*
 * Serves a list as the data source of a picker wheel. The wheel asks for the count, fetches items
 * by position and maps a chosen item back to its position.
 */
package com.braritor.communal.pickerview.adapter;

import java.util.ArrayList;

/**
 * 描述：自定义一个集合作为滚轮数据源。
 */
public class ListWheelAdapter<T> implements WheelAdapter {

    /**
     * The default items length
     */
    public static final int DEFAULT_VISIBLE_COUNT = 4;

    // items
    private ArrayList<T> items;
    // 可见条数
    private int visibleCount;

    /**
     * 创建一个集合滚轮
     *
     * @param items
     *          集合滚轮中的数据源
     * @param visibleCount
     *          可见的条数
     */
    public ListWheelAdapter(ArrayList<T> items, int visibleCount) {
        this.items = items;
        this.visibleCount = visibleCount;
    }

    /**
     * 创建一个集合滚轮
     *
     * @param items
     *          集合滚轮中的数据源
     */
    public ListWheelAdapter(ArrayList<T> items) {
        this(items, DEFAULT_VISIBLE_COUNT);
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        // Out-of-range positions such as -1 or the list size give an empty string instead of
        // throwing.
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        // Matches with equals and returns -1 when the item is absent.
        return items.indexOf(o);
    }
}
