/*
 * Binds the title, name and phone-number views of ChildScenicPlaceTwoFragment by id and clears
 * them again in unbind, which may run only once per binding.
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
 * ChildScenicPlaceTwoFragment的视图绑定
 */
public class ChildScenicPlaceTwoFragment_ViewBinding implements Unbinder {
    private ChildScenicPlaceTwoFragment fragment;

    @UiThread
    public ChildScenicPlaceTwoFragment_ViewBinding(ChildScenicPlaceTwoFragment target, View view) {
        this.fragment = target;

        // Each required lookup throws at bind time if the id is missing or the view has another
        // type.
        target.tvContactTitle = Utils.findRequiredViewAsType(view, R.id.tv_contact_title, "field 'tvContactTitle'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(view, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(view, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ChildScenicPlaceTwoFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes a repeated unbind fail with the exception above.
        this.fragment = null;

        target.tvContactTitle = null;
        target.etName = null;
        target.etPhoneNumber = null;
    }
}
