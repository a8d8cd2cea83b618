/*
 * Binds the package fragment's layout to its fields and routes five clickable views to its
 * handlers. The constructor looks up each view by id and stores it in the target. For submit,
 * use_time, notice_title, refund_title and menu_title, it also keeps the view in its own field and
 * sets a debouncing listener that calls the matching click method on the target. unbind nulls the
 * target's fields, then removes those five listeners through the kept views and drops them. Build
 * it once per inflated view and unbind it at most once.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class RestaurantPackageFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; null after unbind, which makes a second unbind throw.
   */
  private RestaurantPackageFragment target;

  /**
   * The five clickable views are kept here, apart from the target's fields, so unbind can still
   * remove their listeners after the target's fields are null.
   */
  private View submitView;

  private View useTimeView;

  private View noticeTitleView;

  private View refundTitleView;

  private View menuTitleView;

  @UiThread
  public RestaurantPackageFragment_ViewBinding(final RestaurantPackageFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view. Each view is found once, then both cast into the target
    // field and given the listener, so field and listener always belong to the same view.
    View view;
    target.orderText = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'orderText'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'activityLayout'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
    target.buyNotice = Utils.findRequiredViewAsType(source, R.id.buy_notice, "field 'buyNotice'", TextView.class);
    target.buyNoticeLayout = Utils.findRequiredViewAsType(source, R.id.buy_notice_layout, "field 'buyNoticeLayout'", LinearLayout.class);
    target.refund = Utils.findRequiredViewAsType(source, R.id.refund, "field 'refund'", TextView.class);
    target.refundLayout = Utils.findRequiredViewAsType(source, R.id.refund_layout, "field 'refundLayout'", LinearLayout.class);
    // The description names both the field and the handler, so a missing id reports both in the
    // error.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'clickSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // ButterKnife's debouncing listener ignores clicks until the main thread has re-enabled it
    // after the previous one, so a quick double tap does not call clickSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubmit(v);
      }
    });
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", LinearLayout.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.retailprice = Utils.findRequiredViewAsType(source, R.id.retailprice, "field 'retailprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.use_time, "field 'use_time' and method 'clickUseTime'");
    target.use_time = Utils.castView(view, R.id.use_time, "field 'use_time'", TextView.class);
    useTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUseTime(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_title, "field 'notice_title' and method 'clickNotice'");
    target.notice_title = Utils.castView(view, R.id.notice_title, "field 'notice_title'", TextView.class);
    noticeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNotice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_title, "field 'refund_title' and method 'clickRefund'");
    target.refund_title = Utils.castView(view, R.id.refund_title, "field 'refund_title'", TextView.class);
    refundTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRefund(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_title, "field 'menu_title' and method 'clickMenu'");
    target.menu_title = Utils.castView(view, R.id.menu_title, "field 'menu_title'", TextView.class);
    menuTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenu(v);
      }
    });
    // menuView stays a plain View and is not cast.
    target.menuView = Utils.findRequiredView(source, R.id.menulayout, "field 'menuView'");
    target.menu_text = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'menu_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy, then the field is cleared, so a repeated unbind throws IllegalStateException.
    RestaurantPackageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderText = null;
    target.tvPrice = null;
    target.activityLayout = null;
    target.time = null;
    target.timeLayout = null;
    target.buyNotice = null;
    target.buyNoticeLayout = null;
    target.refund = null;
    target.refundLayout = null;
    target.submit = null;
    target.menu = null;
    target.menuLayout = null;
    target.price = null;
    target.retailprice = null;
    target.use_time = null;
    target.notice_title = null;
    target.refund_title = null;
    target.menu_title = null;
    target.menuView = null;
    target.menu_text = null;

    // The listeners hold the target captured in the constructor, so removing them stops clicks
    // from reaching the fragment after unbinding.
    submitView.setOnClickListener(null);
    submitView = null;
    useTimeView.setOnClickListener(null);
    useTimeView = null;
    noticeTitleView.setOnClickListener(null);
    noticeTitleView = null;
    refundTitleView.setOnClickListener(null);
    refundTitleView = null;
    menuTitleView.setOnClickListener(null);
    menuTitleView = null;
  }
}
