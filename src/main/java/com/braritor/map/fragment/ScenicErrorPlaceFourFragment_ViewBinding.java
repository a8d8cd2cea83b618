/*
 * Binds the description, name, phone and title views of the last add-place step into
 * ScenicErrorPlaceFourFragment, and nulls those fields again on unbind.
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
 * 景点纠错添加地点(4/4)Fragment注入类
 */

public class ScenicErrorPlaceFourFragment_ViewBinding implements Unbinder {
    private ScenicErrorPlaceFourFragment target;

    @UiThread
    public ScenicErrorPlaceFourFragment_ViewBinding(ScenicErrorPlaceFourFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is missing from the layout or the view
        // has another type.
        target.editNewProblem = Utils.findRequiredViewAsType(source, R.id.edit_new_problem, "field 'editNewProblem'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScenicErrorPlaceFourFragment target = this.target;
        // Unbinding twice throws, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editNewProblem = null;
        target.etName = null;
        target.etPhoneNumber = null;
        target.tvContentTitle = null;
    }
}
