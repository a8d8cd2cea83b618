/*
 * Binds ScenicErrorPlaceOneFragment's title label, name field, eight place-type radio buttons and
 * their radio group to views in its layout. It nulls all eleven fields again on unbind. The
 * fragment's onMenuClick and applyCheckType read these fields, so binding must finish before the
 * menu is used.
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

/**
 * 景点纠错添加地点(1/4)Fragment注入类
 */

public class ScenicErrorPlaceOneFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; it marks whether the bindings are live.
     */
    private ScenicErrorPlaceOneFragment target;

    @UiThread
    public ScenicErrorPlaceOneFragment_ViewBinding(ScenicErrorPlaceOneFragment target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is missing or the view is not
        // of the given class. A layout change therefore fails here at bind time instead of as a
        // null field later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etTitleContent = Utils.findRequiredViewAsType(source, R.id.et_title_content, "field 'etTitleContent'", EditText.class);
        target.rbPlaceTypeScenic = Utils.findRequiredViewAsType(source, R.id.rb_place_type_scenic, "field 'rbPlaceTypeScenic'", RadioButton.class);
        target.rbPlaceTypeToilet = Utils.findRequiredViewAsType(source, R.id.rb_place_type_toilet, "field 'rbPlaceTypeToilet'", RadioButton.class);
        target.rbPlaceTypeDoor = Utils.findRequiredViewAsType(source, R.id.rb_place_type_door, "field 'rbPlaceTypeDoor'", RadioButton.class);
        target.rbPlaceTypeShop = Utils.findRequiredViewAsType(source, R.id.rb_place_type_shop, "field 'rbPlaceTypeShop'", RadioButton.class);
        target.rbPlaceTypeRestaurant = Utils.findRequiredViewAsType(source, R.id.rb_place_type_restaurant, "field 'rbPlaceTypeRestaurant'", RadioButton.class);
        target.rbPlaceTypeService = Utils.findRequiredViewAsType(source, R.id.rb_place_type_service, "field 'rbPlaceTypeService'", RadioButton.class);
        target.rbPlaceTypeTraffic = Utils.findRequiredViewAsType(source, R.id.rb_place_type_traffic, "field 'rbPlaceTypeTraffic'", RadioButton.class);
        target.rbPlaceTypeOther = Utils.findRequiredViewAsType(source, R.id.rb_place_type_other, "field 'rbPlaceTypeOther'", RadioButton.class);
        // The group is bound as well as the buttons because applyCheckType reads the checked id
        // from the group.
        target.rgPlaceType = Utils.findRequiredViewAsType(source, R.id.rg_place_type, "field 'rgPlaceType'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScenicErrorPlaceOneFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every bound field of the fragment reads null until it is bound again.
        target.tvTitle = null;
        target.etTitleContent = null;
        target.rbPlaceTypeScenic = null;
        target.rbPlaceTypeToilet = null;
        target.rbPlaceTypeDoor = null;
        target.rbPlaceTypeShop = null;
        target.rbPlaceTypeRestaurant = null;
        target.rbPlaceTypeService = null;
        target.rbPlaceTypeTraffic = null;
        target.rbPlaceTypeOther = null;
        target.rgPlaceType = null;
    }
}
