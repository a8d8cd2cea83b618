/*
 * Connects the alert dialog's holder to its layout. The constructor looks up the message text and
 * both buttons under a given root view, stores them in the holder's fields and routes each
 * button's clicks to the matching holder handler; unbind reverses all of it. The two button views
 * are kept here only so unbind can detach their listeners. Construction has to happen on the UI
 * thread before any of the holder's setters or handlers run.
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

public class CommonAlertDialog$ViewHolder_ViewBinding implements Unbinder {
  private CommonAlertDialog.ViewHolder target;

  private View btnOkView;

  private View btnCancelView;

  @UiThread
  public CommonAlertDialog$ViewHolder_ViewBinding(CommonAlertDialog.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // One lookup serves both the field and the click handler. A missing id makes the lookup throw,
    // and the quoted description names what needed it.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickBtnGo'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnGo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'clickBtnNgo'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    btnCancelView = view;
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
    CommonAlertDialog.ViewHolder target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.btnOk = null;
    target.btn_cancel = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
