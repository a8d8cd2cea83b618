/*
 * Connects a CommendImageAdapter.ViewHolder to the image, vertical progress bar and delete icon of
 * one inflated grid cell, and later releases them. The constructor assigns all three holder fields
 * from the source view by id, and each must exist with the stated class. unbind nulls the same
 * three fields and drops the target, so a repeated unbind throws IllegalStateException.
 */
package com.braritor.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.map.view.VerticalProgressBar;
import com.braritor.yj_ecopark.R;

public class CommendImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommendImageAdapter.ViewHolder target;

  @UiThread
  public CommendImageAdapter$ViewHolder_ViewBinding(CommendImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.trystImage = Utils.findRequiredViewAsType(source, R.id.tryst_image, "field 'trystImage'", ImageView.class);
    target.trystProgress = Utils.findRequiredViewAsType(source, R.id.tryst_progress, "field 'trystProgress'", VerticalProgressBar.class);
    target.trystImageDelete = Utils.findRequiredViewAsType(source, R.id.tryst_image_delete, "field 'trystImageDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommendImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trystImage = null;
    target.trystProgress = null;
    target.trystImageDelete = null;
  }
}
