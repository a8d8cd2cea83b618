/*
 * Fills the fields of an AttractionChildListAdapter.ViewHolder with the views of one attraction
 * row. These are the picture, distance text and its frame, name, subtitle, child list container,
 * expand button and its wrapper, and map button. unbind nulls each of those fields and refuses a
 * second call.
 */
package com.braritor.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class AttractionChildListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttractionChildListAdapter.ViewHolder target;

  @UiThread
  public AttractionChildListAdapter$ViewHolder_ViewBinding(
      AttractionChildListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.distanceLayout = Utils.findRequiredViewAsType(source, R.id.distance_layout, "field 'distanceLayout'", FrameLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // Throws at bind time if the id is missing or is not a FrameLayout, so a layout change
    // surfaces on the first inflated row rather than later.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", FrameLayout.class);
    target.child_layout = Utils.findRequiredViewAsType(source, R.id.child_layout, "field 'child_layout'", LinearLayout.class);
    target.btn_all = Utils.findRequiredViewAsType(source, R.id.btn_all, "field 'btn_all'", TextView.class);
    // btn_layout is bound without a type check because the holder declares it as a plain View, so
    // any widget type may carry this id in the layout.
    target.btn_layout = Utils.findRequiredView(source, R.id.btn_layout, "field 'btn_layout'");
    target.btn_tomap = Utils.findRequiredViewAsType(source, R.id.btn_tomap, "field 'btn_tomap'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttractionChildListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvDistance = null;
    target.distanceLayout = null;
    target.name = null;
    target.subtitle = null;
    target.itemView = null;
    target.child_layout = null;
    target.btn_all = null;
    target.btn_layout = null;
    target.btn_tomap = null;
  }
}
