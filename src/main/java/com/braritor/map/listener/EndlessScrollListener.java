/*
 * Single no-argument callback, onEndlessBegin, supplied by an implementing class.
 */
package com.braritor.map.listener;

public interface EndlessScrollListener {

    void onEndlessBegin();
}
