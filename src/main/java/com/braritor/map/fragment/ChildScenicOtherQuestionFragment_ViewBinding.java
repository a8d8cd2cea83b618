/*
 * Binds the other-question fragment's views from an inflated layout and releases them again. The
 * constructor looks up four required views by id and writes them into the fragment's fields.
 * unbind sets those same fields back to null and may run only once per binding.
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

/**
 * ChildScenicOtherQuestionFragment的ButterKnife视图绑定
 */
public class ChildScenicOtherQuestionFragment_ViewBinding implements Unbinder {
    private ChildScenicOtherQuestionFragment fragment;

    @UiThread
    public ChildScenicOtherQuestionFragment_ViewBinding(ChildScenicOtherQuestionFragment target, View source) {
        this.fragment = target;

        // Each required lookup throws at bind time if the id is absent or the view is not of the
        // requested type, so a layout change shows up immediately.
        target.editNewProblem = Utils.findRequiredViewAsType(source, R.id.edit_new_problem, "field 'editNewProblem'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildScenicOtherQuestionFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a repeated call fails the null check.
        this.fragment = null;

        target.editNewProblem = null;
        target.etName = null;
        target.etPhoneNumber = null;
        target.tvContentTitle = null;
    }
}
