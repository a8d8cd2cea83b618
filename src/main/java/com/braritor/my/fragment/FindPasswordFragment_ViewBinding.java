/*
 * Wires FindPasswordFragment to its layout. The country and next views get debounced click
 * listeners that both call the fragment's onClick, which switches on the view id. The phone field
 * gets a TextWatcher that forwards each change to the fragment's afterTextChanged. The watcher and
 * the clicked views are kept here so unbind can detach exactly those listeners and then refuse a
 * second call.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class FindPasswordFragment_ViewBinding implements Unbinder {
  private FindPasswordFragment target;

  private View findCountryView;

  private TextWatcher findPhoneTextWatcher;

  private View findPhoneView;

  private View findNextView;

  @UiThread
  public FindPasswordFragment_ViewBinding(final FindPasswordFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.find_country, "field 'findCountry' and method 'onClick'");
    target.findCountry = Utils.castView(view, R.id.find_country, "field 'findCountry'", TextView.class);
    findCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_phone, "field 'findPhone' and method 'afterTextChanged'");
    target.findPhone = Utils.castView(view, R.id.find_phone, "field 'findPhone'", EditText.class);
    findPhoneView = view;
    // Only onTextChanged forwards, so the fragment's afterTextChanged is called during the text
    // change, not after it. castParam converts the CharSequence to Editable and throws with a
    // message naming both methods if it is not one. The other two callbacks do nothing.
    findPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(Utils.<Editable>castParam(p0, "onTextChanged", 0, "afterTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(findPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.find_next, "field 'findNext' and method 'onClick'");
    target.findNext = Utils.castView(view, R.id.find_next, "field 'findNext'", TextView.class);
    findNextView = view;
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
    FindPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findCountry = null;
    target.findPhone = null;
    target.findNext = null;

    findCountryView.setOnClickListener(null);
    findCountryView = null;
    ((TextView) findPhoneView).removeTextChangedListener(findPhoneTextWatcher);
    findPhoneTextWatcher = null;
    findPhoneView = null;
    findNextView.setOnClickListener(null);
    findNextView = null;
  }
}
