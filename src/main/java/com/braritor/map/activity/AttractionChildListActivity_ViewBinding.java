/*
 * Finds the refresh layout and the list of AttractionChildListActivity by id, stores them in its
 * fields, and sets them back to null on unbind.
 */
package com.braritor.map.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.map.view.VerticalRefreshLayout;
import com.braritor.yj_ecopark.R;

public class AttractionChildListActivity_ViewBinding implements Unbinder {
  private AttractionChildListActivity target;

  @UiThread
  public AttractionChildListActivity_ViewBinding(AttractionChildListActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttractionChildListActivity_ViewBinding(AttractionChildListActivity target, View source
      ) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the view is missing or has
    // the wrong type.
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPtrFrame'", VerticalRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'listView'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AttractionChildListActivity target = this.target;
    // Unbinding a second time is an error, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrame = null;
    target.listView = null;
  }
}
