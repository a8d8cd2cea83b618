/*
 * Binds UpdatePhoneNumberStepSecondFragment's code field, its SMS button and its commit button.
 * Clicks on the two buttons are routed to clickRequestSmsCode and clickCommit through debouncing
 * listeners. Both button views are also stored here, so unbind can remove those listeners after it
 * has nulled the fragment's fields.
 */
package com.braritor.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.my.widget.SmsButton;
import com.braritor.yj_ecopark.R;

public class UpdatePhoneNumberActivity$UpdatePhoneNumberStepSecondFragment_ViewBinding implements Unbinder {
  private UpdatePhoneNumberActivity.UpdatePhoneNumberStepSecondFragment target;

  private View requestSmsView;

  private View commitView;

  @UiThread
  public UpdatePhoneNumberActivity$UpdatePhoneNumberStepSecondFragment_ViewBinding(
      final UpdatePhoneNumberActivity.UpdatePhoneNumberStepSecondFragment target, View source) {
    this.target = target;

    View view;
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_request_sms_code, "field 'btnGetSms' and method 'clickRequestSmsCode'");
    // The cast is to the app's SmsButton, so a plain Button under this id would make binding
    // throw.
    target.btnGetSms = Utils.castView(view, R.id.btn_request_sms_code, "field 'btnGetSms'", SmsButton.class);
    requestSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRequestSmsCode(p0);
      }
    });
    // Same pattern as above: one lookup gives the field, the kept view and the click target for
    // clickCommit.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'clickCommit'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePhoneNumberActivity.UpdatePhoneNumberStepSecondFragment target = this.target;
    // Guards against a second unbind. target is cleared before the fields, so a repeat call always
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSmsCode = null;
    target.btnGetSms = null;
    target.btnCommit = null;

    // Each listener captured the fragment, so detaching it removes that reference from a view that
    // may still exist.
    requestSmsView.setOnClickListener(null);
    requestSmsView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
