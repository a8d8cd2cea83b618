/*
 * Binds the six view fields of ChildScenicReadRangeFragment to views in its inflated layout and
 * clears them again. The constructor finds each id in the source view and casts it with
 * findRequiredViewAsType, which fails with the quoted field name when a view is missing or has the
 * wrong type. unbind nulls the same fields so the fragment no longer holds the view tree, and it
 * may run only once per binding.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class ChildScenicReadRangeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private ChildScenicReadRangeFragment target;

    @UiThread
    public ChildScenicReadRangeFragment_ViewBinding(ChildScenicReadRangeFragment target, View source) {
        this.target = target;

        target.rbReadRangeOne = Utils.findRequiredViewAsType(source, R.id.rb_read_range_one, "field 'rbReadRangeOne'", RadioButton.class);
        target.rbReadRangeTwo = Utils.findRequiredViewAsType(source, R.id.rb_read_range_two, "field 'rbReadRangeTwo'", RadioButton.class);
        target.rgPlayStyle = Utils.findRequiredViewAsType(source, R.id.rg_play_style, "field 'rgPlayStyle'", RadioGroup.class);
        target.tvContactTitle = Utils.findRequiredViewAsType(source, R.id.tv_contact_title, "field 'tvContactTitle'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildScenicReadRangeFragment target = this.target;
        // A repeated unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbReadRangeOne = null;
        target.rbReadRangeTwo = null;
        target.rgPlayStyle = null;
        target.tvContactTitle = null;
        target.etName = null;
        target.etPhoneNumber = null;
    }
}
