/*
 * Binds the map activity's single map view by id into its field and clears it again on unbind,
 * which throws if called a second time. The one-argument constructor searches the activity's decor
 * view.
 */
package com.braritor.map.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.braritor.yj_ecopark.R;

public class NovelMapActivity_ViewBinding implements Unbinder {
  private NovelMapActivity target;

  @UiThread
  public NovelMapActivity_ViewBinding(NovelMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NovelMapActivity_ViewBinding(NovelMapActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view found is not a MapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NovelMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
