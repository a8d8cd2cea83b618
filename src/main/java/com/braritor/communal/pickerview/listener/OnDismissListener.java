/*
 * Callback run when a picker closes, receiving one untyped argument.
 */
package com.braritor.communal.pickerview.listener;

/**
 * 描述：选择器关闭监听
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
