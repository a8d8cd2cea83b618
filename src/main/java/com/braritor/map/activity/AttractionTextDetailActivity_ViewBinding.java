/*
 * Finds the go_spot frame in AttractionTextDetailActivity, stores it in goSpot and sends its
 * clicks to goSpotClick through a debouncing listener. unbind clears the field and detaches the
 * listener.
 */
package com.braritor.map.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class AttractionTextDetailActivity_ViewBinding implements Unbinder {
  private AttractionTextDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View goSpotView;

  @UiThread
  public AttractionTextDetailActivity_ViewBinding(
      AttractionTextDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttractionTextDetailActivity_ViewBinding(final AttractionTextDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view can be traced
    // to either of them.
    view = Utils.findRequiredView(source, R.id.go_spot, "field 'goSpot' and method 'goSpotClick'");
    target.goSpot = Utils.castView(view, R.id.go_spot, "field 'goSpot'", FrameLayout.class);
    goSpotView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come right after an accepted one,
    // so a double tap calls goSpotClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSpotClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttractionTextDetailActivity target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goSpot = null;

    // Removing the listener stops the view from holding the activity through the listener's
    // reference to target.
    goSpotView.setOnClickListener(null);
    goSpotView = null;
  }
}
