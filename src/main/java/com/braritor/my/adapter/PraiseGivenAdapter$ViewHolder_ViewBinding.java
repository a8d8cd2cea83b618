/*
 * Binds a PraiseGivenAdapter.ViewHolder to one inflated praise row. The constructor stores each
 * looked-up view in the holder, and routes clicks on the avatar and the user name to the holder's
 * onClick through a debouncing listener. The two click views are also kept in this object's own
 * fields, so unbind() can detach their listeners after it clears the holder's fields. unbind() may
 * run only once.
 */
package com.braritor.my.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class PraiseGivenAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the bindings as already cleared.
   */
  private PraiseGivenAdapter.ViewHolder target;

  /**
   * Kept so unbind() can remove the click listener set on the avatar.
   */
  private View avatarView;

  /**
   * Kept so unbind() can remove the click listener set on the user name.
   */
  private View userNameView;

  @UiThread
  public PraiseGivenAdapter$ViewHolder_ViewBinding(final PraiseGivenAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Fetched once as a plain View, then cast to its field type, so the same instance is both the
    // field and the click target.
    view = Utils.findRequiredView(source, R.id.tryst_avatar, "field 'trystAvatar' and method 'onClick'");
    target.trystAvatar = Utils.castView(view, R.id.tryst_avatar, "field 'trystAvatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener drops a click that arrives while another is still being handled,
    // so rapid repeat taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.trystRealName = Utils.findRequiredViewAsType(source, R.id.tryst_real_name, "field 'trystRealName'", ImageView.class);
    target.trystMaster = Utils.findRequiredViewAsType(source, R.id.tryst_master, "field 'trystMaster'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tryst_user_name, "field 'trystUserName' and method 'onClick'");
    target.trystUserName = Utils.castView(view, R.id.tryst_user_name, "field 'trystUserName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.trystSex = Utils.findRequiredViewAsType(source, R.id.tryst_sex, "field 'trystSex'", TextView.class);
    target.trystAuthentication = Utils.findRequiredViewAsType(source, R.id.tryst_authentication, "field 'trystAuthentication'", ImageView.class);
    target.trystStar = Utils.findRequiredViewAsType(source, R.id.tryst_star, "field 'trystStar'", ImageView.class);
    target.trystPraiseContent = Utils.findRequiredViewAsType(source, R.id.tryst_praise_content, "field 'trystPraiseContent'", TextView.class);
    // praiseDivider is stored as a plain View; praiseLastDivider is checked to be a LinearLayout.
    target.praiseDivider = Utils.findRequiredView(source, R.id.praise_divider, "field 'praiseDivider'");
    target.praiseLastDivider = Utils.findRequiredViewAsType(source, R.id.praise_last_divider, "field 'praiseLastDivider'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PraiseGivenAdapter.ViewHolder target = this.target;
    // A second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trystAvatar = null;
    target.trystRealName = null;
    target.trystMaster = null;
    target.trystUserName = null;
    target.trystSex = null;
    target.trystAuthentication = null;
    target.trystStar = null;
    target.trystPraiseContent = null;
    target.praiseDivider = null;
    target.praiseLastDivider = null;

    // These references live in this object, not in the holder, so they are detached and cleared
    // separately.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
  }
}
