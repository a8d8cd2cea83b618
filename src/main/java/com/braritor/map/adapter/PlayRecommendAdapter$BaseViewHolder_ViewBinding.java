/*
 * Binds the recommendation row holder's view fields to the views found by id in an inflated row.
 * It also routes taps on the like icon to the holder's clickIvZan. The constructor fills every
 * field and keeps the like icon view so that unbind can later detach its listener. unbind clears
 * the fields and the listener and throws if it is called a second time.
 */
package com.braritor.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class PlayRecommendAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private PlayRecommendAdapter.BaseViewHolder target;

  /**
   * Kept apart from target.ivIsZan so unbind can still reach the view to remove its listener after
   * the target's fields are cleared.
   */
  private View ivIsZanView;

  @UiThread
  public PlayRecommendAdapter$BaseViewHolder_ViewBinding(final PlayRecommendAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    // Fetched as a plain View because it serves both the field and the click binding; castView
    // then requires it to be an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_isZan, "field 'ivIsZan' and method 'clickIvZan'");
    target.ivIsZan = Utils.castView(view, R.id.iv_isZan, "field 'ivIsZan'", ImageView.class);
    ivIsZanView = view;
    // The debouncing listener keeps a burst of rapid taps from each reaching clickIvZan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvZan(p0);
      }
    });
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivIsBeen = Utils.findRequiredViewAsType(source, R.id.iv_isBeen, "field 'ivIsBeen'", ImageView.class);
    target.lvAddMust = Utils.findRequiredViewAsType(source, R.id.lv_add_must, "field 'lvAddMust'", FrameLayout.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayRecommendAdapter.BaseViewHolder target = this.target;
    // Because target is nulled below, any repeat call lands here and fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivIsZan = null;
    target.tvDistance = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.ivIsBeen = null;
    target.lvAddMust = null;
    target.shadow = null;

    // Removing the listener drops the anonymous listener's hold on the holder.
    ivIsZanView.setOnClickListener(null);
    ivIsZanView = null;
  }
}
