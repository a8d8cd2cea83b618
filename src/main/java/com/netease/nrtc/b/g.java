/*
 * View type for a_2.setupVideoCanvas that adds nothing to o. Each of its four constructors passes
 * its Context, AttributeSet and style arguments unchanged to the matching o constructor.
 */
package com.netease.nrtc.b;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.nrtc.engine.api.o;

public class g extends o {


    public g(Context context) {
        super(context);
    }

    public g(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public g(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public g(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
