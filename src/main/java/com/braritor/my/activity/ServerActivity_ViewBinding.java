/*
 * Connects ServerActivity's six radio buttons and their group to the views in its layout, and
 * later releases them. The constructor looks up each id under a source view and stores the typed
 * view into the activity's field. unbind clears the activity reference first and then nulls all
 * seven fields.
 */
package com.braritor.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class ServerActivity_ViewBinding implements Unbinder {
  private ServerActivity target;

  @UiThread
  public ServerActivity_ViewBinding(ServerActivity target) {
    // With no explicit source, the search runs under the activity's decor view, which covers its
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerActivity_ViewBinding(ServerActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this throw, so the layout must contain all
    // seven ids.
    target.release = Utils.findRequiredViewAsType(source, R.id.release, "field 'release'", RadioButton.class);
    target.preRelease = Utils.findRequiredViewAsType(source, R.id.pre_release, "field 'preRelease'", RadioButton.class);
    target.test5581 = Utils.findRequiredViewAsType(source, R.id.test_5581, "field 'test5581'", RadioButton.class);
    target.test5591 = Utils.findRequiredViewAsType(source, R.id.test_5591, "field 'test5591'", RadioButton.class);
    target.test5521 = Utils.findRequiredViewAsType(source, R.id.test_5521, "field 'test5521'", RadioButton.class);
    target.test5511 = Utils.findRequiredViewAsType(source, R.id.test_5511, "field 'test5511'", RadioButton.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.release = null;
    target.preRelease = null;
    target.test5581 = null;
    target.test5591 = null;
    target.test5521 = null;
    target.test5511 = null;
    target.group = null;
  }
}
