/*
 * Binds the mapView, btn_shouhui and locationBtn fields of ErrorCorrectionMapFragment and installs
 * click listeners on three views. Clicks on btn_shouhui and attr_dingwei both go to onClick(View),
 * which switches on the view id, while location_btn goes to the no-argument onClick. The clickable
 * views are kept in fields so unbind can detach their listeners and drop the references;
 * attr_dingwei gets a listener but has no field in the fragment. Each listener is a
 * DebouncingOnClickListener, which filters out rapid repeated clicks.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.braritor.yj_ecopark.R;

public class ErrorCorrectionMapFragment_ViewBinding implements Unbinder {
    private ErrorCorrectionMapFragment target;

    /**
     * Held only so unbind can remove the listeners; null after unbind.
     */
    private View shouhuiView;
    private View locationView;
    private View dingweiView;

    @UiThread
    public ErrorCorrectionMapFragment_ViewBinding(final ErrorCorrectionMapFragment target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
        // findRequiredView fails with the quoted description if the id is not in the layout.
        View view = Utils.findRequiredView(source, R.id.btn_shouhui, "field 'btn_shouhui' and method 'onClick'");
        target.btn_shouhui = Utils.castView(view, R.id.btn_shouhui, "field 'btn_shouhui'", ImageButton.class);
        shouhuiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'onClick'");
        target.locationBtn = Utils.castView(view, R.id.location_btn, "field 'locationBtn'", ImageView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.attr_dingwei, "method 'onClick'");
        dingweiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorCorrectionMapFragment target = this.target;
        // A second unbind throws because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.btn_shouhui = null;
        target.locationBtn = null;

        // Removing the listeners stops a later click from reaching the fragment through the
        // captured final target.
        shouhuiView.setOnClickListener(null);
        shouhuiView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        dingweiView.setOnClickListener(null);
        dingweiView = null;
    }
}
