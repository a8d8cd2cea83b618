/*
 * Connects BindAccountFragment's six icon and label fields and its three row layouts to the views
 * in its layout. It also routes clicks on the three rows to clickLvWx, clickLvSina and clickLvQQ.
 * The constructor finds each required view by id and casts it to the field's type. It keeps the
 * row views so that unbind can detach their listeners. unbind nulls the fragment's fields and the
 * listeners, and it can run only once.
 */
package com.braritor.my.fragment;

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

public class BindAccountFragment_ViewBinding implements Unbinder {
  private BindAccountFragment target;

  /**
   * Kept only so unbind can remove the click listeners set on them; each is null after unbind.
   */
  private View wxView;
  private View sinaView;
  private View qqView;

  @UiThread
  public BindAccountFragment_ViewBinding(final BindAccountFragment target, View source) {
    this.target = target;

    target.ivSina = Utils.findRequiredViewAsType(source, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    target.txSinaBind = Utils.findRequiredViewAsType(source, R.id.tv_sina_bind, "field 'txSinaBind'", TextView.class);
    target.txWxBind = Utils.findRequiredViewAsType(source, R.id.tv_wx_bind, "field 'txWxBind'", TextView.class);
    target.txQQBind = Utils.findRequiredViewAsType(source, R.id.tv_qq_bind, "field 'txQQBind'", TextView.class);
    View view;
    // Each row view is looked up once and serves both as the field, after a checked cast to
    // RelativeLayout, and as the click source. The message names both uses for the error raised if
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.lv_wx, "field 'lvWx' and method 'clickLvWx'");
    target.lvWx = Utils.castView(view, R.id.lv_wx, "field 'lvWx'", RelativeLayout.class);
    wxView = view;
    // DebouncingOnClickListener suppresses a click that follows right after another, so a double
    // tap calls the handler once. The listener captures the final target, so it always forwards to
    // the fragment bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLvWx(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_sina, "field 'lvSina' and method 'clickLvSina'");
    target.lvSina = Utils.castView(view, R.id.lv_sina, "field 'lvSina'", RelativeLayout.class);
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLvSina(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_qq, "field 'lvQq' and method 'clickLvQQ'");
    target.lvQq = Utils.castView(view, R.id.lv_qq, "field 'lvQq'", RelativeLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLvQQ(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSina = null;
    target.ivWx = null;
    target.ivQQ = null;
    target.txSinaBind = null;
    target.txWxBind = null;
    target.txQQBind = null;
    target.lvWx = null;
    target.lvSina = null;
    target.lvQq = null;

    // Listeners are detached through the saved views, because the fragment's fields such as lvWx
    // are already null at this point.
    wxView.setOnClickListener(null);
    wxView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    qqView.setOnClickListener(null);
    qqView = null;
  }
}
