/*
 * Connects the picture-error fragment to its layout. Six views are looked up by id into the
 * fragment's fields, and the photo and delete image views also get click listeners that forward to
 * picClick and picDeleteClick. The two clickable views are kept so unbind can detach their
 * listeners after clearing every bound field. unbind works once per binding.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.map.view.VerticalProgressBar;
import com.braritor.yj_ecopark.R;

/**
 * ChildScenicPicErrorFragment的ButterKnife视图绑定
 */
public class ChildScenicPicErrorFragment_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind checks it to reject a second call.
     */
    private ChildScenicPicErrorFragment fragment;

    /**
     * Kept only so unbind can remove the listeners set below.
     */
    private View trystImage0View;
    private View trystImageDelete0View;

    @UiThread
    public ChildScenicPicErrorFragment_ViewBinding(final ChildScenicPicErrorFragment target, View source) {
        this.fragment = target;

        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.tvContactTitle = Utils.findRequiredViewAsType(source, R.id.tv_contact_title, "field 'tvContactTitle'", TextView.class);
        View view;
        // Looked up once and reused for both the field and the listener. The description names
        // both, so a missing id reports which member needed it.
        view = Utils.findRequiredView(source, R.id.tryst_image_0, "field 'trystImage0' and method 'picClick'");
        target.trystImage0 = Utils.castView(view, R.id.tryst_image_0, "field 'trystImage0'", ImageView.class);
        trystImage0View = view;
        // The debouncing listener drops further taps until the current click has been handled, so
        // one burst of taps calls picClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.picClick(v);
            }
        });
        target.trystProgress0 = Utils.findRequiredViewAsType(source, R.id.tryst_progress_0, "field 'trystProgress0'", VerticalProgressBar.class);
        view = Utils.findRequiredView(source, R.id.tryst_image_delete_0, "field 'trystImageDelete0' and method 'picDeleteClick'");
        target.trystImageDelete0 = Utils.castView(view, R.id.tryst_image_delete_0, "field 'trystImageDelete0'", ImageView.class);
        trystImageDelete0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.picDeleteClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildScenicPicErrorFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.etName = null;
        target.etPhoneNumber = null;
        target.tvContactTitle = null;
        target.trystImage0 = null;
        target.trystProgress0 = null;
        target.trystImageDelete0 = null;

        // Detaching the listeners stops them from calling back into the fragment after unbind.
        trystImage0View.setOnClickListener(null);
        this.trystImage0View = null;
        trystImageDelete0View.setOnClickListener(null);
        this.trystImageDelete0View = null;
    }
}
