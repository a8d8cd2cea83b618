/*
 * Callback with one method, onClick, that receives a position as a long.
 */
package com.braritor.map.listener;

public interface ItemClickListener {
    void onClick(long pos);
}
