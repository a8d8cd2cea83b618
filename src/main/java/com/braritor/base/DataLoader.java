package com.braritor.base;

/**
 * 各个page的数据加载
 *
 */
public abstract class DataLoader<T>{

    /**
     * 加载数据
     * @param tag 自定义区分数据的tag
     * @param index 第几页
     */
    public abstract void loadData(T tag, int index);

}
