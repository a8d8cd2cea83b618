package com.braritor.map.view;

import android.widget.PopupWindow;

/**
 * Popup window base of the payment popups. It keeps PopupWindow's defaults (not focusable, no
 * background), so the back key and taps reach the screen, which decides when a popup may close.
 */
public class BasePopWindow extends PopupWindow {

    /**
     * No settings are changed, so PopupWindow's defaults apply.
     */
    public BasePopWindow() {
        super();
    }
}
