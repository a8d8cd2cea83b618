/*
 * Fills the coupon list footer holder's single check box from a given root and clears it again on
 * unbind; no click handling is attached here.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class CouponListFootView$FootViewHolder_ViewBinding implements Unbinder {
  private CouponListFootView.FootViewHolder target;

  @UiThread
  public CouponListFootView$FootViewHolder_ViewBinding(CouponListFootView.FootViewHolder target,
      View source) {
    this.target = target;

    target.isUse = Utils.findRequiredViewAsType(source, R.id.isUse, "field 'isUse'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListFootView.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the field makes any later unbind call throw.
    this.target = null;

    target.isUse = null;
  }
}
