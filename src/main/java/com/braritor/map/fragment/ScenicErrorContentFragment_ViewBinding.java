/*
 * Binds the four views of the scenic error content form into the matching fields of
 * ScenicErrorContentFragment by resource id, typed as EditText or TextView, and nulls those fields
 * again on unbind.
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
 * 景点纠错添加内容Fragment注入类
 */

public class ScenicErrorContentFragment_ViewBinding implements Unbinder {
    private ScenicErrorContentFragment target;

    @UiThread
    public ScenicErrorContentFragment_ViewBinding(ScenicErrorContentFragment target, View source) {
        // The target is kept so that unbind can clear the same fields later.
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // has another type.
        target.editNewProblem = Utils.findRequiredViewAsType(source, R.id.edit_new_problem, "field 'editNewProblem'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScenicErrorContentFragment target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editNewProblem = null;
        target.etName = null;
        target.etPhoneNumber = null;
        target.tvContentTitle = null;
    }
}
