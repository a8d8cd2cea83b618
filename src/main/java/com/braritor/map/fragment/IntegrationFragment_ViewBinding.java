/*
 * Connects IntegrationFragment to its layout: the constructor looks up each required view in the
 * inflated source view and assigns it to the fragment's fields. It also wires the
 * integration_to_user click to onClickToUser. unbind reverses this by clearing every field and the
 * click listener, and it may run only once per binding.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class IntegrationFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as cleared.
   */
  private IntegrationFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's field has
   * been nulled.
   */
  private View viewIntegrationToUser;

  @UiThread
  public IntegrationFragment_ViewBinding(final IntegrationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.today_weeks = Utils.findRequiredViewAsType(source, R.id.today_weeks, "field 'today_weeks'", TextView.class);
    target.today_date = Utils.findRequiredViewAsType(source, R.id.today_date, "field 'today_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.integration_to_user, "field 'integration_to_user' and method 'onClickToUser'");
    target.integration_to_user = view;
    viewIntegrationToUser = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a rapid double tap does not start EditUserActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickToUser(clickedView);
      }
    });
    target.integration_user_done = Utils.findRequiredView(source, R.id.integration_user_done, "field 'integration_user_done'");
    target.comment_done = Utils.findRequiredViewAsType(source, R.id.comment_done, "field 'comment_done'", TextView.class);
    target.comment_progress = Utils.findRequiredViewAsType(source, R.id.comment_progress, "field 'comment_progress'", ProgressBar.class);
    target.share_done = Utils.findRequiredViewAsType(source, R.id.share_done, "field 'share_done'", TextView.class);
    target.share_progress = Utils.findRequiredViewAsType(source, R.id.share_progress, "field 'share_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegrationFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.today_weeks = null;
    target.today_date = null;
    target.integration_to_user = null;
    target.integration_user_done = null;
    target.comment_done = null;
    target.comment_progress = null;
    target.share_done = null;
    target.share_progress = null;

    // Detaching the listener removes the view's reference back to the fragment.
    viewIntegrationToUser.setOnClickListener(null);
    viewIntegrationToUser = null;
  }
}
