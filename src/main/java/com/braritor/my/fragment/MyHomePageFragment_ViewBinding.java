/*
 * Links each @BindView field of MyHomePageFragment to its view in the inflated layout, and nulls
 * them all again on unbind. The constructor runs from ButterKnife.bind in onCreateView, and the
 * object it returns is the Unbinder that clears the fields later.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

/**
 * One instance serves one bind. unbind may be called only once per instance.
 */
public class MyHomePageFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private MyHomePageFragment target;

  @UiThread
  public MyHomePageFragment_ViewBinding(MyHomePageFragment target, View source) {
    this.target = target;

    // Each assignment writes straight into the fragment's package-private field, so the fields
    // cannot be made private.
    target.myHomepageInfoBackground = Utils.findRequiredViewAsType(source, R.id.my_homepage_info_background, "field 'myHomepageInfoBackground'", ImageView.class);
    target.myHomepageAddFriend = Utils.findRequiredViewAsType(source, R.id.my_homepage_add_friend, "field 'myHomepageAddFriend'", TextView.class);
    target.myHomepageRealNameAuthentication = Utils.findRequiredViewAsType(source, R.id.my_homepage_real_name_authentication, "field 'myHomepageRealNameAuthentication'", ImageView.class);
    target.myHomepageAuthentication = Utils.findRequiredViewAsType(source, R.id.my_homepage_authentication, "field 'myHomepageAuthentication'", ImageView.class);
    target.myHomepageStar = Utils.findRequiredViewAsType(source, R.id.my_homepage_star, "field 'myHomepageStar'", ImageView.class);
    target.myHomepageAvatar = Utils.findRequiredViewAsType(source, R.id.my_homepage_avatar, "field 'myHomepageAvatar'", ImageView.class);
    target.myHomepageRealName = Utils.findRequiredViewAsType(source, R.id.my_homepage_real_name, "field 'myHomepageRealName'", ImageView.class);
    target.myHomepageNoUser = Utils.findRequiredViewAsType(source, R.id.my_homepage_no_user, "field 'myHomepageNoUser'", TextView.class);
    target.myHomepageUserName = Utils.findRequiredViewAsType(source, R.id.my_homepage_user_name, "field 'myHomepageUserName'", TextView.class);
    target.myHomepageUserAge = Utils.findRequiredViewAsType(source, R.id.my_homepage_user_age, "field 'myHomepageUserAge'", TextView.class);
    target.myHomepageUserAddress = Utils.findRequiredViewAsType(source, R.id.my_homepage_user_address, "field 'myHomepageUserAddress'", TextView.class);
    target.myHomepageUser = Utils.findRequiredViewAsType(source, R.id.my_homepage_user, "field 'myHomepageUser'", LinearLayout.class);
    target.myHomepageVoiceSeconds = Utils.findRequiredViewAsType(source, R.id.my_homepage_voice_seconds, "field 'myHomepageVoiceSeconds'", TextView.class);
    target.myHomepageVoiceImage = Utils.findRequiredViewAsType(source, R.id.my_homepage_voice_image, "field 'myHomepageVoiceImage'", ImageView.class);
    target.myHomepageVoice = Utils.findRequiredViewAsType(source, R.id.my_homepage_voice, "field 'myHomepageVoice'", LinearLayout.class);
    target.myHomepageIntegration = Utils.findRequiredViewAsType(source, R.id.my_homepage_integration, "field 'myHomepageIntegration'", TextView.class);
    target.myHomepageCoin = Utils.findRequiredViewAsType(source, R.id.my_homepage_coin, "field 'myHomepageCoin'", LinearLayout.class);
    target.myHomepagePraise = Utils.findRequiredViewAsType(source, R.id.my_homepage_praise, "field 'myHomepagePraise'", TextView.class);
    target.myHomepageOrder = Utils.findRequiredViewAsType(source, R.id.my_homepage_order, "field 'myHomepageOrder'", TextView.class);
    // The fields must match the @BindView declarations one for one. Adding a view means adding
    // both its lookup here and its reset in unbind.
    target.myHomepageSetting = Utils.findRequiredViewAsType(source, R.id.my_homepage_setting, "field 'myHomepageSetting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the views can still be
    // nulled through it.
    MyHomePageFragment target = this.target;
    // A second call throws IllegalStateException instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these resets, any fragment code that reads a view field gets null.
    target.myHomepageInfoBackground = null;
    target.myHomepageAddFriend = null;
    target.myHomepageRealNameAuthentication = null;
    target.myHomepageAuthentication = null;
    target.myHomepageStar = null;
    target.myHomepageAvatar = null;
    target.myHomepageRealName = null;
    target.myHomepageNoUser = null;
    target.myHomepageUserName = null;
    target.myHomepageUserAge = null;
    target.myHomepageUserAddress = null;
    target.myHomepageUser = null;
    target.myHomepageVoiceSeconds = null;
    target.myHomepageVoiceImage = null;
    target.myHomepageVoice = null;
    target.myHomepageIntegration = null;
    target.myHomepageCoin = null;
    target.myHomepagePraise = null;
    target.myHomepageOrder = null;
    target.myHomepageSetting = null;
  }
}
