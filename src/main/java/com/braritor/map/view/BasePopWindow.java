package com.braritor.map.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * Popup window base for the full-screen payment popups: focusable, so it takes the back key and
 * the soft keyboard, with a translucent dark background over the screen behind it.
 */
public class BasePopWindow extends PopupWindow {

    public BasePopWindow() {
        super();
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
    }
}
