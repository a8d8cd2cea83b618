/*
 * Wires LoginFragment's view fields and callbacks to the layout and removes them in unbind. The
 * constructor finds each required view by id, casts it, and assigns the fields; the seven click
 * ids get a DebouncingOnClickListener that forwards to onClick, and the phone and password fields
 * get a TextWatcher that forwards text changes to afterTextChanged. Every view given a listener is
 * kept in a private field so unbind can detach exactly those listeners, and unbind works only
 * once.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Views kept only so unbind can detach their listeners.
   */
  private View countryView;
  private View withWechatView;
  /**
   * The watcher instance is stored because removeTextChangedListener needs the same object that
   * was added.
   */
  private TextWatcher phoneNumberTextWatcher;
  private View phoneNumberView;
  private TextWatcher passwordTextWatcher;
  private View passwordView;
  private View commitView;
  private View changePasswordStatusView;
  private View forgetPasswordView;
  private View withQqView;
  private View withWeiboView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in the error message.
    target.loginAvatar = Utils.findRequiredViewAsType(source, R.id.login_avatar, "field 'loginAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_country, "field 'loginCountry' and method 'onClick'");
    target.loginCountry = Utils.castView(view, R.id.login_country, "field 'loginCountry'", TextView.class);
    countryView = view;
    // Forwards the click to the fragment's onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone_number, "field 'loginPhoneNumber' and method 'afterTextChanged'");
    target.loginPhoneNumber = Utils.castView(view, R.id.login_phone_number, "field 'loginPhoneNumber'", EditText.class);
    phoneNumberView = view;
    phoneNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The fragment's afterTextChanged runs from onTextChanged, on every edit, with the text
        // cast to Editable as its parameter requires.
        target.afterTextChanged(Utils.<Editable>castParam(s, "onTextChanged", 0, "afterTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Left empty because the fragment method is tied to onTextChanged above.
      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneNumberTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_password, "field 'loginPassword' and method 'afterTextChanged'");
    target.loginPassword = Utils.castView(view, R.id.login_password, "field 'loginPassword'", EditText.class);
    passwordView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same forwarding as the phone watcher, so editing either field rechecks whether login is
        // enabled.
        target.afterTextChanged(Utils.<Editable>castParam(s, "onTextChanged", 0, "afterTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_commit, "field 'loginCommit' and method 'onClick'");
    target.loginCommit = Utils.castView(view, R.id.login_commit, "field 'loginCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These panels are bound as fields only; their click handling is on the separate login_with_*
    // views below.
    target.loginWithWechatPanel = Utils.findRequiredViewAsType(source, R.id.login_with_wechat_panel, "field 'loginWithWechatPanel'", FrameLayout.class);
    target.loginWithQqPanel = Utils.findRequiredViewAsType(source, R.id.login_with_qq_panel, "field 'loginWithQqPanel'", FrameLayout.class);
    target.loginWithWeiboPanel = Utils.findRequiredViewAsType(source, R.id.login_with_weibo_panel, "field 'loginWithWeiboPanel'", FrameLayout.class);
    // These ids are bound for clicks only and get no field in the fragment.
    view = Utils.findRequiredView(source, R.id.login_change_password_status, "method 'onClick'");
    changePasswordStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_wechat, "method 'onClick'");
    withWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_qq, "method 'onClick'");
    withQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_weibo, "method 'onClick'");
    withWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to the destroyed views.
    target.loginAvatar = null;
    target.loginCountry = null;
    target.loginPhoneNumber = null;
    target.loginPassword = null;
    target.loginCommit = null;
    target.loginWithWechatPanel = null;
    target.loginWithQqPanel = null;
    target.loginWithWeiboPanel = null;

    // Listeners are detached so the views no longer call into the fragment after unbinding.
    countryView.setOnClickListener(null);
    countryView = null;
    ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberTextWatcher);
    phoneNumberTextWatcher = null;
    phoneNumberView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    changePasswordStatusView.setOnClickListener(null);
    changePasswordStatusView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    withWechatView.setOnClickListener(null);
    withWechatView = null;
    withQqView.setOnClickListener(null);
    withQqView = null;
    withWeiboView.setOnClickListener(null);
    withWeiboView = null;
  }
}
