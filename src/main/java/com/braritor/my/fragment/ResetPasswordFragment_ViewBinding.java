/*
 * Connects ResetPasswordFragment's fields and handlers to the views of its inflated layout. Each
 * required view is looked up by id and type-checked, and an exception names the field when a view
 * is missing. The password and code fields get TextWatchers that forward every onTextChanged to
 * the fragment's afterTextChanged. The send, visibility-toggle and confirm views get debouncing
 * click listeners that all call the fragment's onClick. Views that carry listeners are kept in
 * fields so unbind can detach from those same objects, after it nulls the fragment's view fields.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. unbind uses it to detect a second call.
   */
  private ResetPasswordFragment target;

  /**
   * These view and watcher references exist only so that unbind can remove each listener from the
   * exact view it was added to.
   */
  private View resetPasswordView;
  private TextWatcher resetPasswordWatcher;
  private View resetValidateCodeView;
  private TextWatcher resetValidateCodeWatcher;
  private View resetSendValidateView;
  private View resetChangePasswordStatusView;
  private View resetConfirmView;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, using the description string in
    // its message.
    view = Utils.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'afterTextChanged'");
    // castView checks that the found view is an EditText before it is stored on the fragment.
    target.resetPassword = Utils.castView(view, R.id.reset_password, "field 'resetPassword'", EditText.class);
    resetPasswordView = view;
    // The watcher forwards onTextChanged, not its own afterTextChanged. The fragment method named
    // afterTextChanged therefore runs during each edit, and castParam turns the CharSequence into
    // the Editable it declares.
    resetPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0));
      }

      // The other two callbacks are required by TextWatcher and do nothing.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(resetPasswordWatcher);
    // The code field gets a separate watcher calling the same fragment method, so editing either
    // field re-evaluates the confirm button.
    view = Utils.findRequiredView(source, R.id.reset_validate_code, "field 'resetValidateCode' and method 'afterTextChanged'");
    target.resetValidateCode = Utils.castView(view, R.id.reset_validate_code, "field 'resetValidateCode'", EditText.class);
    resetValidateCodeView = view;
    resetValidateCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(resetValidateCodeWatcher);
    view = Utils.findRequiredView(source, R.id.reset_send_validate, "field 'resetSendValidate' and method 'onClick'");
    target.resetSendValidate = Utils.castView(view, R.id.reset_send_validate, "field 'resetSendValidate'", TextView.class);
    resetSendValidateView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that follow too closely on one it has
    // just delivered. The accepted click goes to onClick, which triggers an SMS request for this
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone number view needs no listener, so it is found and cast in one call and not kept
    // for unbind.
    target.resetPhoneNumber = Utils.findRequiredViewAsType(source, R.id.reset_phone_number, "field 'resetPhoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reset_change_password_status, "field 'resetChangePasswordStatus' and method 'onClick'");
    target.resetChangePasswordStatus = Utils.castView(view, R.id.reset_change_password_status, "field 'resetChangePasswordStatus'", ImageView.class);
    resetChangePasswordStatusView = view;
    // The visibility toggle shares onClick; the fragment tells views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The countdown label is display-only and is only bound.
    target.resetValidateCountDown = Utils.findRequiredViewAsType(source, R.id.reset_validate_count_down, "field 'resetValidateCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reset_confirm, "field 'resetConfirm' and method 'onClick'");
    target.resetConfirm = Utils.castView(view, R.id.reset_confirm, "field 'resetConfirm'", TextView.class);
    resetConfirmView = view;
    // A click here reaches onClick, which calls submitReset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target before anything else, so a second call throws instead of running twice. Then it
   * nulls each fragment field and removes every watcher and click listener added in the
   * constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetPassword = null;
    target.resetValidateCode = null;
    target.resetSendValidate = null;
    target.resetPhoneNumber = null;
    target.resetChangePasswordStatus = null;
    target.resetValidateCountDown = null;
    target.resetConfirm = null;

    ((TextView) resetPasswordView).removeTextChangedListener(resetPasswordWatcher);
    resetPasswordWatcher = null;
    resetPasswordView = null;
    ((TextView) resetValidateCodeView).removeTextChangedListener(resetValidateCodeWatcher);
    resetValidateCodeWatcher = null;
    resetValidateCodeView = null;
    // Passing null removes the debouncing listener so the view no longer holds a reference to the
    // fragment.
    resetSendValidateView.setOnClickListener(null);
    resetSendValidateView = null;
    resetChangePasswordStatusView.setOnClickListener(null);
    resetChangePasswordStatusView = null;
    resetConfirmView.setOnClickListener(null);
    resetConfirmView = null;
  }
}
