/*
 * Binds the register fragment's views and routes their events to it. The country, next,
 * accept-rule and show-rule views all send clicks to target.onClick. The phone edit sends every
 * text change to target.afterTextChanged. Listened views are stored so unbind can detach exactly
 * what was attached. unbind then nulls the four fragment fields and throws if called a second
 * time.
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

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * Only views with listeners are stored. All five here have one, the phone through its watcher
   * and the rest through click listeners.
   */
  private View registerCountryView;
  private View registerPhoneView;
  private TextWatcher registerPhoneTextWatcher;
  private View registerNextView;
  private View registerAcceptRuleView;
  private View registerShowRuleView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Country is both a field and a click target, so one lookup feeds the cast and the listener.
    view = Utils.findRequiredView(source, R.id.register_country, "field 'registerCountry' and method 'onClick'");
    target.registerCountry = Utils.castView(view, R.id.register_country, "field 'registerCountry'", TextView.class);
    registerCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_phone, "field 'registerPhone' and method 'afterTextChanged'");
    target.registerPhone = Utils.castView(view, R.id.register_phone, "field 'registerPhone'", EditText.class);
    registerPhoneView = view;
    // The fragment method runs from onTextChanged, not afterTextChanged, so the Next state is
    // recomputed on every keystroke.
    registerPhoneTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(registerPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.register_next, "field 'registerNext' and method 'onClick'");
    target.registerNext = Utils.castView(view, R.id.register_next, "field 'registerNext'", TextView.class);
    registerNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_accept_rule, "field 'registerAcceptRule' and method 'onClick'");
    target.registerAcceptRule = Utils.castView(view, R.id.register_accept_rule, "field 'registerAcceptRule'", TextView.class);
    registerAcceptRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Show-rule is click-only with no fragment field, so this reference exists solely for unbind.
    view = Utils.findRequiredView(source, R.id.register_show_rule, "method 'onClick'");
    registerShowRuleView = view;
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
    RegisterFragment target = this.target;
    // The null check on target guards against double unbinding; target is cleared before the
    // listeners are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerCountry = null;
    target.registerPhone = null;
    target.registerNext = null;
    target.registerAcceptRule = null;

    registerCountryView.setOnClickListener(null);
    registerCountryView = null;
    ((TextView) registerPhoneView).removeTextChangedListener(registerPhoneTextWatcher);
    // The watcher is removed first, since after nulling there is no handle to detach it.
    registerPhoneTextWatcher = null;
    registerPhoneView = null;
    registerNextView.setOnClickListener(null);
    registerNextView = null;
    registerAcceptRuleView.setOnClickListener(null);
    registerAcceptRuleView = null;
    registerShowRuleView.setOnClickListener(null);
    registerShowRuleView = null;
  }
}
