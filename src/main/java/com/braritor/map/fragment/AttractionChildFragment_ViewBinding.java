/*
 * Connects AttractionChildFragment to its layout for ButterKnife. The constructor looks up each
 * required view by id, casts it and stores it in the fragment's fields, and it attaches debouncing
 * click listeners that all forward to onViewClicked. The binder keeps the four clicked views
 * itself so that unbind can detach their listeners. unbind must run at most once, and afterwards
 * the fragment's view fields are null.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.map.view.ItemListView;
import com.braritor.map.view.PullToRefreshScrollView;
import com.braritor.yj_ecopark.R;

public class AttractionChildFragment_ViewBinding implements Unbinder {
  private AttractionChildFragment target;

  private View goSpotView;
  private View ivPlayView;
  private View writeView;
  private View tvSeeAllView;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is absent or the view has another
   * type, and the quoted field text goes into the message. The layout must therefore hold all
   * eleven field views plus the write view.
   */
  @UiThread
  public AttractionChildFragment_ViewBinding(final AttractionChildFragment target, View source) {
    this.target = target;

    View view;
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.proDesc = Utils.findRequiredViewAsType(source, R.id.pro_desc, "field 'proDesc'", ProgressBar.class);
    target.tvProgressText = Utils.findRequiredViewAsType(source, R.id.tv_progress_text, "field 'tvProgressText'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.lviDetialComment = Utils.findRequiredViewAsType(source, R.id.lvi_detial_comment, "field 'lviDetialComment'", ItemListView.class);
    view = Utils.findRequiredView(source, R.id.go_spot, "field 'goSpot' and method 'onViewClicked'");
    target.goSpot = Utils.castView(view, R.id.go_spot, "field 'goSpot'", FrameLayout.class);
    goSpotView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_see_all, "field 'tvSeeAll' and method 'onViewClicked'");
    target.tvSeeAll = Utils.castView(view, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
    tvSeeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", PullToRefreshScrollView.class);
    // The write view has no field in the fragment; it is held here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.write, "method 'onViewClicked'");
    writeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second call throw instead of running the cleanup again.
    AttractionChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvName = null;
    target.proDesc = null;
    target.tvProgressText = null;
    target.tvDesc = null;
    target.lviDetialComment = null;
    target.goSpot = null;
    target.ivPlay = null;
    target.emptyView = null;
    target.tvSeeAll = null;
    target.scrollView = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listener classes held through target.
    goSpotView.setOnClickListener(null);
    goSpotView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    writeView.setOnClickListener(null);
    writeView = null;
    tvSeeAllView.setOnClickListener(null);
    tvSeeAllView = null;
  }
}
