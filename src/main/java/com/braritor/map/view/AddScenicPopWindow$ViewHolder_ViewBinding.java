/*
 * Binds views for the add-spot dialog's view holder. The constructor finds the message text and
 * both buttons in the source view and stores the text view and OK button in the holder. It also
 * routes button clicks to clickBtnGo and clickBtnNgo through debouncing listeners. unbind reverses
 * this and may run only once; a second call throws IllegalStateException.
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

public class AddScenicPopWindow$ViewHolder_ViewBinding implements Unbinder {
  private AddScenicPopWindow.ViewHolder target;

  /**
   * Button views are kept so unbind can detach their click listeners.
   */
  private View viewBtnOk;

  private View viewBtnCancel;

  @UiThread
  public AddScenicPopWindow$ViewHolder_ViewBinding(final AddScenicPopWindow.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent from the layout, so a missing view fails at
    // bind time, not on first use.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickBtnGo'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnGo(v);
      }
    });
    // The cancel button gets a click handler but no holder field.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickBtnNgo'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnNgo(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddScenicPopWindow.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind hits the guard above.
    this.target = null;

    target.tvMsg = null;
    target.btnOk = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
