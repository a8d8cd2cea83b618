/*
 * Binds views for the ad popup's view holder. It stores the ad image view in the holder and sends
 * close-button clicks to clickClose through a debouncing listener. unbind clears the image field
 * and the button's listener and works only once; a second call throws IllegalStateException.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class AdvPopwindow$ViewHolder_ViewBinding implements Unbinder {
  private AdvPopwindow.ViewHolder target;

  /**
   * Kept so unbind can remove the close button's click listener.
   */
  private View viewBtnClose;

  @UiThread
  public AdvPopwindow$ViewHolder_ViewBinding(final AdvPopwindow.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no adv_image view.
    target.advImage = Utils.findRequiredViewAsType(source, R.id.adv_image, "field 'advImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'clickClose'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvPopwindow.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a repeated unbind fail at the guard.
    this.target = null;

    target.advImage = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
