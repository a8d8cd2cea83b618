/*
 * Binds the fragment's three TextView fields to their views by id in the constructor, and clears
 * them again in unbind. findRequiredViewAsType fails when an id is absent or its view is not a
 * TextView, so the inflated layout must contain all three.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

/**
 * 账号与安全界面
 */
public class AccountAndSecurityFragment_ViewBinding implements Unbinder {
  private AccountAndSecurityFragment target;

  @UiThread
  public AccountAndSecurityFragment_ViewBinding(AccountAndSecurityFragment target, View source) {
    this.target = target;

    target.ansPhone = Utils.findRequiredViewAsType(source, R.id.ans_phone, "field 'ansPhone'", TextView.class);
    target.ansChangePassword = Utils.findRequiredViewAsType(source, R.id.ans_change_password, "field 'ansChangePassword'", TextView.class);
    target.ansAccount = Utils.findRequiredViewAsType(source, R.id.ans_account, "field 'ansAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAndSecurityFragment target = this.target;
    // unbind works once per binding: the first call nulls target, so any second call throws here
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ansPhone = null;
    target.ansChangePassword = null;
    target.ansAccount = null;
  }
}
