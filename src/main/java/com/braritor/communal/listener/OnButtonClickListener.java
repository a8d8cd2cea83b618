package com.braritor.communal.listener;

import android.view.View;

/**
 * Tap on a dialog's button.
 */
public interface OnButtonClickListener {
    /**
     * v is the button that was tapped.
     */
    void onClick(View v);
}
