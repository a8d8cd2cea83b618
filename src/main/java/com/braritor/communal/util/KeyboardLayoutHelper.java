/*
 * Keeps a view clear of the soft keyboard by scrolling a container on every layout pass, and
 * scrolls it back to the top once the keyboard is gone.
 */
package com.braritor.communal.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardLayoutHelper {
    /*
        rootView: 当视图需要滚动(系统键盘弹出,挡住底部内容需要滚上来)时, 
              设置滚动的视图
     */
    public static void controlKeyboardLayout(final View rootView, final View view){
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = rootView.getRootView().getHeight();
                // Height covered below the visible frame; more than 100 pixels counts as the
                // keyboard being open.
                int heightDiff = screenHeight - r.bottom;
                
                if (heightDiff > 100) {// 键盘显示了
                    // 根据键盘的高度,设置输入框的y轴位置
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    // How far the view's bottom edge sits below the visible bottom, e.g. a view
                    // bottom of 1300 and a visible bottom of 1100 scroll the container by 200.
                    int scrollHeight = (location[1] + view.getHeight()) - r.bottom;
                    rootView.scrollTo(0,scrollHeight);

                } else {// 键盘隐藏了
                    rootView.scrollTo(0,0);
                }
            }
        });
    }
}
