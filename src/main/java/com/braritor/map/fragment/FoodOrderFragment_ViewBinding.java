/*
 * Connects FoodOrderFragment to its inflated layout: the constructor looks up each view by id,
 * stores it in the fragment's package-visible fields, and attaches click listeners that call
 * clickDetail, clickDetailLayout, clickDetails and clickProcotol. unbind reverses this, clearing
 * the fields and removing the listeners so the fragment no longer holds the views. unbind may run
 * only once per binding.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class FoodOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses it to detect a second call.
   */
  private FoodOrderFragment target;

  /**
   * Views that received listeners are kept so unbind can remove them.
   */
  private View viewDetailLayout;

  private View viewDetail;

  private View viewOrderDetail;

  private View viewUserProcotol;

  @UiThread
  public FoodOrderFragment_ViewBinding(final FoodOrderFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing or the
    // view has the wrong type, so layout mismatches surface at bind time.
    target.order_text = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'order_text'", TextView.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'coupon'", TextView.class);
    target.reserve_service = Utils.findRequiredViewAsType(source, R.id.reserve_service, "field 'reserve_service'", TextView.class);
    target.num_edit = Utils.findRequiredViewAsType(source, R.id.num_edit, "field 'num_edit'", EditText.class);
    target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
    target.tv_count_price = Utils.findRequiredViewAsType(source, R.id.count_prices, "field 'tv_count_price'", TextView.class);
    target.btn_max = Utils.findRequiredViewAsType(source, R.id.btn_max, "field 'btn_max'", TextView.class);
    target.btn_min = Utils.findRequiredViewAsType(source, R.id.btn_min, "field 'btn_min'", TextView.class);
    target.coupon_submit = Utils.findRequiredViewAsType(source, R.id.coupon_submit, "field 'coupon_submit'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.coupon_layout = Utils.findRequiredView(source, R.id.coupon_layout, "field 'coupon_layout'");
    target.coupon_panel = Utils.findRequiredView(source, R.id.coupon_panel, "field 'coupon_panel'");
    target.detailed_ic = Utils.findRequiredViewAsType(source, R.id.detailed_ic, "field 'detailed_ic'", ImageView.class);
    // detail_layout is both a field and a click target, so it is found once, cast for the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.detail_layout, "field 'detail_layout' and method 'clickDetailLayout'");
    target.detail_layout = Utils.castView(view, R.id.detail_layout, "field 'detail_layout'", FrameLayout.class);
    viewDetailLayout = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetailLayout(p0);
      }
    });
    target.detail_tab = Utils.findRequiredViewAsType(source, R.id.detail_tab, "field 'detail_tab'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.activity_layout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'activity_layout'", LinearLayout.class);
    // detail, order_detail and ll_user_procotol carry only click methods and have no fields.
    view = Utils.findRequiredView(source, R.id.detail, "method 'clickDetail'");
    viewDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail, "method 'clickDetails'");
    viewOrderDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetails(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_procotol, "method 'clickProcotol'");
    viewUserProcotol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProcotol(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodOrderFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the bound views.
    target.order_text = null;
    target.coupon = null;
    target.reserve_service = null;
    target.num_edit = null;
    target.submit = null;
    target.tv_count_price = null;
    target.btn_max = null;
    target.btn_min = null;
    target.coupon_submit = null;
    target.listview = null;
    target.coupon_layout = null;
    target.coupon_panel = null;
    target.detailed_ic = null;
    target.detail_layout = null;
    target.detail_tab = null;
    target.tvPrice = null;
    target.activity_layout = null;

    // Listeners are removed too, since they capture target and would otherwise keep the fragment
    // reachable from the views.
    viewDetailLayout.setOnClickListener(null);
    viewDetailLayout = null;
    viewDetail.setOnClickListener(null);
    viewDetail = null;
    viewOrderDetail.setOnClickListener(null);
    viewOrderDetail = null;
    viewUserProcotol.setOnClickListener(null);
    viewUserProcotol = null;
  }
}
