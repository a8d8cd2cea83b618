/*
 * Shows the signed-in user's profile (avatar, badges, praise count, points, location, voice intro)
 * or a signed-out placeholder, and sends taps to other screens. refreshUserInfo reads the profile
 * cached in UserSession and passes it to showUserInfo. It runs when the activity is created and
 * again on each account refresh or change event. Five of the seven tappable views go through
 * checkLogin, which sends a signed-out user to UserActivity instead of the target screen. The
 * avatar load listener blurs the loaded photo, or a default drawable, into the header background,
 * and lastImageUri stops the same URI from being blurred twice in a row.
 */
package com.braritor.my.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.base.MapApplication;
import com.braritor.communal.util.BitmapUtil;
import com.braritor.communal.util.GenderViewUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.my.activity.EditUserActivity;
import com.braritor.my.activity.MyOderActivity;
import com.braritor.my.activity.PraiseGivenActivity;
import com.braritor.my.activity.SettingActivity;
import com.braritor.my.activity.UserActivity;
import com.braritor.my.country.UserInfo;
import com.braritor.my.event.AccountDetails;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHomePageFragment extends BaseEventFragment {
	/**
	 * Filled in by ButterKnife.bind in onCreateView and set back to null by
	 * MyHomePageFragment_ViewBinding.unbind, so these fields are usable only between those two
	 * calls.
	 */
	@BindView(R.id.my_homepage_info_background)
	ImageView myHomepageInfoBackground;
	@BindView(R.id.my_homepage_add_friend)
	TextView myHomepageAddFriend;
	@BindView(R.id.my_homepage_real_name_authentication)
	ImageView myHomepageRealNameAuthentication;
	@BindView(R.id.my_homepage_authentication)
	ImageView myHomepageAuthentication;
	@BindView(R.id.my_homepage_star)
	ImageView myHomepageStar;
	@BindView(R.id.my_homepage_avatar)
	ImageView myHomepageAvatar;
	@BindView(R.id.my_homepage_real_name)
	ImageView myHomepageRealName;
	@BindView(R.id.my_homepage_no_user)
	TextView myHomepageNoUser;
	@BindView(R.id.my_homepage_user_name)
	TextView myHomepageUserName;
	@BindView(R.id.my_homepage_user_age)
	TextView myHomepageUserAge;
	@BindView(R.id.my_homepage_user_address)
	TextView myHomepageUserAddress;
	@BindView(R.id.my_homepage_user)
	LinearLayout myHomepageUser;
	@BindView(R.id.my_homepage_voice_seconds)
	TextView myHomepageVoiceSeconds;
	@BindView(R.id.my_homepage_voice_image)
	ImageView myHomepageVoiceImage;
	@BindView(R.id.my_homepage_voice)
	LinearLayout myHomepageVoice;
	@BindView(R.id.my_homepage_integration)
	TextView myHomepageIntegration;
	@BindView(R.id.my_homepage_coin)
	LinearLayout myHomepageCoin;
	@BindView(R.id.my_homepage_praise)
	TextView myHomepagePraise;
	@BindView(R.id.my_homepage_order)
	TextView myHomepageOrder;
	@BindView(R.id.my_homepage_setting)
	TextView myHomepageSetting;
	/**
	 * URI of the image last blurred into the header background. showUserInfo(null) resets it to
	 * "LAST" so the next completed load, including a null URI, is blurred again rather than
	 * skipped as a repeat.
	 */
	String lastImageUri = "LAST";
	Integer defaultSize = 32;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_homepage, container, false);
        // Binding must come before onActivityCreated, which reads the bound views straight away.
        ButterKnife.bind(this, view);
        return view;
    }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setContentViewStyle(1);

		// Runs before the click handlers are set up, so the points URL tag read by the coin click
		// is already in place.
		refreshUserInfo();

		// throttleFirst lets the first tap through and drops any tap in the next 2 seconds, so a
		// double tap opens one screen. This handler checks the session itself, so a signed-out
		// user lands on UserActivity.
		RxView.clicks(myHomepageOrder).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (UserSession.isLogin()) {
    				startActivity(new Intent(activity, MyOderActivity.class));
                } else {
    				startActivity(new Intent(activity, UserActivity.class));
                }
            }
        });

		RxView.clicks(myHomepageSetting).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                startActivity(new Intent(activity, SettingActivity.class));
            }
        });

		RxView.clicks(myHomepageAvatar).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // checkLogin returns true after it has already opened the login screen, so the
                // edit screen opens only for a signed-in user.
                if (!checkLogin()) {
                    startActivity(new Intent(activity, EditUserActivity.class));
                }
            }
        });

		RxView.clicks(myHomepageNoUser).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The empty body is intended: for this view, the only effect wanted is the
                // redirect that checkLogin makes when nobody is signed in.
                if (checkLogin()) {
                }
            }
        });

		RxView.clicks(myHomepageUser).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (!checkLogin()) {
                    startActivity(new Intent(activity, EditUserActivity.class));
                }
            }
        });

		RxView.clicks(myHomepageCoin).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (!checkLogin()) {
                    Intent intent = new Intent(activity, com.braritor.map.activity.WebActivity.class);
                    // The URL is the point URL that refreshUserInfo stored as this view's tag. If
                    // no signed-in refresh has run yet, the tag is null and the extra is null.
                    intent.putExtra("extra_url", (String) myHomepageIntegration.getTag());
                    startActivity(intent);
                }
            }
        });

		RxView.clicks(myHomepagePraise).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (!checkLogin()) {
                    startActivity(new Intent(getActivity(), PraiseGivenActivity.class));
                }
            }
        });
	}


	/**
	 * Returns true when nobody is signed in, after starting UserActivity, and false when a user is
	 * signed in. Callers act only on false.
	 */
	private boolean checkLogin() {
		if (UserSession.isLogin()) {
			return false;
		} else {
			startActivity(new Intent(getActivity(), UserActivity.class));
			return true;
		}
	}


	/**
	 * 刷新现实用户信息
	 */
	private void refreshUserInfo() {
		if (UserSession.isLogin()) {
			// The tag holds the point URL for the coin click. The signed-out branch leaves any
			// earlier tag in place.
			myHomepageIntegration.setTag(UserSession.getCurrentMyHomePage().getPointUrl());
			showUserInfo(UserSession.getCurrentMyHomePage().getUserDetail());
			myHomepageUser.setVisibility(View.VISIBLE);
			myHomepageNoUser.setVisibility(View.GONE);
		} else {
			showUserInfo(null);
			myHomepageUser.setVisibility(View.GONE);
			myHomepageNoUser.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 显示用户信息
	 */
	private void showUserInfo(UserInfo.UserProfile info) {
		if (info == null) {
			lastImageUri = "LAST";
			// Cancels any load still running for the avatar view, so an earlier user's photo
			// cannot land after the view has been reset.
			ImageLoader.getInstance().cancelDisplayTask(myHomepageAvatar);
			// A null URI still reports back to imageLoadListener. Its null-URI branch puts the
			// blurred default drawable in the header.
			ImageLoader.getInstance().displayImage(null, myHomepageAvatar, ImageLoaderHelper.getOptions(), imageLoadListener);
			myHomepageAuthentication.setVisibility(View.GONE);
			myHomepageStar.setVisibility(View.GONE);
			myHomepageRealName.setVisibility(View.GONE);
			myHomepageRealNameAuthentication.setVisibility(View.GONE);
			myHomepageVoice.setVisibility(View.GONE);
			// "——" is the placeholder shown when there is no value.
			myHomepagePraise.setText("——");
			myHomepageIntegration.setText("——");
			myHomepageUserAddress.setText("");
		} else {
			Logger.i("info.getUserName(): " + info.getUserName());
			Logger.i("info.getUserPhoto(): " + AppConfig.getUserPhotoImageURL(info.getUserPhoto()));
			ImageLoader.getInstance().displayImage(AppConfig.getUserPhotoImageURL(info.getUserPhoto()), myHomepageAvatar, ImageLoaderHelper.getOptions(), imageLoadListener);
			// Marks the praise view as selected when the praise store records this user id as
			// already praised.
			myHomepagePraise.setSelected(MapApplication.getInstance().getSupportPraise().isOldPraised(getActivity(), info.getUserId()));
			myHomepagePraise.setText(AppConfig.getIntegrationText(getActivity(), info.getPraiseCount()));
			myHomepageUserName.setText(info.getUserName());
			myHomepageAuthentication.setVisibility(info.isIsHeadValidate() ? View.VISIBLE : View.GONE);
			myHomepageRealName.setVisibility(info.isIdentityCardVerify() ? View.VISIBLE : View.GONE);
			myHomepageRealNameAuthentication.setVisibility(info.isIdentityCardVerify() ? View.VISIBLE : View.GONE);
			GenderViewUtils.setStar(myHomepageStar, info.getUserSex(), info.isIsTourStar());
			GenderViewUtils.setSex(myHomepageUserAge, info.getUserSex(), info.getUserAgeLevel());

			// When both parts are empty the result is a single space, which trim turns to empty.
			// In that case the address text is left unchanged.
			String loc = info.getProvince() + " " + info.getCity();
			if (!TextUtils.isEmpty(loc.trim())) {
				myHomepageUserAddress.setText(loc);
			}
			// selfMoney arrives as a string. A null or non-integer value such as "12.5" makes
			// parseInt throw NumberFormatException, and the placeholder is shown instead.
			try {
				myHomepageIntegration.setText(AppConfig.getIntegrationText(getActivity(), Integer.parseInt(info.getSelfMoney())));
			} catch (NumberFormatException e) {
				myHomepageIntegration.setText("——");
			}

			// The voice row is shown only when the profile has an audio entry. Its label formats
			// the audio length into R.string.voice_seconds.
			if (TextUtils.isEmpty(info.getSelfAudio())) {
				myHomepageVoice.setVisibility(View.GONE);
			} else {
				myHomepageVoice.setVisibility(View.VISIBLE);
				myHomepageVoiceSeconds.setText(getString(R.string.voice_seconds, info.getSelfAudioLength()));
			}
		}
	}

	private ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Callbacks can arrive after the fragment is detached or hidden. getResources needs an
			// attached fragment, so the handler returns early.
			if (!isAdded() || !isVisible()) {
				return;
			}
			// A failed load always falls back to the default drawable. lastImageUri is not updated
			// here, so a later successful load of the same URI is still blurred.
			boolean isDefault = true;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.my_homepage_default_info_background);
			Bitmap blurBitmap = BitmapUtil.blurBitmap(bitmap, isDefault);
			myHomepageInfoBackground.setImageBitmap(blurBitmap);
		}

		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// Null-safe equality check. A refresh that reports the same photo URI skips the blur
			// and keeps the current background.
			if (!(lastImageUri == null ? imageUri == null : lastImageUri.equals(imageUri))) {
				boolean isDefault = false;
				// A null URI (signed out) or a null bitmap uses the default drawable, and
				// isDefault tells blurBitmap which kind it received.
				if (imageUri == null || bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.my_homepage_default_info_background);
					isDefault = true;
				}
				Bitmap blurBitmap2 = BitmapUtil.blurBitmap(bitmap, isDefault);
				myHomepageInfoBackground.setImageBitmap(blurBitmap2);
				// Recorded only after the background is set, so the next load with this URI is
				// skipped.
				lastImageUri = imageUri;
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};


	/**
	 * Both account events rebuild the whole profile. They are delivered on the main thread because
	 * they touch views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AccountEvents.AccountRefreshEvent event) {
		refreshUserInfo();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AccountEvents.AccountChangedEvent event) {
		refreshUserInfo();
	}

    /**
     * Updates only the points text, from the session's bonus points. The point URL tag and the
     * other views stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountDetails.UserPlaceholder placeholder) {
        myHomepageIntegration.setText(AppConfig.getIntegrationText(getActivity(), UserSession.getIntegration().getBonusPoints()));
    }
}
