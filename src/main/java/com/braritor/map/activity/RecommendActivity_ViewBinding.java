/*
 * Butter Knife view binding for RecommendActivity. It looks up each view field by its id and
 * assigns it into the activity, and unbind sets those fields back to null. Only the six view
 * fields are handled; the activity's other fields are not touched.
 */
package com.braritor.map.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.map.view.FlowLayout;
import com.braritor.yj_ecopark.R;

public class RecommendActivity_ViewBinding implements Unbinder {
  private RecommendActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set, as
   * RecommendActivity does by calling setContentView before ButterKnife.bind.
   */
  @UiThread
  public RecommendActivity_ViewBinding(RecommendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendActivity_ViewBinding(RecommendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is absent or the view has
    // another type.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'ratingText'", TextView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.editNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editNumber'", TextView.class);
    target.commendImageGrid = Utils.findRequiredViewAsType(source, R.id.commend_image_grid, "field 'commendImageGrid'", GridView.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
  }

  /**
   * The target is cleared before the fields, so a second unbind throws instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecommendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.ratingText = null;
    target.editContent = null;
    target.editNumber = null;
    target.commendImageGrid = null;
    target.flowlayout = null;
  }
}
