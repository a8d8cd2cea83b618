/*
 * Binds EditContactInfoFragment's two text fields and routes clicks on the two change buttons to
 * its handler methods. The button views are kept in fields so that unbind can remove their
 * listeners as well as null the fragment's fields. After unbind, the binding holds no views and no
 * fragment.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class EditContactInfoFragment_ViewBinding implements Unbinder {
  private EditContactInfoFragment target;

  /**
   * Kept only so unbind can detach the click listener that the constructor set on this view.
   */
  private View viewChangeWechat;

  private View viewChangeQq;

  @UiThread
  public EditContactInfoFragment_ViewBinding(final EditContactInfoFragment target, View source) {
    this.target = target;

    View view;
    target.edit_wechat = Utils.findRequiredViewAsType(source, R.id.edit_wechat, "field 'edit_wechat'", TextView.class);
    target.edit_qq = Utils.findRequiredViewAsType(source, R.id.edit_qq, "field 'edit_qq'", TextView.class);
    // A missing button view makes binding throw, and the message names the handler method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.edit_change_wechat, "method 'onChangeWechatClick'");
    viewChangeWechat = view;
    // DebouncingOnClickListener ignores a further click that comes too soon after one it has just
    // handled, so a double tap opens the edit screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChangeWechatClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_qq, "method 'onChangeQQClick'");
    viewChangeQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChangeQQClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditContactInfoFragment target = this.target;
    // Guards against unbinding twice, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_wechat = null;
    target.edit_qq = null;

    // The listeners hold the fragment, so clearing them here stops the views from keeping it
    // reachable after unbind.
    viewChangeWechat.setOnClickListener(null);
    viewChangeWechat = null;
    viewChangeQq.setOnClickListener(null);
    viewChangeQq = null;
  }
}
