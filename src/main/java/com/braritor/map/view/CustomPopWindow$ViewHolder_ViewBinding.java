/*
 * Fills the popup holder's upload and delete text fields from a given root and clears them on
 * unbind. The popup attaches its own click streams, so no listener is set here.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class CustomPopWindow$ViewHolder_ViewBinding implements Unbinder {
  private CustomPopWindow.ViewHolder target;

  @UiThread
  public CustomPopWindow$ViewHolder_ViewBinding(CustomPopWindow.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the layout lacks the id, naming the field in the message.
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomPopWindow.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpload = null;
    target.tvDelete = null;
  }
}
