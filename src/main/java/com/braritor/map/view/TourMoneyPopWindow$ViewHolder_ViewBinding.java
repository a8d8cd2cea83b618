/*
 * Binds the money popup's view holder to its inflated layout. The constructor looks up each
 * required view by id, storing four typed views in the holder's fields. It attaches debouncing
 * click listeners that pass clicks on five views to the holder's handlers, and keeps those five
 * views in private fields. unbind uses them to detach each listener and clear the holder's
 * references. A second call to unbind throws because target is already null.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class TourMoneyPopWindow$ViewHolder_ViewBinding implements Unbinder {
  private TourMoneyPopWindow.ViewHolder target;

  private View cancelView;

  private View packetLayoutView;

  /**
   * Stored only so unbind can detach the listener; ppw_layout has no field in the holder.
   */
  private View ppwLayoutView;

  private View customTelView;

  private View wechatPayView;

  @UiThread
  public TourMoneyPopWindow$ViewHolder_ViewBinding(final TourMoneyPopWindow.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // submit must be a Button in this layout; castView fails with the "field 'submit'" description
    // if the view has another type.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // btn_cancel is fetched once as a plain View because it is both a field and a click target; it
    // is then cast to TextView for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'clickCancel'");
    target.cancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'cancelBtn'", TextView.class);
    cancelView = view;
    // The debouncing listener drops a second click that arrives before the main thread has handled
    // the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.packet_layout, "method 'clicklayout'");
    packetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicklayout(p0);
      }
    });
    // Binding a listener to ppw_layout makes that view clickable, so it takes taps that land on
    // it.
    view = Utils.findRequiredView(source, R.id.ppw_layout, "method 'clickpopWindow'");
    ppwLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickpopWindow(p0);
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
    TourMoneyPopWindow.ViewHolder target = this.target;
    // A null target means unbind already ran; throwing here prevents calls on view fields that
    // were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.alipay = null;
    target.price = null;
    target.cancelBtn = null;

    // Each listener is removed before its view field is cleared, so the views stop calling into
    // the released holder.
    cancelView.setOnClickListener(null);
    cancelView = null;
    packetLayoutView.setOnClickListener(null);
    packetLayoutView = null;
    ppwLayoutView.setOnClickListener(null);
    ppwLayoutView = null;
    customTelView.setOnClickListener(null);
    customTelView = null;
    wechatPayView.setOnClickListener(null);
    wechatPayView = null;
  }
}
