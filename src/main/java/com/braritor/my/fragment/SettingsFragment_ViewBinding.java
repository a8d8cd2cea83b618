/*
 * Connects every @BindView field of SettingsFragment to its view in the inflated layout by id and
 * expected type. No listeners are attached here, because the fragment wires its own clicks through
 * RxView and the switch listener. unbind clears the target reference first and then sets each view
 * field back to null.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.map.view.MySlipSwitch;
import com.braritor.yj_ecopark.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. After unbind it is null and marks the bindings as cleared.
   */
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of another type. The description
    // string names the field in that error.
    target.settingAccountAndSecurity = Utils.findRequiredViewAsType(source, R.id.setting_account_and_security, "field 'settingAccountAndSecurity'", TextView.class);
    target.settingPush = Utils.findRequiredViewAsType(source, R.id.setting_push, "field 'settingPush'", TextView.class);
    // The ear-mode row must be a MySlipSwitch, since the fragment calls its switch-specific
    // methods.
    target.settingEarMode = Utils.findRequiredViewAsType(source, R.id.setting_ear_mode, "field 'settingEarMode'", MySlipSwitch.class);
    target.settingCacheSize = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'settingCacheSize'", TextView.class);
    target.settingClearCache = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'settingClearCache'", FrameLayout.class);
    target.settingImCacheSize = Utils.findRequiredViewAsType(source, R.id.setting_im_cache_size, "field 'settingImCacheSize'", TextView.class);
    target.settingClearImCache = Utils.findRequiredViewAsType(source, R.id.setting_clear_im_cache, "field 'settingClearImCache'", FrameLayout.class);
    target.settingFeedback = Utils.findRequiredViewAsType(source, R.id.setting_feedback, "field 'settingFeedback'", TextView.class);
    target.settingCommont = Utils.findRequiredViewAsType(source, R.id.setting_commont, "field 'settingCommont'", TextView.class);
    target.settingAboutUs = Utils.findRequiredViewAsType(source, R.id.setting_about_us, "field 'settingAboutUs'", TextView.class);
    target.settingServer = Utils.findRequiredViewAsType(source, R.id.setting_server, "field 'settingServer'", LinearLayout.class);
    target.settingLogout = Utils.findRequiredViewAsType(source, R.id.setting_logout, "field 'settingLogout'", LinearLayout.class);
    target.settingVersion = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'settingVersion'", TextView.class);
    target.settingCheckVersion = Utils.findRequiredViewAsType(source, R.id.setting_check_version, "field 'settingCheckVersion'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view tree. Any use of these fields
    // after unbind gets null.
    target.settingAccountAndSecurity = null;
    target.settingPush = null;
    target.settingEarMode = null;
    target.settingCacheSize = null;
    target.settingClearCache = null;
    target.settingImCacheSize = null;
    target.settingClearImCache = null;
    target.settingFeedback = null;
    target.settingCommont = null;
    target.settingAboutUs = null;
    target.settingServer = null;
    target.settingLogout = null;
    target.settingVersion = null;
    target.settingCheckVersion = null;
  }
}
