/*
 * Binds the dialog's name and size text views by id. Clicks on the close and down_contral views go
 * to the dialog's onClick through listeners that ignore rapid repeat taps. Both clickable views
 * are held here so that unbind can remove their listeners; unbind also clears the dialog's view
 * fields and rejects a second call.
 */
package com.braritor.map.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class OfflineMapDownDialog_ViewBinding implements Unbinder {
    private OfflineMapDownDialog target;

    private View closeView;
    private View downControlView;

    @UiThread
    public OfflineMapDownDialog_ViewBinding(OfflineMapDownDialog target) {
        // Views are looked up under the dialog window's decor view, which holds the content that
        // the dialog's constructor sets before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfflineMapDownDialog_ViewBinding(final OfflineMapDownDialog target, View source) {
        this.target = target;

        View view;
        target.scenicName = Utils.findRequiredViewAsType(source, R.id.scenic_name, "field 'scenicName'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'tvSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The lookup uses the down_contral id, the same id that the dialog's onClick switches on.
        view = Utils.findRequiredView(source, R.id.down_contral, "method 'onClick'");
        downControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineMapDownDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scenicName = null;
        target.tvSize = null;

        // Removing the listeners drops their references to the dialog, whose fields were set to
        // null just above.
        closeView.setOnClickListener(null);
        closeView = null;
        downControlView.setOnClickListener(null);
        downControlView = null;
    }
}
