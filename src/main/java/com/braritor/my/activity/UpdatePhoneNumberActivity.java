/*
 * Runs a two-step flow for changing, or binding for the first time, the signed-in user's phone
 * number. The activity only hosts the first fragment. That fragment takes the new number, a
 * country and, when a number already exists, the old password; it validates the number, requests
 * an SMS, and on success replaces itself with the second fragment, passing the number and password
 * as arguments. The second fragment runs a resend countdown, enables commit only for a valid code
 * and sends updatePhone; on completion it returns RESULT_OK and finishes the activity. Country
 * choices reach the first fragment as a CountryEvent.
 */
package com.braritor.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseActivity;
import com.braritor.base.BaseEventFragment;
import com.braritor.base.BaseFragment;
import com.braritor.communal.util.StringValidator;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.my.country.Country;
import com.braritor.my.event.CountryEvent;
import com.braritor.my.widget.SmsButton;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdatePhoneNumberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title covers the change case. The first fragment switches it to the binding title
        // when the user has no number.
        setTitle("修改绑定手机");
        // The fragment is added only on a fresh start; after a recreation the saved fragments are
        // restored instead.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new UpdatePhoneNumberStepFirstFragment())
                    .commit();
        }
    }

    /**
     * 新手机號碼和旧密码
     */
    public static class UpdatePhoneNumberStepFirstFragment extends BaseEventFragment {

        @BindView(R.id.tv_phone_des)
        TextView tvPhoneDes;
        @BindView(R.id.et_new_phone)
        EditText etNewPhone;
        @BindView(R.id.et_old_pwd)
        EditText etOldPwd;
        @BindView(R.id.btn_next_step)
        Button   btnNextStep;
        @BindView(R.id.password_devider)
        View     devider;
        @BindView(R.id.ll_password)
        View     passwordContainer;
        @BindView(R.id.choose_country)
        TextView choose_country;

        /**
         * Starts as the session's latest country and is replaced by setData. clickNextStep reads
         * its calling code and cca2 on each tap.
         */
        Country country;

        /**
         * The number the user holds now. An empty value means the screen binds a first number
         * rather than changing one.
         */
        private String phoneNum;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_update_phone_number, container, false);
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            phoneNum = UserSession.getCurrentUserDetail().getPhoneNum();
            country = UserSession.getLatestCountry();
            // With no current number there is no old password to check, so its row and divider are
            // hidden and etOldPwd stays empty. clickNextStep then sends "" as the password.
            if (TextUtils.isEmpty(phoneNum)) {
                setTitle("绑定手机");
                passwordContainer.setVisibility(View.GONE);
                devider.setVisibility(View.GONE);
                tvPhoneDes.setText("手机号");
                btnNextStep.setText("下一步验证手机");
            }
        }

        @OnClick(R.id.btn_next_step)
        public void clickNextStep(View v) {
            // Trimmed first, so a number made only of spaces counts as empty and stops here.
            final String phone = etNewPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号不能为空！");
                return;
            }
            String callingcode = country.getCallingcode();
            String cca2 = country.getCca2();
            final String oldPwd = etOldPwd.getText().toString().trim();
            // validataPhone receives the country's cca2 and calling code along with the number.
            // The first handleResult unwraps its response into a String, and flatMap passes that
            // string, not the typed input, to sendFixPhoneSMS. The second handleResult unwraps the
            // SMS response. An error in either request goes to ErrorConsumer, and the fragment
            // stays on this step.
            getRestMethod()
                    .validataPhone(cca2, callingcode, phone)
                    .compose(RxTransformers.<String>handleResult())
                    .flatMap(new Function<String, Publisher<HttpResponse<String>>>() {
                        @Override
                        public Publisher<HttpResponse<String>> apply(@NonNull String s) throws Exception {
                            return getRestMethod().sendFixPhoneSMS(UserSession.getCurrentAccountId(), s,
                                    oldPwd);
                        }
                    })
                    .compose(RxTransformers.<String>io_main(LoadingStyle.CENTER))
                    .compose(RxTransformers.<String>handleResult())
                    .subscribe(new Consumer<String>() {
                                   @Override
                                   public void accept(@NonNull String s) throws Exception {
                                       // The password is read from the field again here. The
                                       // number passed on is the trimmed text typed in this step,
                                       // not the string validataPhone returned.
                                       String pwd = etOldPwd.getText().toString().trim();
                                       UpdatePhoneNumberStepSecondFragment f = new UpdatePhoneNumberStepSecondFragment();
                                       Bundle bundle = new Bundle();
                                       bundle.putString(UpdatePhoneNumberStepSecondFragment.EXTRA_PHONE_NUM, phone);
                                       bundle.putString(UpdatePhoneNumberStepSecondFragment.EXTRA_PWD, pwd);
                                       f.setArguments(bundle);
                                       toNewFragment(f);
                                   }
                               },
                            new ErrorConsumer()
                    );
        }

        @OnClick(R.id.choose_country)
        public void clickChooseCountry(View v) {
            // No result is awaited here; the chosen country reaches this fragment only through
            // onEvent.
            startActivity(new Intent(getActivity(), CountryActivity.class));
        }

        /**
         * Updates the country used by the next clickNextStep and shows its calling code with a
         * plus sign, e.g. calling code "44" is shown as "+44".
         */
        public void setData(Country country) {
            this.country = country;
            choose_country.setText("+" + country.getCallingcode());
        }

        /**
         * ThreadMode.MAIN delivers the event on the main thread, which setData needs because it
         * writes to a TextView.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(CountryEvent e) {
            setData(e.getCountry());
        }
    }

    /**
     * 验证码
     */
    public static class UpdatePhoneNumberStepSecondFragment extends BaseFragment {
        /**
         * The key handed to SmsButton each time a countdown starts, both on entry and after a
         * resend.
         */
        private static final String PREF_KEY_COUNTDOWN = "pref_key_update_phone_countdown";
        /**
         * Argument keys that the first step fills before switching. onActivityCreated reads both.
         */
        public static final  String EXTRA_PHONE_NUM    = "extra_phone_num";
        public static final  String EXTRA_PWD          = "extra_pwd";

        @BindView(R.id.et_sms_code)
        EditText  etSmsCode;
        @BindView(R.id.btn_request_sms_code)
        SmsButton btnGetSms;
        @BindView(R.id.btn_commit)
        Button    btnCommit;

        private String phoneNum;
        private String pwd;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_update_phone_number_step_second, container, false);
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The fragment must be created with these arguments, as clickNextStep does. Without a
            // Bundle, getArguments returns null and this line throws.
            phoneNum = getArguments().getString(EXTRA_PHONE_NUM);
            pwd = getArguments().getString(EXTRA_PWD);
            // The first step already sent one SMS, so the countdown starts at once instead of
            // waiting for a tap.
            btnGetSms.startCountdown(PREF_KEY_COUNTDOWN);
            // Stays disabled until the watcher below sees a code that StringValidator accepts.
            btnCommit.setEnabled(false);
            etSmsCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-checked after every edit, so deleting characters can disable commit
                    // again.
                    btnCommit.setEnabled(isSmsCodeValid());
                }
            });
        }

        private boolean isSmsCodeValid() {
            String smsCode = etSmsCode.getText().toString().trim();
            return StringValidator.isSmsCode(smsCode);
        }

        @OnClick(R.id.btn_commit)
        public void clickCommit(View v) {
            String smsCode = etSmsCode.getText().toString().trim();
            // updatePhone sends the account id, the number from the first step and the trimmed
            // code. The success consumer shows a message and calls updateMyHomePage, and errors go
            // to ErrorConsumer.
            getRestMethod()
                    .updatePhone(UserSession.getCurrentAccountId(), phoneNum, smsCode)
                    .compose(RxTransformers.<String>handleResult())
                    .compose(RxTransformers.<String>io_main(LoadingStyle.CENTER))
                    .subscribe(new Consumer<String>() {
                                   @Override
                                   public void accept(@NonNull String s) throws Exception {
                                       btnGetSms.reset();
                                       // Reads the session's number before updateMyHomePage runs.
                                       // An empty value picks the binding message; any other value
                                       // picks the change message.
                                       if (TextUtils.isEmpty(UserSession.getCurrentUserDetail().getPhoneNum())) {
                                           showToast("绑定成功");
                                       } else {
                                           showToast("修改成功");
                                       }
                                       UserSession.updateMyHomePage();
                                   }
                               },
                            new ErrorConsumer(),
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            }
                    );
        }

        @OnClick(R.id.btn_request_sms_code)
        public void clickRequestSmsCode(View v) {
            // Resends the SMS with the same number and password as the first step. The countdown
            // restarts only when the request succeeds.
            getRestMethod().sendFixPhoneSMS(UserSession.getCurrentAccountId(), phoneNum, pwd)
                    .compose(RxTransformers.<String>io_main(LoadingStyle.NO))
                    .compose(RxTransformers.<String>handleResult())
                    .subscribe(new Consumer<String>() {
                                   @Override
                                   public void accept(@NonNull String s) throws Exception {
                                       btnGetSms.startCountdown(PREF_KEY_COUNTDOWN);
                                   }
                               },
                            new ErrorConsumer()
                    );
        }

        @Override
        public void onDestroyView() {
            // Saved while btnGetSms is still bound, before the base class tears the view down.
            btnGetSms.saveCountdown();
            super.onDestroyView();
        }

    }
}
