/*
 * Binds the four form views of ChildScenicAddContentFragment from the inflated layout into its
 * fields, and clears them again on unbind.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class ChildScenicAddContentFragment_ViewBinding implements Unbinder {
  private ChildScenicAddContentFragment target;

  @UiThread
  public ChildScenicAddContentFragment_ViewBinding(ChildScenicAddContentFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so binding fails at
    // once with the field name in the message.
    target.editNewProblem = Utils.findRequiredViewAsType(source, R.id.edit_new_problem, "field 'editNewProblem'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildScenicAddContentFragment target = this.target;
    // The first unbind clears target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNewProblem = null;
    target.etName = null;
    target.etPhoneNumber = null;
    target.tvContentTitle = null;
  }
}
