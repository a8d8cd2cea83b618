/*
 * Binds the coupon footer. It fills the footer's check box field and sends clicks on the no-use
 * area to the footer's onClick; unbind clears the field and detaches that listener.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class CouponFootView_ViewBinding implements Unbinder {
  private CouponFootView target;

  private View noUseView;

  @UiThread
  public CouponFootView_ViewBinding(CouponFootView target) {
    // The single-argument form treats the footer as its own view root.
    this(target, target);
  }

  @UiThread
  public CouponFootView_ViewBinding(CouponFootView target, View source) {
    this.target = target;

    View view;
    target.isUse = Utils.findRequiredViewAsType(source, R.id.isUse, "field 'isUse'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.lv_noUse, "method 'onClick'");
    noUseView = view;
    // Clicks pass through ButterKnife's debouncing listener, which ignores rapid repeats, before
    // reaching onClick.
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
    CouponFootView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isUse = null;

    noUseView.setOnClickListener(null);
    noUseView = null;
  }
}
