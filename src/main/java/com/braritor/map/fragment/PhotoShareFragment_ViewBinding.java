/*
 * Wires the share fragment's views from its inflated layout into the fragment's fields, and sends
 * clicks on five views to the fragment's single onClick method. The constructor looks up each
 * required view by id and casts it to its field type. It also keeps each clicked view in a private
 * field, so that unbind can later detach the listeners after it has nulled the fragment's fields.
 * Build one binding per inflated layout and unbind it once; a second unbind throws
 * IllegalStateException.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class PhotoShareFragment_ViewBinding implements Unbinder {
  private PhotoShareFragment target;

  /**
   * These view fields exist only so unbind can reach the clickable views again; iv_close has no
   * field on the fragment, so viewIvClose is its only reference.
   */
  private View viewTvSave;

  private View viewTvPyq;

  private View viewTvWeixi;

  private View viewTvQq;

  private View viewIvClose;

  @UiThread
  public PhotoShareFragment_ViewBinding(final PhotoShareFragment target, View source) {
    this.target = target;

    View view;
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    // The view is looked up once and used for two things: it is cast into the fragment's field and
    // it gets a click listener. The description names both, so a missing-id error points at the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    // All five debounced listeners call the same target.onClick, so the fragment must tell the
    // clicks apart by the view it is passed, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tv_minus, "field 'tvMinus'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_pyq, "field 'tvPyq' and method 'onClick'");
    target.tvPyq = Utils.castView(view, R.id.tv_pyq, "field 'tvPyq'", TextView.class);
    viewTvPyq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixi, "field 'tvWeixi' and method 'onClick'");
    target.tvWeixi = Utils.castView(view, R.id.tv_weixi, "field 'tvWeixi'", TextView.class);
    viewTvWeixi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'onClick'");
    target.tvQq = Utils.castView(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
    viewTvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvMinus = Utils.findRequiredViewAsType(source, R.id.lv_minus, "field 'lvMinus'", LinearLayout.class);
    // iv_close is looked up only for its click handler and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoShareFragment target = this.target;
    // Clearing target first means a repeated unbind fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvSave = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvMinus = null;
    target.ivCode = null;
    target.scrollview = null;
    target.tvPyq = null;
    target.tvWeixi = null;
    target.tvQq = null;
    target.lvMinus = null;

    // The anonymous listeners capture the fragment, so removing them breaks the path from the
    // views back to it.
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvPyq.setOnClickListener(null);
    viewTvPyq = null;
    viewTvWeixi.setOnClickListener(null);
    viewTvWeixi = null;
    viewTvQq.setOnClickListener(null);
    viewTvQq = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
