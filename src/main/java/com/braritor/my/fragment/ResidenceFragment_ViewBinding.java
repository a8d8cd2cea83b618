/*
 * Binds ResidenceFragment's single list field to its ListView by id and type, and clears it again
 * on unbind.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class ResidenceFragment_ViewBinding implements Unbinder {
  private ResidenceFragment target;

  @UiThread
  public ResidenceFragment_ViewBinding(ResidenceFragment target, View source) {
    this.target = target;

    target.list_residence = Utils.findRequiredViewAsType(source, R.id.list_residence, "field 'list_residence'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidenceFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_residence = null;
  }
}
