/*
 * Binds the map fragment's views. The constructor looks up each required view in the inflated
 * source layout and stores it in the fragment's field. For six clickable views it also attaches a
 * debouncing listener that forwards the click to a fragment method. Those six views are kept in
 * this object's own fields as well, because unbind needs them to detach the listeners after it has
 * cleared the fragment's fields. Construction runs on the UI thread once the layout exists, and
 * unbind works only once; a second call throws.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.map.view.CustomViewPager;
import com.braritor.map.view.DeviceAirMgr;
import com.braritor.map.view.DeviceBottomMgr;
import com.braritor.map.view.DeviceListMgr;
import com.braritor.map.view.PlaySpotBottomMgr;
import com.braritor.map.view.ScenicSpotAirMgr;
import com.braritor.map.view.ScenicSpotsMapHead;
import com.braritor.map.view.SpotAirMgr;
import com.braritor.map.view.SpotListMgr;
import com.braritor.map.view.VerticalListView;
import com.braritor.yj_ecopark.R;

public class BaiduMapFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. Unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private BaiduMapFragment target;

  /**
   * Kept only so unbind can remove the click listener; the other five View fields below do the
   * same for their own buttons.
   */
  private View locationBtnView;

  private View mustPlayListView;

  private View mapGpsView;

  private View quitNaviBtnView;

  private View returnScenicView;

  private View spotFeedbackView;

  @UiThread
  public BaiduMapFragment_ViewBinding(final BaiduMapFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws an IllegalStateException naming the field if the id is
    // absent from the source layout or the view has another class. A layout missing any of these
    // ids therefore fails at bind time instead of leaving a null field for later.
    target.mapHead = Utils.findRequiredViewAsType(source, R.id.head_frame, "field 'mapHead'", ScenicSpotsMapHead.class);
    target.mapLineList = Utils.findRequiredViewAsType(source, R.id.map_line_list, "field 'mapLineList'", VerticalListView.class);
    target.playSpotBottomMgr = Utils.findRequiredViewAsType(source, R.id.play_spot_bottom_mgr_frame, "field 'playSpotBottomMgr'", PlaySpotBottomMgr.class);
    target.spotAirMgr = Utils.findRequiredViewAsType(source, R.id.spot_air_mgr_frame, "field 'spotAirMgr'", SpotAirMgr.class);
    target.deviceAirMgr = Utils.findRequiredViewAsType(source, R.id.device_air_mgr_frame, "field 'deviceAirMgr'", DeviceAirMgr.class);
    // A view that is both a field and a click target is first looked up untyped, with a
    // description naming both field and method for error messages. It is then cast for the field,
    // and the untyped reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'locationClick'");
    target.locationBtn = Utils.castView(view, R.id.location_btn, "field 'locationBtn'", ImageView.class);
    locationBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it has re-enabled itself, so a
    // quick double tap calls locationClick once; the same holds for the other five buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.must_play_list, "field 'mustPlayList' and method 'mustPlayListClick'");
    target.mustPlayList = Utils.castView(view, R.id.must_play_list, "field 'mustPlayList'", ImageView.class);
    mustPlayListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mustPlayListClick(v);
      }
    });
    target.deviceBottomMgr = Utils.findRequiredViewAsType(source, R.id.device_bottom_mgr_frame, "field 'deviceBottomMgr'", DeviceBottomMgr.class);
    target.deviceListMgr = Utils.findRequiredViewAsType(source, R.id.device_list_mgr_frame, "field 'deviceListMgr'", DeviceListMgr.class);
    target.spotListMgr = Utils.findRequiredViewAsType(source, R.id.spot_list_mgr_frame, "field 'spotListMgr'", SpotListMgr.class);
    view = Utils.findRequiredView(source, R.id.map_gps, "field 'mapGps' and method 'mapGpsClick'");
    target.mapGps = Utils.castView(view, R.id.map_gps, "field 'mapGps'", ImageView.class);
    mapGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mapGpsClick(v);
      }
    });
    target.mapFrame = Utils.findRequiredViewAsType(source, R.id.map_frame, "field 'mapFrame'", FrameLayout.class);
    target.consumptionList = Utils.findRequiredViewAsType(source, R.id.consumption_list, "field 'consumptionList'", GridView.class);
    target.consumptionPager = Utils.findRequiredViewAsType(source, R.id.consumption_pager, "field 'consumptionPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.quit_navi_btn, "field 'quitNaviBtn' and method 'quitNaviClick'");
    target.quitNaviBtn = Utils.castView(view, R.id.quit_navi_btn, "field 'quitNaviBtn'", ImageView.class);
    quitNaviBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quitNaviClick(v);
      }
    });
    target.scenicSpotAirMgr = Utils.findRequiredViewAsType(source, R.id.scenic_spot_air_mgr_frame, "field 'scenicSpotAirMgr'", ScenicSpotAirMgr.class);
    view = Utils.findRequiredView(source, R.id.return_scenic, "field 'returnScenic' and method 'returnScenicClick'");
    target.returnScenic = Utils.castView(view, R.id.return_scenic, "field 'returnScenic'", ImageView.class);
    returnScenicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.returnScenicClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.spot_feedback, "field 'spotFeedback' and method 'feedbackClick'");
    // spotFeedback is cast to TextView, while the other five click targets are cast to ImageView.
    // If the layout gives this id another type, castView throws.
    target.spotFeedback = Utils.castView(view, R.id.spot_feedback, "field 'spotFeedback'", TextView.class);
    spotFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedbackClick(v);
      }
    });
    // gpsSignalAlert has no click handler, so it has no matching View field here and unbind only
    // nulls the fragment field.
    target.gpsSignalAlert = Utils.findRequiredViewAsType(source, R.id.gps_signal_alert, "field 'gpsSignalAlert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is copied to a local before the field is cleared, so the fragment's fields can still
    // be nulled after this binding drops its reference.
    BaiduMapFragment target = this.target;
    // The first call sets target to null, so a second call throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be collected while the fragment
    // instance lives on. Any fragment code that reads these fields after unbind sees null.
    target.mapHead = null;
    target.mapLineList = null;
    target.playSpotBottomMgr = null;
    target.spotAirMgr = null;
    target.deviceAirMgr = null;
    target.locationBtn = null;
    target.mustPlayList = null;
    target.deviceBottomMgr = null;
    target.deviceListMgr = null;
    target.spotListMgr = null;
    target.mapGps = null;
    target.mapFrame = null;
    target.consumptionList = null;
    target.consumptionPager = null;
    target.quitNaviBtn = null;
    target.scenicSpotAirMgr = null;
    target.returnScenic = null;
    target.spotFeedback = null;
    target.gpsSignalAlert = null;

    // Listeners are detached through the views saved in the constructor, because
    // target.locationBtn and the others were just set to null. Each anonymous listener holds the
    // fragment, so clearing it drops that reference from the view.
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    mustPlayListView.setOnClickListener(null);
    mustPlayListView = null;
    mapGpsView.setOnClickListener(null);
    mapGpsView = null;
    quitNaviBtnView.setOnClickListener(null);
    quitNaviBtnView = null;
    returnScenicView.setOnClickListener(null);
    returnScenicView = null;
    spotFeedbackView.setOnClickListener(null);
    spotFeedbackView = null;
  }
}
