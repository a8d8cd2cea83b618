/*
 * Binds the activity's views and click handlers. Each required view is looked up by id under
 * source and cast to its field's type; five of them get a DebouncingOnClickListener that forwards
 * to the matching activity method. Those clickable views are also kept in fields, so unbind can
 * remove their listeners after the activity's fields are nulled. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.braritor.map.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.map.view.VerticalListView;
import com.braritor.map.view.VerticalRefreshLayout;
import com.braritor.yj_ecopark.R;

public class PlayRecommendDetailActivity_ViewBinding implements Unbinder {
  private PlayRecommendDetailActivity target;

  private View viewLvComment;

  private View viewLvZan;

  private View viewLvDh;

  private View viewSubmit;

  private View viewCommentLayout;

  /**
   * Searches from the window's decor view, so it must run after setContentView, as onCreate does.
   */
  @UiThread
  public PlayRecommendDetailActivity_ViewBinding(PlayRecommendDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayRecommendDetailActivity_ViewBinding(final PlayRecommendDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string only goes into the exception ButterKnife throws when the id is
    // missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.lv_comment, "field 'lvComment' and method 'clickLvWrite'");
    target.lvComment = Utils.castView(view, R.id.lv_comment, "field 'lvComment'", LinearLayout.class);
    viewLvComment = view;
    // The debouncing listener passes on one click and ignores further clicks until its posted
    // reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLvWrite(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept in a separate
    // field.
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lv_zan, "field 'lvZan' and method 'clickLvZan'");
    target.lvZan = Utils.castView(view, R.id.lv_zan, "field 'lvZan'", LinearLayout.class);
    viewLvZan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLvZan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_dh, "field 'lvDh' and method 'clickLvDh'");
    target.lvDh = Utils.castView(view, R.id.lv_dh, "field 'lvDh'", LinearLayout.class);
    viewLvDh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLvDh(p0);
      }
    });
    target.lvBottom = Utils.findRequiredViewAsType(source, R.id.lv_bottom, "field 'lvBottom'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'listView'", VerticalListView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", VerticalRefreshLayout.class);
    target.comment_edit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'comment_edit'", EditText.class);
    target.deleteEdit = Utils.findRequiredViewAsType(source, R.id.delete_edit, "field 'deleteEdit'", ImageView.class);
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'clickSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit(p0);
      }
    });
    target.submit_layout = Utils.findRequiredViewAsType(source, R.id.submit_layout, "field 'submit_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_layout, "field 'comment_layout' and method 'clickCommentLayout'");
    target.comment_layout = Utils.castView(view, R.id.comment_layout, "field 'comment_layout'", FrameLayout.class);
    viewCommentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommentLayout(p0);
      }
    });
    target.listenerLayout = Utils.findRequiredViewAsType(source, R.id.listener_layout, "field 'listenerLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayRecommendDetailActivity target = this.target;
    // target doubles as the bound flag: it is non-null from construction until the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.lvComment = null;
    target.tvZan = null;
    target.lvZan = null;
    target.lvDh = null;
    target.lvBottom = null;
    target.listView = null;
    target.pullToRefresh = null;
    target.comment_edit = null;
    target.deleteEdit = null;
    target.rlEdit = null;
    target.text = null;
    target.submit = null;
    target.submit_layout = null;
    target.comment_layout = null;
    target.listenerLayout = null;

    // Listeners are removed through the stored views, since the target's own fields were already
    // cleared above.
    viewLvComment.setOnClickListener(null);
    viewLvComment = null;
    viewLvZan.setOnClickListener(null);
    viewLvZan = null;
    viewLvDh.setOnClickListener(null);
    viewLvDh = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewCommentLayout.setOnClickListener(null);
    viewCommentLayout = null;
  }
}
