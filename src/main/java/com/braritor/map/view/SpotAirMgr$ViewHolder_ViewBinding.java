/*
 * Connects a SpotAirMgr.ViewHolder to the views of its inflated layout and later disconnects it.
 * The constructor looks up each id in the source view, casts it to the field's declared type and
 * stores it on the target. For the twelve clickable ids it also keeps the view in a private field
 * and installs a DebouncingOnClickListener that forwards the click to target.onClick. unbind may
 * run only once after construction: it clears the target's fields, removes every listener
 * installed here and drops the kept views.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class SpotAirMgr$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, and that null is how a second unbind
   * call is detected.
   */
  private SpotAirMgr.ViewHolder target;

  /**
   * The view fields below keep each view that got a click listener so that unbind can detach it.
   * viewList is the only one with no matching field on the target, so without it the list view's
   * listener could not be reached again.
   */
  private View viewIndoor;

  private View viewMustPlay;

  private View viewVr;

  private View viewComment;

  private View viewNav;

  private View viewError;

  private View viewIntroduce;

  private View viewSelf;

  private View viewPlayer;

  private View viewPreGoods;

  private View viewPreTicket;

  private View viewList;

  /**
   * Must run on the UI thread. Utils.findRequiredView throws if source lacks an id, and castView
   * throws if the view is of another type, so the layout must contain every id used here with the
   * matching widget class.
   */
  @UiThread
  public SpotAirMgr$ViewHolder_ViewBinding(final SpotAirMgr.ViewHolder target, View source) {
    this.target = target;

    // One local is reused for each clickable id, so the same reference can be cast into the target
    // field, remembered for unbind and given the listener.
    View view;
    target.airSpotPic = Utils.findRequiredViewAsType(source, R.id.air_spot_pic, "field 'airSpotPic'", ImageView.class);
    target.airSpotTitle = Utils.findRequiredViewAsType(source, R.id.air_spot_title, "field 'airSpotTitle'", TextView.class);
    target.airSpotContent = Utils.findRequiredViewAsType(source, R.id.air_spot_content, "field 'airSpotContent'", TextView.class);
    target.airSpotDis = Utils.findRequiredViewAsType(source, R.id.air_spot_dis, "field 'airSpotDis'", TextView.class);
    target.airSpotName = Utils.findRequiredViewAsType(source, R.id.air_spot_name, "field 'airSpotName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.air_spot_indoor, "field 'airSpotIndoor' and method 'onClick'");
    target.airSpotIndoor = Utils.castView(view, R.id.air_spot_indoor, "field 'airSpotIndoor'", ImageView.class);
    viewIndoor = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.airSpotChildList = Utils.findRequiredViewAsType(source, R.id.air_spot_child_list, "field 'airSpotChildList'", VerticalListView.class);
    target.airSpotChild = Utils.findRequiredViewAsType(source, R.id.air_spot_child, "field 'airSpotChild'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.air_spot_must_play, "field 'airSpotMustPlay' and method 'onClick'");
    target.airSpotMustPlay = Utils.castView(view, R.id.air_spot_must_play, "field 'airSpotMustPlay'", TextView.class);
    viewMustPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_spot_vr, "field 'airSpotVr' and method 'onClick'");
    target.airSpotVr = Utils.castView(view, R.id.air_spot_vr, "field 'airSpotVr'", TextView.class);
    viewVr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_spot_comment, "field 'airSpotComment' and method 'onClick'");
    target.airSpotComment = Utils.castView(view, R.id.air_spot_comment, "field 'airSpotComment'", TextView.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_spot_nav, "field 'airSpotNav' and method 'onClick'");
    target.airSpotNav = Utils.castView(view, R.id.air_spot_nav, "field 'airSpotNav'", TextView.class);
    viewNav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_spot_error, "field 'airSpotError' and method 'onClick'");
    target.airSpotError = Utils.castView(view, R.id.air_spot_error, "field 'airSpotError'", TextView.class);
    viewError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_spot_introduce, "field 'airSpotIntroduce' and method 'onClick'");
    target.airSpotIntroduce = Utils.castView(view, R.id.air_spot_introduce, "field 'airSpotIntroduce'", RelativeLayout.class);
    viewIntroduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_spot_self, "field 'airSpotSelf' and method 'onClick'");
    target.airSpotSelf = Utils.castView(view, R.id.air_spot_self, "field 'airSpotSelf'", RelativeLayout.class);
    viewSelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_spot_player, "field 'airSpotPlayer' and method 'onClick'");
    target.airSpotPlayer = Utils.castView(view, R.id.air_spot_player, "field 'airSpotPlayer'", ImageView.class);
    viewPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_spot_pre_goods, "field 'airSpotPreGoods' and method 'onClick'");
    target.airSpotPreGoods = Utils.castView(view, R.id.air_spot_pre_goods, "field 'airSpotPreGoods'", TextView.class);
    viewPreGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_spot_pre_ticket, "field 'airSpotPreTicket' and method 'onClick'");
    target.airSpotPreTicket = Utils.castView(view, R.id.air_spot_pre_ticket, "field 'airSpotPreTicket'", TextView.class);
    viewPreTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This id is bound only for its click; the holder has no field for it, so nothing is cast.
    view = Utils.findRequiredView(source, R.id.air_spot_list, "method 'onClick'");
    viewList = view;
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
    SpotAirMgr.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields stops it from keeping the view tree alive once the bindings are
    // cleared.
    target.airSpotPic = null;
    target.airSpotTitle = null;
    target.airSpotContent = null;
    target.airSpotDis = null;
    target.airSpotName = null;
    target.airSpotIndoor = null;
    target.airSpotChildList = null;
    target.airSpotChild = null;
    target.airSpotMustPlay = null;
    target.airSpotVr = null;
    target.airSpotComment = null;
    target.airSpotNav = null;
    target.airSpotError = null;
    target.airSpotIntroduce = null;
    target.airSpotSelf = null;
    target.airSpotPlayer = null;
    target.airSpotPreGoods = null;
    target.airSpotPreTicket = null;

    // Each listener is removed before its reference is dropped, so the views, if still shown, no
    // longer call into the holder.
    viewIndoor.setOnClickListener(null);
    viewIndoor = null;
    viewMustPlay.setOnClickListener(null);
    viewMustPlay = null;
    viewVr.setOnClickListener(null);
    viewVr = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewNav.setOnClickListener(null);
    viewNav = null;
    viewError.setOnClickListener(null);
    viewError = null;
    viewIntroduce.setOnClickListener(null);
    viewIntroduce = null;
    viewSelf.setOnClickListener(null);
    viewSelf = null;
    viewPlayer.setOnClickListener(null);
    viewPlayer = null;
    viewPreGoods.setOnClickListener(null);
    viewPreGoods = null;
    viewPreTicket.setOnClickListener(null);
    viewPreTicket = null;
    viewList.setOnClickListener(null);
    viewList = null;
  }
}
