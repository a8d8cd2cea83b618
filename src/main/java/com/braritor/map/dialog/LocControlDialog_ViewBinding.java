/*
 * Connects a LocControlDialog to its layout. The constructor looks up four required views by id,
 * writes them into the dialog's package-visible fields, and routes clicks on the close and
 * gps_control views to the dialog's onClick. It keeps its own references to those two clickable
 * views so that unbind can detach their listeners. Binding must happen before any dialog method
 * touches the fields, and unbind may run only once.
 */
package com.braritor.map.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.map.view.MySlipSwitch;
import com.braritor.yj_ecopark.R;

public class LocControlDialog_ViewBinding implements Unbinder {
    private LocControlDialog target;

    private View closeView;
    private View gpsControlView;

    @UiThread
    public LocControlDialog_ViewBinding(LocControlDialog target) {
        // With no explicit root, views are searched in the dialog window's decor view, so
        // setContentView must already have been called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocControlDialog_ViewBinding(final LocControlDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // string names the field in that error.
        target.gpsArrow = Utils.findRequiredViewAsType(source, R.id.gps_arrow, "field 'gpsArrow'", ImageView.class);
        target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.accuracy, "field 'tvAccuracy'", TextView.class);
        target.switchBtnZndy = Utils.findRequiredViewAsType(source, R.id.switchBtn_zndy, "field 'switchBtnZndy'", MySlipSwitch.class);
        target.ivGps = Utils.findRequiredViewAsType(source, R.id.iv_gps, "field 'ivGps'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView = view;
        // A DebouncingOnClickListener ignores a click that arrives right after one it has just
        // handled, so a double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.gps_control, "method 'onClick'");
        gpsControlView = view;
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
        LocControlDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of calling setOnClickListener
        // on view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gpsArrow = null;
        target.tvAccuracy = null;
        target.switchBtnZndy = null;
        target.ivGps = null;

        closeView.setOnClickListener(null);
        closeView = null;
        gpsControlView.setOnClickListener(null);
        gpsControlView = null;
    }
}
