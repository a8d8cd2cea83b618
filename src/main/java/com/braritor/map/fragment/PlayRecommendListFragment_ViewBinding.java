/*
 * Binds the recommendation fragment's GridView field from the inflated layout and sets it back to
 * null on unbind. A second unbind throws IllegalStateException.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class PlayRecommendListFragment_ViewBinding implements Unbinder {
  private PlayRecommendListFragment target;

  @UiThread
  public PlayRecommendListFragment_ViewBinding(PlayRecommendListFragment target, View source) {
    this.target = target;

    // A missing id, or a view that is not a GridView, fails here while the layout is being bound.
    target.lviPlayRecommend = Utils.findRequiredViewAsType(source, R.id.lvi_play_recommend, "field 'lviPlayRecommend'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayRecommendListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lviPlayRecommend = null;
  }
}
