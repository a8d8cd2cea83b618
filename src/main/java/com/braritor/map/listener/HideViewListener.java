/*
 * Animation listener that makes its view VISIBLE when an animation starts and GONE when it ends,
 * storing a Boolean tag that is true during the run and false after. setAnimView must be called
 * before the animation starts; with no view set, every callback does nothing.
 */
package com.braritor.map.listener;

import android.view.View;
import android.view.animation.Animation;

public class HideViewListener implements Animation.AnimationListener {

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
            // The tag is reset before the visibility change, so at the end the view reads false
            // even if it was not visible.
            animView.setTag(false);
            if (animView.getVisibility() == View.VISIBLE) {
                animView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
