/*
 * Popup callbacks: onScrollItemClick receives an int position, and onOutsideClick takes no
 * arguments.
 */
package com.braritor.map.listener;

public interface PopupListener {

    void onScrollItemClick(int position);

    void onOutsideClick();
}
