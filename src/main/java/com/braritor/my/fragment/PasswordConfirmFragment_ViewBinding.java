/*
 * Binds the password-confirm fragment's views and forwards their events to it. The constructor
 * looks up each view by id in the inflated source, assigns the fragment's fields, and attaches
 * listeners that call back into the target. The password and validation-code edits both feed
 * target.afterTextChanged. The send-validate, confirm and change-password-status views all feed
 * target.onClick. unbind must run at most once: it detaches every listener through the stored view
 * and watcher references, then nulls the fragment fields.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class PasswordConfirmFragment_ViewBinding implements Unbinder {
  private PasswordConfirmFragment target;

  /**
   * Each view that gets a listener is stored here, together with its watcher for the text fields,
   * because unbind must remove the same listener instance that was added.
   */
  private View registerPasswordView;
  private TextWatcher registerPasswordTextWatcher;
  private View registerValidateCodeView;
  private TextWatcher registerValidateCodeTextWatcher;
  private View registerSendValidateView;
  private View registerConfirmView;
  private View changePasswordStatusView;

  @UiThread
  public PasswordConfirmFragment_ViewBinding(final PasswordConfirmFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method only for that error message.
    view = Utils.findRequiredView(source, R.id.register_password, "field 'registerPassword' and method 'afterTextChanged'");
    target.registerPassword = Utils.castView(view, R.id.register_password, "field 'registerPassword'", EditText.class);
    registerPasswordView = view;
    // The watcher forwards onTextChanged, not afterTextChanged, so the fragment's afterTextChanged
    // runs on every edit. castParam casts the CharSequence to Editable; the other two callbacks do
    // nothing.
    registerPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.afterTextChanged(Utils.<Editable>castParam(p1, "onTextChanged", 0, "afterTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    ((TextView) view).addTextChangedListener(registerPasswordTextWatcher);
    // Uses the same watcher shape as the password field, so edits to either field reach the single
    // target.afterTextChanged, which cannot tell them apart by argument alone.
    view = Utils.findRequiredView(source, R.id.register_validate_code, "field 'registerValidateCode' and method 'afterTextChanged'");
    target.registerValidateCode = Utils.castView(view, R.id.register_validate_code, "field 'registerValidateCode'", EditText.class);
    registerValidateCodeView = view;
    registerValidateCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.afterTextChanged(Utils.<Editable>castParam(p1, "onTextChanged", 0, "afterTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    ((TextView) view).addTextChangedListener(registerValidateCodeTextWatcher);
    // DebouncingOnClickListener swallows rapid repeat clicks before doClick hands the view to
    // target.onClick. The fragment then switches on the view id.
    view = Utils.findRequiredView(source, R.id.register_send_validate, "field 'registerSendValidate' and method 'onClick'");
    target.registerSendValidate = Utils.castView(view, R.id.register_send_validate, "field 'registerSendValidate'", TextView.class);
    registerSendValidateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are only assigned to fields and get no listener, so unbind just nulls them.
    target.registerPhoneNumber = Utils.findRequiredViewAsType(source, R.id.register_phone_number, "field 'registerPhoneNumber'", TextView.class);
    target.registerValidateCountDown = Utils.findRequiredViewAsType(source, R.id.register_validate_count_down, "field 'registerValidateCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_confirm, "field 'registerConfirm' and method 'onClick'");
    target.registerConfirm = Utils.castView(view, R.id.register_confirm, "field 'registerConfirm'", TextView.class);
    registerConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has a click handler but no fragment field, so only the local view reference is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.register_change_password_status, "method 'onClick'");
    changePasswordStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordConfirmFragment target = this.target;
    // A second unbind throws, because target is cleared before any other cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the old view tree after unbinding.
    target.registerPassword = null;
    target.registerValidateCode = null;
    target.registerSendValidate = null;
    target.registerPhoneNumber = null;
    target.registerValidateCountDown = null;
    target.registerConfirm = null;

    ((TextView) registerPasswordView).removeTextChangedListener(registerPasswordTextWatcher);
    // The watcher is removed before its reference is dropped; once nulled, it could no longer be
    // detached.
    registerPasswordTextWatcher = null;
    registerPasswordView = null;
    ((TextView) registerValidateCodeView).removeTextChangedListener(registerValidateCodeTextWatcher);
    registerValidateCodeTextWatcher = null;
    registerValidateCodeView = null;
    registerSendValidateView.setOnClickListener(null);
    registerSendValidateView = null;
    registerConfirmView.setOnClickListener(null);
    registerConfirmView = null;
    changePasswordStatusView.setOnClickListener(null);
    changePasswordStatusView = null;
  }
}
