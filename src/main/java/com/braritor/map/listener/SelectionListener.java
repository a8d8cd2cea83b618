/*
 * Two callbacks, onChosen and onReset, each passed a position as a long.
 */
package com.braritor.map.listener;

public interface SelectionListener {
    void onChosen(long pos);

    void onReset(long pos);
}
