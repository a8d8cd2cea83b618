/*
 * Looks up the number, name and location-icon views of one child-spot list row and stores them in
 * an AirChildSpotListAdapter.ViewHolder; unbind nulls them again.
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

public class AirChildSpotListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AirChildSpotListAdapter.ViewHolder target;

  @UiThread
  public AirChildSpotListAdapter$ViewHolder_ViewBinding(AirChildSpotListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type, so the
    // layout and the field types must stay in step.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivLoc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'ivLoc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirChildSpotListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvName = null;
    target.ivLoc = null;
  }
}
