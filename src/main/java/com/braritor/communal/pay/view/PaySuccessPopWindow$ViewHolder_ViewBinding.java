/*
 * Binds the price, content and submit views of a PaySuccessPopWindow.ViewHolder from an inflated
 * popup view, and sends clicks on the submit button and the layout view to the holder's
 * clickSubmit and clickLayout. The constructor needs every id to be present in source, because
 * each lookup is required. unbind reverses the field and listener setup, and it may run only once.
 */
package com.braritor.communal.pay.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class PaySuccessPopWindow$ViewHolder_ViewBinding implements Unbinder {
  private PaySuccessPopWindow.ViewHolder target;

  private View submitView;

  private View layoutView;

  @UiThread
  public PaySuccessPopWindow$ViewHolder_ViewBinding(final PaySuccessPopWindow.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // The submit view serves both as a field and as a click source, so it is also kept in
    // submitView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'clickSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSubmit(clicked);
      }
    });
    // The layout view gets only a listener and no holder field, so layoutView is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.layout, "method 'clickLayout'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLayout(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessPopWindow.ViewHolder target = this.target;
    // Clearing target first means a second unbind fails here instead of reaching the listener
    // fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.content = null;
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
