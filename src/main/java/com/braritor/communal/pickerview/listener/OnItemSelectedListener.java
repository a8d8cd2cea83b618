package com.braritor.communal.pickerview.listener;

/**
 * 描述：自定义滚轮监听
 */
public interface OnItemSelectedListener {
    /**
     * 监听滚轮滚动状态，返回当前滚轮数值的位置信息
     * @param index 当前选中的位置
     */
    void onItemSelected(int index);
}
