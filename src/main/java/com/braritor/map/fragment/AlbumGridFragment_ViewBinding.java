/*
 * Fills the fragment's three bound view fields and wires the ok and cancel buttons to onOkClick
 * and onCancelClick; unbind undoes both.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class AlbumGridFragment_ViewBinding implements Unbinder {
  private AlbumGridFragment target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View okView;

  private View cancelView;

  @UiThread
  public AlbumGridFragment_ViewBinding(final AlbumGridFragment target, View source) {
    this.target = target;

    View view;
    target.album_grid = Utils.findRequiredViewAsType(source, R.id.album_grid, "field 'album_grid'", GridView.class);
    target.button_panel = Utils.findRequiredView(source, R.id.button_panel, "field 'button_panel'");
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    okView = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run, so a quick double tap calls onOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumGridFragment target = this.target;
    // Unbinding is allowed once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.album_grid = null;
    target.button_panel = null;
    target.flContainer = null;

    // Removing the listeners stops the buttons from calling a fragment whose views are gone.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
