/*
 * Binds the views of the spot explanation layout to a TourExplainFragment and sends taps on the
 * play icon to clickIvListenPlay. The constructor fills the fragment's view fields and installs
 * the listener; unbind, allowed once, nulls those fields and removes the listener through the kept
 * view.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class TourExplainFragment_ViewBinding implements Unbinder {
  private TourExplainFragment target;

  /**
   * Kept so unbind can remove the play icon's listener, which holds a reference to the fragment.
   */
  private View viewIvListenPlay;

  @UiThread
  public TourExplainFragment_ViewBinding(final TourExplainFragment target, View source) {
    this.target = target;

    View view;
    target.content_text = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'content_text'", TextView.class);
    target.time_text = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time_text'", TextView.class);
    target.address_text = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'address_text'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // The play icon is looked up once, then both cast into ivListenPlay and given the click
    // listener; a missing id or a view that is not an ImageView throws during binding.
    view = Utils.findRequiredView(source, R.id.iv_toplisten_play, "field 'ivListenPlay' and method 'clickIvListenPlay'");
    target.ivListenPlay = Utils.castView(view, R.id.iv_toplisten_play, "field 'ivListenPlay'", ImageView.class);
    viewIvListenPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIvListenPlay(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TourExplainFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_text = null;
    target.time_text = null;
    target.address_text = null;
    target.progress = null;
    target.time = null;
    target.ivListenPlay = null;

    viewIvListenPlay.setOnClickListener(null);
    viewIvListenPlay = null;
  }
}
