/*
 * Connects a SpotListMgr.ViewHolder to the views inside a layout root and undoes that connection
 * later. The constructor looks up each required view by id and stores the typed views on the
 * holder. It also gives seven views a debouncing click listener, and every one of those listeners
 * forwards to the holder's single onClick. It keeps those seven views in its own fields so that
 * unbind can detach their listeners. unbind may run only once; a second call throws.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class SpotListMgr$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind uses that null to detect a repeated call.
   */
  private SpotListMgr.ViewHolder target;

  /**
   * Kept only so unbind can remove its click listener. The same holds for the other six view
   * fields.
   */
  private View scanView;

  private View tourView;

  private View drawView;

  private View errorView;

  private View shareView;

  private View headView;

  private View icView;

  @UiThread
  public SpotListMgr$ViewHolder_ViewBinding(final SpotListMgr.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is missing or the view has the
    // wrong type. The quoted text names the field in that error message.
    target.spotListClose = Utils.findRequiredViewAsType(source, R.id.spot_list_close, "field 'spotListClose'", ImageView.class);
    target.spotListView = Utils.findRequiredViewAsType(source, R.id.spot_list_view, "field 'spotListView'", ExpandableListView.class);
    // Found as a plain View first, so the same reference can serve both as the holder field, after
    // the cast, and as the click target.
    view = Utils.findRequiredView(source, R.id.spot_list_scan, "field 'spotListScan' and method 'onClick'");
    target.spotListScan = Utils.castView(view, R.id.spot_list_scan, "field 'spotListScan'", TextView.class);
    scanView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on one button forwards
    // a single call to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.spot_list_tour, "field 'spotListTour' and method 'onClick'");
    target.spotListTour = Utils.castView(view, R.id.spot_list_tour, "field 'spotListTour'", TextView.class);
    tourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.spot_list_draw, "field 'spotListDraw' and method 'onClick'");
    target.spotListDraw = Utils.castView(view, R.id.spot_list_draw, "field 'spotListDraw'", TextView.class);
    drawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.spot_list_error, "field 'spotListError' and method 'onClick'");
    target.spotListError = Utils.castView(view, R.id.spot_list_error, "field 'spotListError'", TextView.class);
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.spot_list_share, "field 'spotListShare' and method 'onClick'");
    target.spotListShare = Utils.castView(view, R.id.spot_list_share, "field 'spotListShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The head and ic views get only a click listener. The holder has no field for them, so unbind
    // leaves them off the holder and only detaches their listeners.
    view = Utils.findRequiredView(source, R.id.spot_list_head, "method 'onClick'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.spot_list_ic, "method 'onClick'");
    icView = view;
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
    SpotListMgr.ViewHolder target = this.target;
    // Guards against a second unbind. The target fields would already be null by then, and the
    // view fields would throw on setOnClickListener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder fields lets the views be released while the holder object is still
    // referenced.
    target.spotListClose = null;
    target.spotListView = null;
    target.spotListScan = null;
    target.spotListTour = null;
    target.spotListDraw = null;
    target.spotListError = null;
    target.spotListShare = null;

    // Listeners are detached before the fields are cleared, because each anonymous listener holds
    // the holder.
    scanView.setOnClickListener(null);
    scanView = null;
    tourView.setOnClickListener(null);
    tourView = null;
    drawView.setOnClickListener(null);
    drawView = null;
    errorView.setOnClickListener(null);
    errorView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    headView.setOnClickListener(null);
    headView = null;
    icView.setOnClickListener(null);
    icView = null;
  }
}
