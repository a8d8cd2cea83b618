/*
 * Binds the coin popup's view holder to its inflated layout. The constructor looks up each
 * required view by id and stores six typed views in the holder's fields. It attaches debouncing
 * click listeners that pass clicks on four views to the holder's handlers, and keeps those four
 * views in private fields. unbind uses those fields to detach the listeners and clear the holder's
 * references. unbind works once per binding, because a second call finds target null and throws.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class TourCoinPopWindow$ViewHolder_ViewBinding implements Unbinder {
  private TourCoinPopWindow.ViewHolder target;

  /**
   * Kept only so unbind can remove the cancel button's listener; the other three View fields serve
   * the same purpose for their views.
   */
  private View cancelView;

  private View packetLayoutView;

  private View customTelView;

  private View wechatPayView;

  @UiThread
  public TourCoinPopWindow$ViewHolder_ViewBinding(final TourCoinPopWindow.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.coinText = Utils.findRequiredViewAsType(source, R.id.coin, "field 'coinText'", TextView.class);
    // btn_cancel is both a field and a click target, so it is fetched once as a plain View, then
    // checked and cast to TextView for the field and reused for the listener. The description
    // string appears in the exception if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'clickCancel'");
    target.cancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'cancelBtn'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the main thread
    // has handled the first, so a quick double tap runs clickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel(p0);
      }
    });
    target.tvAlipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'tvAlipay'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", LinearLayout.class);
    target.btnScan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'btnScan'", TextView.class);
    // packet_layout is bound only for its click handler, so the holder has no field for it; the
    // same holds for custom_tel and wechatpay below.
    view = Utils.findRequiredView(source, R.id.packet_layout, "method 'clicklayout'");
    packetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicklayout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_tel, "method 'clickTel'");
    customTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatpay, "method 'clickwx'");
    wechatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickwx(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TourCoinPopWindow.ViewHolder target = this.target;
    // A null target means unbind already ran, so the second call fails instead of calling
    // setOnClickListener on views whose fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.coinText = null;
    target.cancelBtn = null;
    target.tvAlipay = null;
    target.btnSubmit = null;
    target.btnScan = null;

    // Listeners are removed before the view fields are nulled, so the views stop calling into the
    // released holder.
    cancelView.setOnClickListener(null);
    cancelView = null;
    packetLayoutView.setOnClickListener(null);
    packetLayoutView = null;
    customTelView.setOnClickListener(null);
    customTelView = null;
    wechatPayView.setOnClickListener(null);
    wechatPayView = null;
  }
}
