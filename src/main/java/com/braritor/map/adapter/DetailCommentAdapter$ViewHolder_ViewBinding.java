/*
 * Binds a DetailCommentAdapter.ViewHolder to the views of one inflated comment row, and later
 * clears those references. The constructor looks up each required view by id in the source view,
 * casts it where the holder field has a narrower type, and stores it on the holder. The avatar and
 * user-name views also get debounced click listeners that pass the tapped view to the holder's
 * onClick. unbind may run once after construction: it nulls every holder field and removes the two
 * listeners it attached.
 */
package com.braritor.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class DetailCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a second unbind call is detected.
   */
  private DetailCommentAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on the avatar view.
   */
  private View avatarView;

  private View userNameView;

  @UiThread
  public DetailCommentAdapter$ViewHolder_ViewBinding(final DetailCommentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the row layout; the description string
    // names the field and method for that failure message.
    view = Utils.findRequiredView(source, R.id.tryst_avatar, "field 'tryst_avatar' and method 'onClick'");
    target.tryst_avatar = Utils.castView(view, R.id.tryst_avatar, "field 'tryst_avatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only shown or hidden, so they are stored as plain View without a cast.
    target.tryst_real_name = Utils.findRequiredView(source, R.id.tryst_real_name, "field 'tryst_real_name'");
    target.tryst_authentication = Utils.findRequiredView(source, R.id.tryst_authentication, "field 'tryst_authentication'");
    target.tryst_star = Utils.findRequiredView(source, R.id.tryst_star, "field 'tryst_star'");
    target.tryst_master = Utils.findRequiredView(source, R.id.tryst_master, "field 'tryst_master'");
    view = Utils.findRequiredView(source, R.id.tryst_user_name, "field 'tryst_user_name' and method 'onClick'");
    target.tryst_user_name = Utils.castView(view, R.id.tryst_user_name, "field 'tryst_user_name'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tryst_send_time = Utils.findRequiredViewAsType(source, R.id.tryst_send_time, "field 'tryst_send_time'", TextView.class);
    target.tryst_comment_content = Utils.findRequiredViewAsType(source, R.id.tryst_comment_content, "field 'tryst_comment_content'", TextView.class);
    target.my_homepage_user_age = Utils.findRequiredViewAsType(source, R.id.my_homepage_user_age, "field 'my_homepage_user_age'", TextView.class);
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
    target.lvCommentItem = Utils.findRequiredViewAsType(source, R.id.lv_comment_item, "field 'lvCommentItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCommentAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tryst_avatar = null;
    target.tryst_real_name = null;
    target.tryst_authentication = null;
    target.tryst_star = null;
    target.tryst_master = null;
    target.tryst_user_name = null;
    target.tryst_send_time = null;
    target.tryst_comment_content = null;
    target.my_homepage_user_age = null;
    target.bottom_line = null;
    target.lvCommentItem = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the holder.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
  }
}
