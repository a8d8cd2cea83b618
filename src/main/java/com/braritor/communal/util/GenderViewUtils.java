/*
 * Sets visibility, text, enabled and selected state on profile badges from a gender code, where
 * code 1 disables the view and code 2 selects it. One overload shows a given label. One shows a
 * star view only for starred users. One writes the gender word itself and hides the view for codes
 * other than 1 and 2.
 */
package com.braritor.communal.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 用于设置性别、星标会员等UI
 */
public class GenderViewUtils {

    public static void setSex(TextView view, int gender, String constellation) {

        if (TextUtils.isEmpty(constellation)) {

            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(constellation);
            view.setEnabled(gender != 1);
            view.setSelected(gender == 2);
        }
    }

    public static void setStar(View view, int gender, boolean isStar) {
        view.setVisibility(isStar ? View.VISIBLE : View.GONE);
        if (isStar) {
            // Only gender 1 leaves the star enabled; a hidden star is not touched, so it keeps its
            // previous enabled state.
            view.setEnabled(gender == 1);
        }
    }

    public static void setSex(TextView view, int gender) {
        switch (gender) {
            // 男
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setText("男");
                break;

            // 女
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setText("女");
                break;

            default:
                view.setVisibility(View.GONE);
                return;
        }

        view.setEnabled(gender != 1);
        view.setSelected(gender == 2);
    }
}
