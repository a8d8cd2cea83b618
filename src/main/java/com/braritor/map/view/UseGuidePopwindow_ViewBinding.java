/*
 * Binds the guide popup's views straight onto the window. The constructor fills three fields and
 * routes clicks on the guide view to onViewClicked; unbind clears the fields and the listener, and
 * a second call throws.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class UseGuidePopwindow_ViewBinding implements Unbinder {
  private UseGuidePopwindow target;

  /**
   * Stored so unbind can detach the click listener from the guide view.
   */
  private View guideView;

  @UiThread
  public UseGuidePopwindow_ViewBinding(final UseGuidePopwindow target, View source) {
    this.target = target;

    View view;
    target.guide3 = Utils.findRequiredViewAsType(source, R.id.guide_3, "field 'guide3'", FrameLayout.class);
    // The guide view is both a field and the click target, so it is fetched once and cast to
    // FrameLayout for the field.
    view = Utils.findRequiredView(source, R.id.guide, "field 'guide' and method 'onViewClicked'");
    target.guide = Utils.castView(view, R.id.guide, "field 'guide'", FrameLayout.class);
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseGuidePopwindow target = this.target;
    // A null target means unbind already ran, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guide3 = null;
    target.guide = null;
    target.img1 = null;

    guideView.setOnClickListener(null);
    guideView = null;
  }
}
