/*
 * Binds the comment fragment's list view and refresh layout from the inflated layout, and nulls
 * both on unbind. The two lookups fail at bind time if either id is missing or the view has the
 * wrong type.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.map.view.VerticalListView;
import com.braritor.map.view.VerticalRefreshLayout;
import com.braritor.yj_ecopark.R;

public class RecommentListFragment_ViewBinding implements Unbinder {
  private RecommentListFragment target;

  @UiThread
  public RecommentListFragment_ViewBinding(RecommentListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'listView'", VerticalListView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", VerticalRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommentListFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.pullToRefresh = null;
  }
}
