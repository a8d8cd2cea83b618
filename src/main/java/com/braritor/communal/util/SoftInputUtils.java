/*
 * Shows, hides or toggles the soft keyboard for an edit text through the input method service
 * taken from its context.
 */
package com.braritor.communal.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘相关控制
 */
public class SoftInputUtils {

    /**
     * 打开软键盘
     */
    public static void showSoftInput(EditText editText){
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
    
    /**
     * 关闭软键盘
     */
    public static void hideSoftInput(EditText editText){
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it has no effect before the view is attached to a
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }
    
    /**
     * 切换键盘显示与否状态
     */
    public static void toggleSoftInput(EditText editText){
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Because of HIDE_NOT_ALWAYS, a keyboard shown with the forced flag is left open when the
        // toggle would hide it.
        imm.toggleSoftInputFromWindow(editText.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
