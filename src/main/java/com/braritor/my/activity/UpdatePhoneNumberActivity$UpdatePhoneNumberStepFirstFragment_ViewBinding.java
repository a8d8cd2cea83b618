/*
 * Wires UpdatePhoneNumberStepFirstFragment's fields and click handlers to views found under the
 * given source view. The next-step button and the country label are each looked up once, stored in
 * the fragment, kept in this object and given a listener that calls the fragment's handler. unbind
 * nulls the fragment fields and then detaches those two listeners.
 */
package com.braritor.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class UpdatePhoneNumberActivity$UpdatePhoneNumberStepFirstFragment_ViewBinding implements Unbinder {
  private UpdatePhoneNumberActivity.UpdatePhoneNumberStepFirstFragment target;

  /**
   * Kept here because unbind clears the fragment's own btnNextStep before it detaches the
   * listener.
   */
  private View nextStepView;

  private View chooseCountryView;

  @UiThread
  public UpdatePhoneNumberActivity$UpdatePhoneNumberStepFirstFragment_ViewBinding(final UpdatePhoneNumberActivity.UpdatePhoneNumberStepFirstFragment target,
      View source) {
    this.target = target;

    View view;
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    target.etNewPhone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'etNewPhone'", EditText.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a Button, and the description names both uses so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'clickNextStep'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    nextStepView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before clickNextStep runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextStep(p0);
      }
    });
    target.tvPhoneDes = Utils.findRequiredViewAsType(source, R.id.tv_phone_des, "field 'tvPhoneDes'", TextView.class);
    // devider and passwordContainer are plain View fields, so no cast is needed.
    target.devider = Utils.findRequiredView(source, R.id.password_devider, "field 'devider'");
    target.passwordContainer = Utils.findRequiredView(source, R.id.ll_password, "field 'passwordContainer'");
    view = Utils.findRequiredView(source, R.id.choose_country, "field 'choose_country' and method 'clickChooseCountry'");
    target.choose_country = Utils.castView(view, R.id.choose_country, "field 'choose_country'", TextView.class);
    chooseCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChooseCountry(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePhoneNumberActivity.UpdatePhoneNumberStepFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPwd = null;
    target.etNewPhone = null;
    target.btnNextStep = null;
    target.tvPhoneDes = null;
    target.devider = null;
    target.passwordContainer = null;
    target.choose_country = null;

    // Removing each listener drops its hold on the fragment, which the anonymous listener captured
    // as target.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    chooseCountryView.setOnClickListener(null);
    chooseCountryView = null;
  }
}
