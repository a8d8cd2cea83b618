/*
 * Binds the welcome screen's views into fields of a WelcomeActivity and wires the skip button to
 * its clickSkip method. unbind reverses this by clearing those fields and the listener. The
 * one-argument constructor searches from the window's decor view, so it must run after the
 * activity's content view is set.
 */
package com.braritor.map.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Kept only so unbind can still reach the skip view and detach its click listener after the
   * target's fields are nulled.
   */
  private View adSkipView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.adSkipCount = Utils.findRequiredViewAsType(source, R.id.adSkipCount, "field 'adSkipCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.adSkip, "field 'adSkip' and method 'clickSkip'");
    target.adSkip = Utils.castView(view, R.id.adSkip, "field 'adSkip'", LinearLayout.class);
    adSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSkip(v);
      }
    });
    target.adVersion = Utils.findRequiredViewAsType(source, R.id.adVersion, "field 'adVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adSkipCount = null;
    target.adSkip = null;
    target.adVersion = null;

    adSkipView.setOnClickListener(null);
    adSkipView = null;
  }
}
