/*
 * Fills and clears EditWechatFragment's single EditText field. With no listeners to detach, unbind
 * only nulls the field, and a second unbind throws IllegalStateException.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class EditWechatFragment_ViewBinding implements Unbinder {
  private EditWechatFragment target;

  @UiThread
  public EditWechatFragment_ViewBinding(EditWechatFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout lacks edit_new_wechat or that view is not an
    // EditText.
    target.edit_new_wechat = Utils.findRequiredViewAsType(source, R.id.edit_new_wechat, "field 'edit_new_wechat'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditWechatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_new_wechat = null;
  }
}
