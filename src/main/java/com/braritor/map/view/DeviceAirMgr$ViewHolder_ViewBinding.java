/*
 * Binds the device card holder to its layout. It fills the picture, name, distance, navigation,
 * error and goods fields from a given root, and routes clicks on the navigation, error and goods
 * views to the holder's single onClick, which tells them apart by id. Those three views are also
 * kept here, so unbind can detach their listeners after clearing the fields.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class DeviceAirMgr$ViewHolder_ViewBinding implements Unbinder {
  private DeviceAirMgr.ViewHolder target;

  private View navView;

  private View errorView;

  private View goodsView;

  @UiThread
  public DeviceAirMgr$ViewHolder_ViewBinding(DeviceAirMgr.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.airDevicePic = Utils.findRequiredViewAsType(source, R.id.air_device_pic, "field 'airDevicePic'", ImageView.class);
    target.airDeviceName = Utils.findRequiredViewAsType(source, R.id.air_device_name, "field 'airDeviceName'", TextView.class);
    // The same lookup result is used for both the field and the click listener, so each clickable
    // view is found once; a missing id throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.air_device_nav, "field 'airDeviceNav' and method 'onClick'");
    target.airDeviceNav = Utils.castView(view, R.id.air_device_nav, "field 'airDeviceNav'", RelativeLayout.class);
    navView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_device_error, "field 'airDeviceError' and method 'onClick'");
    target.airDeviceError = Utils.castView(view, R.id.air_device_error, "field 'airDeviceError'", RelativeLayout.class);
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_device_goods, "field 'airDeviceGoods' and method 'onClick'");
    target.airDeviceGoods = Utils.castView(view, R.id.air_device_goods, "field 'airDeviceGoods'", TextView.class);
    goodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The distance text is bound as a field only and gets no listener.
    target.airDeviceDis = Utils.findRequiredViewAsType(source, R.id.air_device_dis, "field 'airDeviceDis'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAirMgr.ViewHolder target = this.target;
    // Target is cleared first, so a repeated unbind throws instead of touching views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.airDevicePic = null;
    target.airDeviceName = null;
    target.airDeviceNav = null;
    target.airDeviceError = null;
    target.airDeviceGoods = null;
    target.airDeviceDis = null;

    // Listeners are removed after the holder fields are nulled; the views kept locally make that
    // possible.
    navView.setOnClickListener(null);
    navView = null;
    errorView.setOnClickListener(null);
    errorView = null;
    goodsView.setOnClickListener(null);
    goodsView = null;
  }
}
