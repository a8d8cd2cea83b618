/*
 * Connects ImageClipFragment's two view fields to the views with ids iv_scale and cv_clip,
 * checking each view's type, and clears them again in unbind. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.my.widget.ClipView;
import com.braritor.my.widget.ScaleImageView;
import com.braritor.yj_ecopark.R;

public class ImageClipFragment_ViewBinding implements Unbinder {
  private ImageClipFragment target;

  @UiThread
  public ImageClipFragment_ViewBinding(ImageClipFragment target, View source) {
    this.target = target;

    target.siImage = Utils.findRequiredViewAsType(source, R.id.iv_scale, "field 'siImage'", ScaleImageView.class);
    target.clipView = Utils.findRequiredViewAsType(source, R.id.cv_clip, "field 'clipView'", ClipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageClipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind fail instead of repeating
    // the work.
    this.target = null;

    target.siImage = null;
    target.clipView = null;
  }
}
