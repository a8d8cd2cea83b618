/*
 * Lets a user who signed in through a third-party account enter a phone number for a chosen
 * country. It checks the number with the server, asks the server to send an SMS, and then moves to
 * the password screen with the number and the social user. The social user comes from the
 * arguments set in newInstance and fills the avatar and nickname. The country starts as the
 * session's latest country and changes whenever a CountryEvent arrives. The next button is enabled
 * only for numbers longer than five characters.
 */
package com.braritor.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.SocialUser;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.country.Country;
import com.braritor.my.event.CountryEvent;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

/**
 * 第三方登录用户绑定手机号
 */
public class BindPhoneFragment extends BaseEventFragment {
    @BindView(R.id.bind_avatar)
    ImageView bindAvatar;
    @BindView(R.id.bind_nickname)
    TextView bindNickname;
    @BindView(R.id.bind_country)
    TextView bindCountry;
    @BindView(R.id.bind_phone)
    EditText bindPhone;
    @BindView(R.id.bind_next)
    TextView bindNext;

    /**
     * Read from the arguments in onActivityCreated; it is passed on unchanged to
     * PasswordConfirmFragment.
     */
    private SocialUser userInfo;
    /**
     * Set in onActivityCreated and replaced by each CountryEvent; its cca2 and calling code go
     * into the phone check request.
     */
    private Country selectedCountry;

    /**
     * userInfo is kept in the arguments, so a fragment recreated by the system still has it.
     */
    public static BindPhoneFragment newInstance(SocialUser userInfo) {
        BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("userInfo", userInfo);
        bindPhoneFragment.setArguments(args);
        return bindPhoneFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments or without a stored user, the method returns before it sets the title,
        // country or avatar, and selectedCountry stays null.
        userInfo = getArguments() == null ? null : (SocialUser) getArguments().getSerializable("userInfo");
        if (null == userInfo) {
            return;
        }
        setTitle("绑定账号");
        selectedCountry = UserSession.getLatestCountry();
        // The name and the calling code are joined by a single space.
        bindCountry.setText(selectedCountry.getName() + " " + selectedCountry.getCallingcode());
        // The avatar is drawn as a circle, scaled exactly to the view, cached in memory and on
        // disk, and shown with its EXIF orientation taken into account.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new CircleBitmapDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
        ImageLoaderHelper.displayImage(userInfo.getProfileImageUrl(), bindAvatar, options);
        bindNickname.setText(userInfo.getScreenName());
    }

    @OnTextChanged(R.id.bind_phone)
    public void afterTextChanged(Editable s) {
        // Re-evaluated on every edit from the whole field rather than from s. Six or more
        // characters enable the button, so "12345" leaves it off and "123456" turns it on.
        bindNext.setEnabled(bindPhone.getText().length() > 5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent countryEvent) {
        // Arrives on the main thread, so the TextView is updated directly; the next SMS request
        // uses this country.
        selectedCountry = countryEvent.getCountry();
        bindCountry.setText(selectedCountry.getName() + " " + selectedCountry.getCallingcode());
    }

    @OnClick({R.id.bind_country, R.id.bind_next})
    public void onClick(View view) {
        // bind_country opens the country activity, and bind_next starts the two-step SMS request.
        switch (view.getId()) {
            case R.id.bind_country:
                getActivity().startActivity(new Intent(getActivity(), CountryActivity.class));
                break;
            case R.id.bind_next:
                requestSmsCode();
                break;
        }
    }

    private void requestSmsCode() {
        // Clears any error shown on the phone field before a new attempt.
        bindPhone.setError(null);
        final String phone = bindPhone.getText().toString();
        // The number is checked first, against the selected country. handleResult turns that reply
        // into a bizId string, and flatMap passes it to sendRegSMS, so the SMS is asked for only
        // after the check succeeds. An error in either step ends the chain in ErrorConsumer
        // instead of opening the next screen.
        getRestMethod().validataPhone(selectedCountry.getCca2(),
                selectedCountry.getCallingcode(), phone)
                .compose(RxTransformers.handleResult())
                .flatMap(new Function<String, Publisher<HttpResponse<String>>>() {
                    @Override
                    public Publisher<HttpResponse<String>> apply(@NonNull String bizId) throws Exception {
                        return getRestMethod().sendRegSMS(bizId);
                    }
                }).compose(RxTransformers.<HttpResponse<String>>io_main(LoadingStyle.NO))
                .compose(RxTransformers.<String>handleResult())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String bizId) throws Exception {
                        // The bizId from the SMS reply is not used; the phone and the third-party
                        // user move on to the password screen.
                        toNewFragment(PasswordConfirmFragment.newInstance(phone, userInfo));
                    }
                }, new ErrorConsumer());

    }
}
