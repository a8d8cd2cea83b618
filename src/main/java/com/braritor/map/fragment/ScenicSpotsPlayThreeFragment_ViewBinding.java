/*
 * Copies the four form views of ScenicSpotsPlayThreeFragment from its inflated layout into the
 * fragment's fields, and clears those fields again on unbind. Each lookup is required and typed,
 * so a layout that lacks one of these ids, or holds the wrong view type, fails at bind time rather
 * than later in commit().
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

public class ScenicSpotsPlayThreeFragment_ViewBinding implements Unbinder {

    private ScenicSpotsPlayThreeFragment target;

    @UiThread
    public ScenicSpotsPlayThreeFragment_ViewBinding(ScenicSpotsPlayThreeFragment target, View source) {
        this.target = target;

        target.editNewProblem = Utils.findRequiredViewAsType(source, R.id.edit_new_problem, "field 'editNewProblem'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScenicSpotsPlayThreeFragment target = this.target;
        // target is nulled on the first call, so calling unbind a second time throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editNewProblem = null;
        target.etName = null;
        target.etPhoneNumber = null;
        target.tvContentTitle = null;
    }
}
