/*
 * Binds OrderPlayFragment's name, price and Alipay row views by id, and clears them again. The
 * constructor throws when a required view is missing or has the wrong type. unbind may run once:
 * it drops the target first and then nulls each field, and a second call throws
 * IllegalStateException.
 */
package com.braritor.communal.pay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class OrderPlayFragment_ViewBinding implements Unbinder {
  private OrderPlayFragment target;

  @UiThread
  public OrderPlayFragment_ViewBinding(OrderPlayFragment target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'tvPrice'", TextView.class);
    target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPlayFragment t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    t.tvName = null;
    t.tvPrice = null;
    t.alipayLayout = null;
  }
}
