/*
 * Animation listener that makes its view VISIBLE at the start if it was GONE and leaves it visible
 * at the end. It stores a Boolean tag that is true during the run and false after. Unlike
 * HideViewListener it never hides the view; with no view set, each callback does nothing.
 */
package com.braritor.map.listener;

import android.view.View;
import android.view.animation.Animation;

public class ShowViewListener implements Animation.AnimationListener {

    private View animView;

    public void setAnimView(View animView) {
        this.animView = animView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animView != null) {
            animView.setTag(true);
            if (animView.getVisibility() == View.GONE) {
                animView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animView != null) {
            animView.setTag(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
