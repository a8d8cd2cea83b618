/*
 * Binds the view fields of ScenicSpotAirMgr.ViewHolder to views found by id inside a source view,
 * and sends taps on eight of those views to the holder's onViewClicked through debouncing click
 * listeners. The constructor finds and casts each view, keeps its own reference to every clickable
 * view, and attaches the listeners. unbind clears the holder's fields, then detaches and drops the
 * listeners. It may run only once per binding.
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

public class ScenicSpotAirMgr$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and a null value means the bindings are already
   * cleared.
   */
  private ScenicSpotAirMgr.ViewHolder target;

  /**
   * Each clickable view is kept here as well as on the target, so unbind can still detach its
   * listener after the target's fields are nulled.
   */
  private View airCommentView;

  private View airVrView;

  private View airDetailView;

  private View airTimeView;

  private View airIntroduceView;

  private View airLocView;

  private View airOfflineView;

  private View airActiveView;

  /**
   * Each lookup uses a required-view helper. The quoted description names the field or method so
   * that a missing id or wrong view type can be reported.
   */
  @UiThread
  public ScenicSpotAirMgr$ViewHolder_ViewBinding(final ScenicSpotAirMgr.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.airPic = Utils.findRequiredViewAsType(source, R.id.air_pic, "field 'airPic'", ImageView.class);
    target.airTitle = Utils.findRequiredViewAsType(source, R.id.air_title, "field 'airTitle'", TextView.class);
    target.airContent = Utils.findRequiredViewAsType(source, R.id.air_content, "field 'airContent'", TextView.class);
    // For clickable views the plain View is found first and then cast for the field. The same
    // instance receives the click listener.
    view = Utils.findRequiredView(source, R.id.air_comment, "field 'airComment' and method 'onViewClicked'");
    target.airComment = Utils.castView(view, R.id.air_comment, "field 'airComment'", TextView.class);
    airCommentView = view;
    // The debouncing listener collapses rapid repeated taps into one call to the holder's shared
    // onViewClicked, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_vr, "field 'airVr' and method 'onViewClicked'");
    target.airVr = Utils.castView(view, R.id.air_vr, "field 'airVr'", TextView.class);
    airVrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two text views only display data, so they get no listener.
    target.airTimeTv = Utils.findRequiredViewAsType(source, R.id.air_time_tv, "field 'airTimeTv'", TextView.class);
    target.airLocTv = Utils.findRequiredViewAsType(source, R.id.air_loc_tv, "field 'airLocTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.air_detail, "field 'airDetail' and method 'onViewClicked'");
    target.airDetail = Utils.castView(view, R.id.air_detail, "field 'airDetail'", ImageView.class);
    airDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_introduce, "field 'airIntroduce' and method 'onViewClicked'");
    target.airIntroduce = Utils.castView(view, R.id.air_introduce, "field 'airIntroduce'", RelativeLayout.class);
    airIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_loc, "field 'airLoc' and method 'onViewClicked'");
    target.airLoc = Utils.castView(view, R.id.air_loc, "field 'airLoc'", RelativeLayout.class);
    airLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_offline, "field 'airOffline' and method 'onViewClicked'");
    target.airOffline = Utils.castView(view, R.id.air_offline, "field 'airOffline'", TextView.class);
    airOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_active, "field 'airActive' and method 'onViewClicked'");
    target.airActive = Utils.castView(view, R.id.air_active, "field 'airActive'", RelativeLayout.class);
    airActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.airActiveTv = Utils.findRequiredViewAsType(source, R.id.air_active_tv, "field 'airActiveTv'", TextView.class);
    // air_time has a click handler but no field on the holder. airTimeView is the only reference,
    // and unbind needs it to remove the listener.
    view = Utils.findRequiredView(source, R.id.air_time, "method 'onViewClicked'");
    airTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the holder's fields first, then removes every click listener so no detached view keeps
   * calling into the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScenicSpotAirMgr.ViewHolder target = this.target;
    // A second unbind fails here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.airPic = null;
    target.airTitle = null;
    target.airContent = null;
    target.airComment = null;
    target.airVr = null;
    target.airTimeTv = null;
    target.airLocTv = null;
    target.airDetail = null;
    target.airIntroduce = null;
    target.airLoc = null;
    target.airOffline = null;
    target.airActive = null;
    target.airActiveTv = null;

    // Without this step each view would keep a listener whose closure captures the holder.
    airCommentView.setOnClickListener(null);
    airCommentView = null;
    airVrView.setOnClickListener(null);
    airVrView = null;
    airDetailView.setOnClickListener(null);
    airDetailView = null;
    airIntroduceView.setOnClickListener(null);
    airIntroduceView = null;
    airLocView.setOnClickListener(null);
    airLocView = null;
    airOfflineView.setOnClickListener(null);
    airOfflineView = null;
    airActiveView.setOnClickListener(null);
    airActiveView = null;
    airTimeView.setOnClickListener(null);
    airTimeView = null;
  }
}
