/*
 * Second step of phone registration: shows the phone number from step one, runs a 60-second resend
 * countdown, and collects the SMS code and a password. Confirm stays disabled until there is a
 * code and a password of at least 6 characters. Confirm registers with the cached location, binds
 * a third-party user if one was passed in, and stores the account in UserSession. It then loads
 * the user's zone data, posts a TypeInfo(0) event and moves on to SupplementFragment. The
 * countdown is a Handler chain whose message what value drops by one each second.
 */
package com.braritor.my.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.baidu.location.BDLocation;
import com.braritor.base.BaseFragment;
import com.braritor.communal.util.LocationCache;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.SocialUser;
import com.braritor.my.country.UserAccount;
import com.braritor.my.country.UserInfo;
import com.braritor.my.event.AccountDetails;
import com.braritor.yj_ecopark.R;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

/**
 * 注册第二页，确认密码
 */
public class PasswordConfirmFragment extends BaseFragment {

    @BindView(R.id.register_phone_number)
    TextView registerPhoneNumber;
    @BindView(R.id.register_validate_code)
    EditText registerValidateCode;
    @BindView(R.id.register_password)
    EditText registerPassword;
    @BindView(R.id.register_confirm)
    TextView registerConfirm;
    @BindView(R.id.register_send_validate)
    TextView registerSendValidate;
    @BindView(R.id.register_validate_count_down)
    TextView registerValidateCountDown;

    private static final String ARG_PHONE_NUMBER = "phone_number";
    private static final String ARG_SOCIAL_USER = "social_user";

    /**
     * Set by newInstance and kept in the arguments, so it is restored after the system
     * recreates the fragment.
     */
    String phoneNumber;
    /** The third-party user from bind-phone, bound to the account once it is registered; null otherwise. */
    SocialUser socialUser;
    /**
     * Created in onActivityCreated. The send-code success handler posts to it, so it must exist
     * before that click.
     */
    Handler countDownHandler;

    /**
     * Value the countdown starts from, in seconds. Both the first countdown and every resend start
     * here.
     */
    private final int countDownSeconds = 60;

    public static PasswordConfirmFragment newInstance(String phoneNumber) {
        PasswordConfirmFragment fragment = new PasswordConfirmFragment();
        // Set on the field for immediate use and also kept in the arguments bundle.
        // onActivityCreated reads the value back from the bundle.
        fragment.phoneNumber = phoneNumber;
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public static PasswordConfirmFragment newInstance(String phoneNumber, SocialUser socialUser) {
        PasswordConfirmFragment fragment = newInstance(phoneNumber);
        fragment.socialUser = socialUser;
        // getArguments is non-null here because the one-argument newInstance has just set it. The
        // social user goes into the same bundle as a Serializable.
        fragment.getArguments().putSerializable(ARG_SOCIAL_USER, socialUser);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_confirm, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The bundle is absent only when the fragment was built without newInstance. The fields
        // then keep whatever they already hold.
        if (args != null) {
            phoneNumber = args.getString(ARG_PHONE_NUMBER);
            socialUser = (SocialUser) args.getSerializable(ARG_SOCIAL_USER);
        }
        registerPhoneNumber.setText(phoneNumber);

        // The Handler is created here on the main thread, so countDownCallback runs there and can
        // touch views.
        countDownHandler = new Handler(countDownCallback);
        // Starts at 60. The label shows 60 down to 1, one second apart, and the message at 0 swaps
        // the countdown for the resend button.
        countDownHandler.sendEmptyMessage(countDownSeconds);
    }

    // message.what carries the seconds left until the code can be resent
    Handler.Callback countDownCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning without posting another message ends the chain while the fragment is
            // detached or hidden.
            if (!isAdded() || !isVisible()) {
                return true;
            }
            if (msg.what > 0) {
                registerValidateCountDown.setText(getString(R.string.resend_count_down, msg.what));
                // Each tick posts the next value, one lower, for 1000 ms later.
                countDownHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
            } else {
                registerValidateCountDown.setVisibility(View.GONE);
                registerSendValidate.setVisibility(View.VISIBLE);
            }
            return true;
        }
    };

    @OnClick({R.id.register_confirm, R.id.register_send_validate, R.id.register_change_password_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_confirm:
                registerAccount();
                break;
            case R.id.register_send_validate:
                // On success the countdown restarts at 60 and replaces the resend button. On
                // failure ErrorConsumer handles the error and the resend button stays visible.
                getRestMethod().sendRegSMS(phoneNumber)
                        .compose(RxTransformers.handleResult())
                        .compose(RxTransformers.io_main(LoadingStyle.CENTER))
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String o) throws Exception {
                                showToast("已发送");
                                registerValidateCountDown.setVisibility(View.VISIBLE);
                                countDownHandler.sendEmptyMessage(countDownSeconds);
                                registerSendValidate.setVisibility(View.GONE);
                            }
                        }, new ErrorConsumer());

                break;
            case R.id.register_change_password_status:
                // Selected means the password is currently shown. Each tap switches between the
                // masked and visible password input types.
                if (view.isSelected()) {
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Moves the cursor back to the end of the password after the input type changes.
                registerPassword.setSelection(registerPassword.getText().length());
                view.setSelected(!view.isSelected());
                break;
        }
    }

    @OnTextChanged({R.id.register_validate_code, R.id.register_password})
    public void afterTextChanged(Editable s) {
        // Both fields share this listener, so a change in either one re-evaluates the rule. For
        // example, a 5-character password keeps confirm disabled and a 6-character one enables it
        // once any code is entered.
        registerConfirm.setEnabled(registerPassword.getText().length() > 5 && registerValidateCode.getText().length() > 0);
    }

    private void registerAccount() {
        // Clears old field errors before a new attempt.
        registerValidateCode.setError(null);
        registerPassword.setError(null);
        String code = registerValidateCode.getText().toString();
        String password = registerPassword.getText().toString();
        // The location is optional. With no cached fix, city, latitude and longitude are all sent
        // as null, which is why boxed Doubles are used.
        BDLocation currentLocation = LocationCache.getInstance().getCurrentLocation();
        String city = currentLocation == null ? null : currentLocation.getCity();
        Double lat = currentLocation == null ? null : currentLocation.getLatitude();
        Double lon = currentLocation == null ? null : currentLocation.getLongitude();
        // Also sends the device id from UserSession and Build.MODEL. handleResult turns the
        // response into the UserAccount, or into an error for ErrorConsumer.
        getRestMethod().registerByPhone(phoneNumber, password, code, city, lat, lon, 1, UserSession.getUUID(), Build.MODEL)
                .compose(RxTransformers.handleResult())
                .flatMap(new Function<UserAccount, Publisher<UserAccount>>() {
                    @Override
                    public Publisher<UserAccount> apply(@NonNull UserAccount account) throws Exception {
                        // From bind-phone, the third-party user is bound to the new account, so
                        // its next third-party login finds it.
                        return socialUser == null ? Flowable.just(account) : getRestMethod()
                                .bindPhoneThirdAccount(account.getAccount().getId(), socialUser.getId(),
                                        socialUser.getOpenId(), socialUser.getUnionid())
                                .compose(RxTransformers.<UserAccount>handleResult());
                    }
                })
                .doOnNext(new Consumer<UserAccount>() {
                    @Override
                    public void accept(@NonNull UserAccount account) throws Exception {
                        // The account is stored in the session before the zone request, so the
                        // user stays signed in even if myZone fails afterwards.
                        UserSession.setUser(account);
                    }
                })
                .flatMap(new Function<UserAccount, Publisher<HttpResponse<UserInfo>>>() {
                    @Override
                    public Publisher<HttpResponse<UserInfo>> apply(@NonNull UserAccount userAccount) throws Exception {
                        // Fetches the zone data for the id of the newly registered, and possibly
                        // newly bound, account.
                        return getRestMethod().myZone(userAccount.getAccount().getId());
                    }
                })
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(@NonNull UserInfo userInfo) throws Exception {
                        // Caches the zone data in UserSession as the home page for the new
                        // account.
                        UserSession.setMyHomePage(userInfo);
                        showToast("注册成功");
                        EventBus.getDefault().post(new AccountDetails.TypeInfo(0));
                        // Moves on to the next registration step only after the session and home
                        // page are both stored.
                        toNewFragment(new SupplementFragment());
                    }
                }, new ErrorConsumer());
    }
}
