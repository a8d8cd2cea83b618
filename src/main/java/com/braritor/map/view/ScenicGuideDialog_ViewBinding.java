/*
 * Connects a ScenicGuideDialog's TextView fields and close-icon click to views found under a root
 * view, and clears them again in unbind. The one-argument constructor uses the dialog window's
 * decor view as that root. unbind can succeed once; a second call throws.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class ScenicGuideDialog_ViewBinding implements Unbinder {
    private ScenicGuideDialog dialog;
    private View iv_close;

    @UiThread
    public ScenicGuideDialog_ViewBinding(ScenicGuideDialog layout) {
        // The decor view holds the layout set in the dialog's constructor, so the ids below are
        // found there.
        this(layout, layout.getWindow().getDecorView());
    }

    @UiThread
    public ScenicGuideDialog_ViewBinding(final ScenicGuideDialog target, View source) {
        this.dialog = target;

        // Each lookup fails if the id is missing or the view is not a TextView; the quoted text
        // names the field in that error.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTicketPrice = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'tvTicketPrice'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvQuarter = Utils.findRequiredViewAsType(source, R.id.tv_quarter, "field 'tvQuarter'", TextView.class);
        iv_close = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        // The debouncing listener drops a repeat click posted before the first is handled, so a
        // double tap dismisses once.
        iv_close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        ScenicGuideDialog target = dialog;
        // The dialog field doubles as the bound flag: nulling it right after the check makes any
        // later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        dialog = null;

        target.tvTime = null;
        target.tvTicketPrice = null;
        target.tvType = null;
        target.tvQuarter = null;

        // Removing the listener drops its reference to the dialog.
        iv_close.setOnClickListener(null);
        iv_close = null;
    }

}
