/*
 * Finds the calendar list, place text and divider of TicketCalendarFragment in its inflated view,
 * assigns them to the fragment, and nulls them on unbind. The list and the text view are checked
 * for their types; the divider is taken as a plain View, with no cast.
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

public class TicketCalendarFragment_ViewBinding implements Unbinder {

    private TicketCalendarFragment target;

    @UiThread
    public TicketCalendarFragment_ViewBinding(TicketCalendarFragment target, View source) {
        this.target = target;

        target.calendar_list = Utils.findRequiredViewAsType(source, R.id.calendar_list, "field 'calendar_list'", StickyListHeadersListView.class);
        target.calendar_place = Utils.findRequiredViewAsType(source, R.id.calendar_place, "field 'calendar_place'", TextView.class);
        target.calendar_place_divider = Utils.findRequiredView(source, R.id.calendar_place_divider, "field 'calendar_place_divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketCalendarFragment target = this.target;
        // Only the first unbind can run; later calls throw because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendar_list = null;
        target.calendar_place = null;
        target.calendar_place_divider = null;
    }
}
