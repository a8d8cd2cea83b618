/*
 * Connects ScenicErrorFragment to its layout. Three rows found by id get click listeners that call
 * the fragment's rlAddPlace, rlAddContent and rlOtherQuestion handlers, and unbind removes those
 * listeners again. The row views are kept in fields so that unbind can reach them.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

/**
 * 景点纠错Fragment注入类
 */

public class ScenicErrorFragment_ViewBinding implements Unbinder {
    private ScenicErrorFragment target;

    private View rlAddPlaceView;
    private View rlAddContentView;
    private View rlOtherQuestionView;

    @UiThread
    public ScenicErrorFragment_ViewBinding(final ScenicErrorFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the handler in the exception thrown when the row id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.rl_add_place, "method 'rlAddPlace'");
        rlAddPlaceView = view;
        // ButterKnife's debouncing listener lets rapid repeated taps through once, so a double tap
        // calls the handler a single time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rlAddPlace(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_content, "method 'rlAddContent'");
        rlAddContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rlAddContent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_other_question, "method 'rlOtherQuestion'");
        rlOtherQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rlOtherQuestion(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target also serves as the bound flag, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Clearing each listener releases the anonymous class, which holds the fragment, from its
        // view.
        rlAddPlaceView.setOnClickListener(null);
        rlAddPlaceView = null;
        rlAddContentView.setOnClickListener(null);
        rlAddContentView = null;
        rlOtherQuestionView.setOnClickListener(null);
        rlOtherQuestionView = null;
    }
}
