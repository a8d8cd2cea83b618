/*
 * Binds BaiduAttractionDetailFragment's indoor map, title, floor layout and four manager views
 * from its layout into the fragment's fields. It also routes the back button's debounced clicks to
 * the fragment's no-argument onClick. unbind clears those fields and the back button's listener,
 * and it throws if called a second time.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.map.view.DeviceAirMgr;
import com.braritor.map.view.IndoorMapView;
import com.braritor.map.view.PlaySpotBottomMgr;
import com.braritor.map.view.SpotAirMgr;
import com.braritor.map.view.SpotListMgr;
import com.braritor.yj_ecopark.R;

public class BaiduAttractionDetailFragment_ViewBinding implements Unbinder {
  private BaiduAttractionDetailFragment target;

  private View btnBackView;

  @UiThread
  public BaiduAttractionDetailFragment_ViewBinding(final BaiduAttractionDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view is not of the named class, so all
    // seven views and the back button must exist in the layout.
    target.indoorMapView = Utils.findRequiredViewAsType(source, R.id.indoorMap, "field 'indoorMapView'", IndoorMapView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.floor, "field 'floor'", LinearLayout.class);
    target.playSpotBottomMgr = Utils.findRequiredViewAsType(source, R.id.play_spot_bottom_mgr_frame, "field 'playSpotBottomMgr'", PlaySpotBottomMgr.class);
    target.spotAirMgr = Utils.findRequiredViewAsType(source, R.id.spot_air_mgr_frame, "field 'spotAirMgr'", SpotAirMgr.class);
    target.deviceAirMgr = Utils.findRequiredViewAsType(source, R.id.device_air_mgr_frame, "field 'deviceAirMgr'", DeviceAirMgr.class);
    target.spotListMgr = Utils.findRequiredViewAsType(source, R.id.spot_list_mgr_frame, "field 'spotListMgr'", SpotListMgr.class);
    // The back button has no field in the fragment; the view is held here only so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped here because onClick takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduAttractionDetailFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indoorMapView = null;
    target.title = null;
    target.floor = null;
    target.playSpotBottomMgr = null;
    target.spotAirMgr = null;
    target.deviceAirMgr = null;
    target.spotListMgr = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
