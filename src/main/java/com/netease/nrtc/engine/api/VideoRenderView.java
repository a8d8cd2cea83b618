/*
 * Public view class that exposes VideoRenderBase from the API package and adds no behavior of its
 * own.
 */
package com.netease.nrtc.engine.api;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.nrtc.video2.render2.VideoRenderBase;

public class VideoRenderView extends VideoRenderBase {
    /**
     * Each constructor passes its arguments unchanged to the matching VideoRenderBase constructor,
     * so the view can be created in code or inflated from a layout with attributes and styles.
     */
    public VideoRenderView(Context context) {
        super(context);
    }

    public VideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoRenderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
