/*
 * Binds the three views NewnessCalendarFragment needs from its inflated calendar layout into its
 * fields, and clears them again in unbind. Each lookup is required, so a missing id or a view of
 * the wrong class throws IllegalStateException.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NewnessCalendarFragment_ViewBinding implements Unbinder {

    private NewnessCalendarFragment target;

    @UiThread
    public NewnessCalendarFragment_ViewBinding(NewnessCalendarFragment target, View source) {
        this.target = target;
        target.calendar_list = Utils.findRequiredViewAsType(source, R.id.calendar_list, "field 'calendar_list'", StickyListHeadersListView.class);
        target.calendar_place = Utils.findRequiredViewAsType(source, R.id.calendar_place, "field 'calendar_place'", TextView.class);
        target.calendar_place_divider = Utils.findRequiredView(source, R.id.calendar_place_divider, "field 'calendar_place_divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws, because the field is cleared before the
        // fragment's views are.
        NewnessCalendarFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.calendar_list = null;
        target.calendar_place = null;
        target.calendar_place_divider = null;
    }
}
