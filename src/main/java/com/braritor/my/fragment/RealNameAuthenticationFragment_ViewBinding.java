/*
 * Binds the real-name authentication fragment's views and routes its clicks. The name and number
 * edits and the progress bar are plain field bindings. The image view is both a field and a click
 * target for onImageClick. The submit view has only a click handler, to onSubmitClick. unbind
 * removes both click listeners and nulls the fields, and it throws if called again.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class RealNameAuthenticationFragment_ViewBinding implements Unbinder {
  private RealNameAuthenticationFragment target;

  private View realNameImageView;
  private View realNameSubmitView;

  @UiThread
  public RealNameAuthenticationFragment_ViewBinding(final RealNameAuthenticationFragment target,
      View source) {
    this.target = target;

    target.real_name_name = Utils.findRequiredViewAsType(source, R.id.real_name_name, "field 'real_name_name'", EditText.class);
    target.real_name_number = Utils.findRequiredViewAsType(source, R.id.real_name_number, "field 'real_name_number'", EditText.class);
    View view;
    // One lookup serves both the field and the listener; the view is kept so unbind can clear its
    // click listener.
    view = Utils.findRequiredView(source, R.id.real_name_image, "field 'real_name_image' and method 'onImageClick'");
    target.real_name_image = Utils.castView(view, R.id.real_name_image, "field 'real_name_image'", ImageView.class);
    realNameImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    target.real_name_progress = Utils.findRequiredViewAsType(source, R.id.real_name_progress, "field 'real_name_progress'", ProgressBar.class);
    // Submit has no fragment field, so this stored reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.real_name_submit, "method 'onSubmitClick'");
    realNameSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameAuthenticationFragment target = this.target;
    // target is nulled before cleanup, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.real_name_name = null;
    target.real_name_number = null;
    target.real_name_image = null;
    target.real_name_progress = null;

    // Setting a null click listener detaches the debounced handler that holds the fragment.
    realNameImageView.setOnClickListener(null);
    realNameImageView = null;
    realNameSubmitView.setOnClickListener(null);
    realNameSubmitView = null;
  }
}
