/*
 * Wires BindPhoneFragment's five view fields to its layout. Clicks on the country and next views
 * go to the fragment's single onClick, and each text change of the phone field is forwarded to
 * afterTextChanged. Views that carry listeners are kept in fields so unbind can remove those
 * listeners. unbind also nulls the fragment's fields and throws if it is called a second time.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

/**
 * 第三方登录用户绑定手机号
 */
public class BindPhoneFragment_ViewBinding implements Unbinder {
  private BindPhoneFragment target;

  private View countryView;
  private View phoneView;
  /**
   * Kept so unbind can remove exactly this watcher from the phone field, since removal matches by
   * instance.
   */
  private TextWatcher phoneTextWatcher;
  private View nextView;

  @UiThread
  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    target.bindAvatar = Utils.findRequiredViewAsType(source, R.id.bind_avatar, "field 'bindAvatar'", ImageView.class);
    target.bindNickname = Utils.findRequiredViewAsType(source, R.id.bind_nickname, "field 'bindNickname'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bind_country, "field 'bindCountry' and method 'onClick'");
    target.bindCountry = Utils.castView(view, R.id.bind_country, "field 'bindCountry'", TextView.class);
    countryView = view;
    // The country and next views share one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone, "field 'bindPhone' and method 'afterTextChanged'");
    target.bindPhone = Utils.castView(view, R.id.bind_phone, "field 'bindPhone'", EditText.class);
    phoneView = view;
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, passing the text cast to Editable; the before and after
        // callbacks do nothing. So the fragment's afterTextChanged runs once per change, during
        // onTextChanged.
        target.afterTextChanged(Utils.<Editable>castParam(p0, "onTextChanged", 0, "afterTextChanged", 0));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.bind_next, "field 'bindNext' and method 'onClick'");
    target.bindNext = Utils.castView(view, R.id.bind_next, "field 'bindNext'", TextView.class);
    nextView = view;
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
    BindPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindAvatar = null;
    target.bindNickname = null;
    target.bindCountry = null;
    target.bindPhone = null;
    target.bindNext = null;

    countryView.setOnClickListener(null);
    countryView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
