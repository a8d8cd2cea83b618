/*
 * Binds the views of one comment row into an AttractionCommentAdapter.ViewHolder and routes clicks
 * on both the avatar and the user name to the holder's onClick. References to those two clickable
 * views are kept so unbind can detach their listeners after nulling every holder field. Calling
 * unbind twice throws.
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

public class AttractionCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttractionCommentAdapter.ViewHolder target;

  /**
   * Needed only in unbind; the holder's own field is cleared earlier there, so this copy is the
   * remaining way to reach the avatar view.
   */
  private View avatarView;

  private View userNameView;

  @UiThread
  public AttractionCommentAdapter$ViewHolder_ViewBinding(
      final AttractionCommentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Found first as a plain View so the same reference can both be cast into the typed field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.tryst_avatar, "field 'tryst_avatar' and method 'onClick'");
    target.tryst_avatar = Utils.castView(view, R.id.tryst_avatar, "field 'tryst_avatar'", ImageView.class);
    avatarView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // click's re-enable step has run on the main thread, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tryst_real_name = Utils.findRequiredViewAsType(source, R.id.tryst_real_name, "field 'tryst_real_name'", ImageView.class);
    target.tryst_master = Utils.findRequiredViewAsType(source, R.id.tryst_master, "field 'tryst_master'", ImageView.class);
    // The user name shares the avatar's handler; the adapter tags both views with the commenter's
    // account id, so the handler reads the same value from either.
    view = Utils.findRequiredView(source, R.id.tryst_user_name, "field 'tryst_user_name' and method 'onClick'");
    target.tryst_user_name = Utils.castView(view, R.id.tryst_user_name, "field 'tryst_user_name'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.my_homepage_user_age = Utils.findRequiredViewAsType(source, R.id.my_homepage_user_age, "field 'my_homepage_user_age'", TextView.class);
    target.tryst_authentication = Utils.findRequiredViewAsType(source, R.id.tryst_authentication, "field 'tryst_authentication'", ImageView.class);
    target.tryst_star = Utils.findRequiredViewAsType(source, R.id.tryst_star, "field 'tryst_star'", ImageView.class);
    target.tryst_send_time = Utils.findRequiredViewAsType(source, R.id.tryst_send_time, "field 'tryst_send_time'", TextView.class);
    target.tryst_comment_content = Utils.findRequiredViewAsType(source, R.id.tryst_comment_content, "field 'tryst_comment_content'", TextView.class);
    // bottom_line is stored as a plain View, so no type check is made.
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
    target.lvCommentItem = Utils.findRequiredViewAsType(source, R.id.lv_comment_item, "field 'lvCommentItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttractionCommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tryst_avatar = null;
    target.tryst_real_name = null;
    target.tryst_master = null;
    target.tryst_user_name = null;
    target.my_homepage_user_age = null;
    target.tryst_authentication = null;
    target.tryst_star = null;
    target.tryst_send_time = null;
    target.tryst_comment_content = null;
    target.bottom_line = null;
    target.lvCommentItem = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
  }
}
