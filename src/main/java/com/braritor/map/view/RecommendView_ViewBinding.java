/*
 * Connects RecommendView's annotated fields and click methods to views in its inflated layout. The
 * constructor looks up each required id in the source view, casts it to the field's type and
 * stores it on the target. Ids with click methods also get a debounced listener that calls the
 * matching method. References to those clickable views are kept here so unbind can detach their
 * listeners, after which the binding cannot be used again.
 */
package com.braritor.map.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommendView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks this binding as spent.
   */
  private RecommendView target;

  /**
   * Each of these six references is a view with a click handler, held so unbind can detach it.
   * R.id.write has no field on the target, so its reference here is the only one.
   */
  private View writeCommentView;

  private View commentSingleImageView;

  private View writeTextView;

  private View commentImageView0;

  private View commentImageView1;

  private View commentImageView2;

  @UiThread
  public RecommendView_ViewBinding(RecommendView target) {
    // Uses the target itself as the lookup root, which fits because the layout is inflated into
    // that view.
    this(target, target);
  }

  @UiThread
  public RecommendView_ViewBinding(final RecommendView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception quoting the description string when the id is absent or
    // the view has the wrong type. A layout change therefore shows up at bind time rather than as
    // a later null.
    target.percentText = Utils.findRequiredViewAsType(source, R.id.percent_text, "field 'percentText'", TextView.class);
    target.percent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", TextView.class);
    // Looked up once as a plain view, then cast for the field, so one instance serves both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.write_comment, "field 'writeComment' and method 'clickwrite'");
    target.writeComment = Utils.castView(view, R.id.write_comment, "field 'writeComment'", TextView.class);
    writeCommentView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickwrite(p0);
      }
    });
    target.tagGrid = Utils.findRequiredViewAsType(source, R.id.tag_grid, "field 'tagGrid'", GridLayout.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.buyIcon = Utils.findRequiredViewAsType(source, R.id.buy_icon, "field 'buyIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.comment_single_image, "field 'comment_single_image' and method 'onImageClick'");
    target.comment_single_image = Utils.castView(view, R.id.comment_single_image, "field 'comment_single_image'", ImageView.class);
    commentSingleImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    target.commentImageLayout = Utils.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'ratingText'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.allComment = Utils.findRequiredViewAsType(source, R.id.all_comment, "field 'allComment'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.content_layout = Utils.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", TextView.class);
    target.essenceIcon = Utils.findRequiredView(source, R.id.essence_icon, "field 'essenceIcon'");
    // Bound only for its click method; no field on the target refers to it.
    view = Utils.findRequiredView(source, R.id.write, "method 'clickwriteText'");
    writeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickwriteText(p0);
      }
    });
    // The three grid images are looked up here for their clicks and again below for the array
    // field; both lookups return the same views.
    view = Utils.findRequiredView(source, R.id.comment_image_0, "method 'onImageClick'");
    commentImageView0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_image_1, "method 'onImageClick'");
    commentImageView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_image_2, "method 'onImageClick'");
    commentImageView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    // Array order follows the ids 0, 1, 2, matching the indexes RecommendView stores in each
    // image's tag.
    target.commentImage = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.comment_image_0, "field 'commentImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.comment_image_1, "field 'commentImage'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.comment_image_2, "field 'commentImage'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendView target = this.target;
    // A second unbind throws, since the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Target fields are nulled so the view no longer holds its found children through this
    // binding.
    target.percentText = null;
    target.percent = null;
    target.writeComment = null;
    target.tagGrid = null;
    target.userAvatar = null;
    target.username = null;
    target.buyIcon = null;
    target.comment_single_image = null;
    target.commentImageLayout = null;
    target.content = null;
    target.tag = null;
    target.ratingText = null;
    target.tvCommentNum = null;
    target.allComment = null;
    target.ratingBar = null;
    target.empty_view = null;
    target.content_layout = null;
    target.praise = null;
    target.essenceIcon = null;
    target.commentImage = null;

    // Listeners are removed before the references are dropped, so later clicks no longer reach the
    // target's methods.
    writeCommentView.setOnClickListener(null);
    writeCommentView = null;
    commentSingleImageView.setOnClickListener(null);
    commentSingleImageView = null;
    writeTextView.setOnClickListener(null);
    writeTextView = null;
    commentImageView0.setOnClickListener(null);
    commentImageView0 = null;
    commentImageView1.setOnClickListener(null);
    commentImageView1 = null;
    commentImageView2.setOnClickListener(null);
    commentImageView2 = null;
  }
}
