/*
 * Binds the seven views that OrderSuccessFragment uses, looking each one up by id in the inflated
 * layout and checking its type, and later releases them. A missing or mistyped view makes the
 * constructor throw, so the layout must contain every id listed. unbind clears the target before
 * the fields and throws IllegalStateException if called again, so it must run once only. After it
 * runs, any use of these fields in the fragment meets null.
 */
package com.braritor.communal.pay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class OrderSuccessFragment_ViewBinding implements Unbinder {
  private OrderSuccessFragment target;

  @UiThread
  public OrderSuccessFragment_ViewBinding(OrderSuccessFragment target, View source) {
    this.target = target;

    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.recommendTitle = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommendTitle'", TextView.class);
    target.orderGridview = Utils.findRequiredViewAsType(source, R.id.order_gridview, "field 'orderGridview'", GridView.class);
    target.returnOrder = Utils.findRequiredViewAsType(source, R.id.return_order, "field 'returnOrder'", Button.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSuccessFragment t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    t.price = null;
    t.name = null;
    t.nameLayout = null;
    t.recommendTitle = null;
    t.orderGridview = null;
    t.returnOrder = null;
    t.layout = null;
  }
}
