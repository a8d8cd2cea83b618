package com.braritor.communal.pickerview.adapter;

/**
 * 描述：自定义滚轮适配数据源（定义滚轮能使用类型）
 */
public interface WheelAdapter<T> {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * 返回当前数值在数据源中的位置
     * @param obj 当前选中的对象
     * @return 当前选中的位置
     */
    int indexOf(T obj);
}
