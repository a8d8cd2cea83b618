/*
 * Connects a BaiduMapHeadAdapter.ViewHolder to the title text and down-arrow image inside one
 * inflated row, and later releases them. The constructor fills both holder fields from the source
 * view by id, and unbind nulls them and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.braritor.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class BaiduMapHeadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaiduMapHeadAdapter.ViewHolder target;

  @UiThread
  public BaiduMapHeadAdapter$ViewHolder_ViewBinding(BaiduMapHeadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to be present in the row and to be of the stated view class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.icDown = Utils.findRequiredViewAsType(source, R.id.ic_down, "field 'icDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduMapHeadAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.icDown = null;
  }
}
