/*
 * Binds the title and content TextViews of a MapLineListAdapter.ViewHolder from a route row by id,
 * and on unbind nulls both fields. unbind throws if the bindings were already cleared.
 */
package com.braritor.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class MapLineListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MapLineListAdapter.ViewHolder target;

  @UiThread
  public MapLineListAdapter$ViewHolder_ViewBinding(MapLineListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so a row layout without tv_title or tv_content fails here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLineListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
  }
}
