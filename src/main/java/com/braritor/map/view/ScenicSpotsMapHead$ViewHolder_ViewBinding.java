/*
 * Connects a ScenicSpotsMapHead.ViewHolder to its inflated layout. The constructor looks up the
 * gallery and user-photo views by id and stores them in the holder. It also attaches click
 * listeners to the menu, back and scenic-detail views, and all three forward to the holder's
 * onClick. Those three views are kept in fields so that unbind can detach their listeners later.
 * unbind works once; a second call throws.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class ScenicSpotsMapHead$ViewHolder_ViewBinding implements Unbinder {
  private ScenicSpotsMapHead.ViewHolder target;

  private View menuView;

  private View backView;

  private View scenicDetailView;

  @UiThread
  public ScenicSpotsMapHead$ViewHolder_ViewBinding(final ScenicSpotsMapHead.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.scrollBarFrame = Utils.findRequiredViewAsType(source, R.id.scrollBar_frame, "field 'scrollBarFrame'", Gallery.class);
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivUserPhoto, "field 'ivUserPhoto'", ImageView.class);
    // findRequiredView throws when source lacks this id, and the description string names the
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.menu, "method 'onClick'");
    menuView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scenic_detail, "method 'onClick'");
    scenicDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicSpotsMapHead.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any repeat call hits the exception above.
    this.target = null;

    target.scrollBarFrame = null;
    target.ivUserPhoto = null;

    // Removing the listeners drops their hidden reference to the old target.
    menuView.setOnClickListener(null);
    menuView = null;
    backView.setOnClickListener(null);
    backView = null;
    scenicDetailView.setOnClickListener(null);
    scenicDetailView = null;
  }
}
