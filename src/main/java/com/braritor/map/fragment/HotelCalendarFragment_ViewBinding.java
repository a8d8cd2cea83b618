/*
 * Connects HotelCalendarFragment's calendar list, place label and place divider to views found
 * under a layout root. It throws an exception naming the field when an id is missing or the view
 * has the wrong type. unbind clears those fields and the stored target.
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

public class HotelCalendarFragment_ViewBinding implements Unbinder {
    private HotelCalendarFragment target;

    @UiThread
    public HotelCalendarFragment_ViewBinding(HotelCalendarFragment target, View source) {
        this.target = target;

        target.calendar_list = Utils.findRequiredViewAsType(source,
                R.id.calendar_list, "field 'calendar_list'", StickyListHeadersListView.class);
        target.calendar_place = Utils.findRequiredViewAsType(source,
                R.id.calendar_place, "field 'calendar_place'", TextView.class);
        target.calendar_place_divider = Utils.findRequiredView(source,
                R.id.calendar_place_divider, "field 'calendar_place_divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HotelCalendarFragment target = this.target;
        // A second unbind throws rather than doing nothing, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendar_list = null;
        target.calendar_place = null;
        target.calendar_place_divider = null;
    }
}
