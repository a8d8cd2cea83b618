/*
 * Shows a password-reset screen for one phone number: the user enters an SMS code and a new
 * password, and the screen sends both to the server. When the activity is created the number is
 * shown and a countdown starts at once. The countdown runs on a Handler whose message `what` holds
 * the seconds left, and each tick posts the next. When it reaches zero the countdown label is
 * hidden and the resend button appears. Resending calls sendPwdSMS and restarts the countdown when
 * the server answers 200. Confirm stays disabled until the text watchers find a password of at
 * least 6 characters and a non-empty code; then it calls resetPwd, which finishes the host
 * activity on success.
 */
package com.braritor.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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

import com.braritor.base.BaseFragment;
import com.braritor.http.LoadingStyle;
import com.braritor.http.HttpResponse;
import com.braritor.http.RxTransformers;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ResetPasswordFragment extends BaseFragment {
    /**
     * The phone number is set on the field and in arguments, so it is kept if the system
     * recreates the fragment.
     */
    public static ResetPasswordFragment newInstance(String phoneNumber) {
        ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
        resetPasswordFragment.phoneNumber = phoneNumber;
        Bundle args = new Bundle();
        // This key must match the one read in onActivityCreated, which gives the argument priority
        // over the field.
        args.putString("phoneNumber", phoneNumber);
        resetPasswordFragment.setArguments(args);
        return resetPasswordFragment;
    }

    /**
     * Set by newInstance, then overwritten from the arguments in onActivityCreated. getString
     * falls back to the current field value when the key is absent.
     */
    String phoneNumber;

    @BindView(R.id.reset_password)
    EditText resetPassword;
    @BindView(R.id.reset_validate_code)
    EditText resetValidateCode;
    @BindView(R.id.reset_send_validate)
    TextView resetSendValidate;
    @BindView(R.id.reset_phone_number)
    TextView resetPhoneNumber;
    @BindView(R.id.reset_change_password_status)
    ImageView resetChangePasswordStatus;
    @BindView(R.id.reset_validate_count_down)
    TextView resetValidateCountDown;
    @BindView(R.id.reset_confirm)
    TextView resetConfirm;
    /**
     * Starting value of the countdown. Each tick lowers it by one about 1000 ms apart, so 60 gives
     * roughly a minute before resend is offered.
     */
    private final int countDownSeconds = 60;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password,container,false);
        // Binding here, before onActivityCreated, is required because onActivityCreated and the
        // countdown callback touch the bound views.
        ButterKnife.bind(this,view);
        return view;
    }
    /**
     * Created in onActivityCreated on the thread that runs it. The callback posts its own next
     * tick through this field, so it must be assigned before the first message is sent.
     */
    Handler countDownHandler;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNumber", phoneNumber);
        }
        resetPhoneNumber.setText(phoneNumber);
        countDownHandler = new Handler(countDownCallback);
        // The countdown starts as soon as the screen opens, without a send request.
        // resetSendValidate is made visible only when the count reaches zero.
        countDownHandler.sendEmptyMessage(countDownSeconds);
    }

    /**
     * Each message's `what` is the number of seconds left. Example: 60 shows the resend text with
     * 60 and posts 59 after 1000 ms, and so on down to 1, which posts 0. At 0 the label is hidden
     * and the send button is shown, and no further message is posted.
     */
    Handler.Callback countDownCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // When the fragment is detached or hidden, the message is consumed without posting
            // another, so the countdown stops for good. This also keeps the callback from touching
            // views that may already be unbound.
            if (!ResetPasswordFragment.this.isAdded() || !ResetPasswordFragment.this.isVisible()) {
                return true;
            }
            if (msg.what > 0) {
                resetValidateCountDown.setText(getString(R.string.resend_count_down, msg.what));
                countDownHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
            } else {
                resetValidateCountDown.setVisibility(View.GONE);
                resetSendValidate.setVisibility(View.VISIBLE);
            }
            return true;
        }
    };

    /**
     * One handler serves three views. The binding class wires each of them with a debouncing click
     * listener, and the view id picks the action.
     */
    @OnClick({R.id.reset_change_password_status, R.id.reset_confirm, R.id.reset_send_validate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_change_password_status:
                // The selected state records whether the password is currently shown in plain
                // text. A selected view switches back to the masked type, an unselected one to the
                // visible type, and the state is then flipped.
                if (view.isSelected()) {
                    resetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    resetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor after the last character so editing continues at the end after
                // the input type changes.
                resetPassword.setSelection(resetPassword.getText().length());
                view.setSelected(!view.isSelected());
                break;
            case R.id.reset_confirm:
                submitReset();
                break;
            case R.id.reset_send_validate:
                // Requests a new SMS code for the stored number. Any response code other than 200
                // shows a fixed toast. A 200 shows the countdown label, restarts it from
                // countDownSeconds and hides the send button.
                getRestMethod().sendPwdSMS(phoneNumber)
                        .compose(RxTransformers.io_main(LoadingStyle.CENTER))
                        .subscribe(new Consumer<HttpResponse<String>>() {
                                       @Override
                                       public void accept(@NonNull HttpResponse<String> response) throws Exception {
                                           if (response.getResponseStatus().getCode() != 200) {
                                               showToast("发送过于频繁，请稍后再试");
                                           } else {
                                               showToast("已发送");
                                               resetValidateCountDown.setVisibility(View.VISIBLE);
                                              countDownHandler.sendEmptyMessage(countDownSeconds);
                                               resetSendValidate.setVisibility(View.GONE);
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(@NonNull Throwable throwable) throws Exception {
                                           // Network or stream errors are shown as the throwable's
                                           // toString text.
                                           showToast(throwable + "");
                                       }
                                   }
                        );
        }
    }

    /**
     * The binding calls this from onTextChanged of either field and ignores the Editable passed
     * in; both fields are re-read each time. Example: a 6-character password and a 1-character
     * code enable confirm, while a 5-character password keeps it disabled.
     */
    @OnTextChanged({R.id.reset_validate_code, R.id.reset_password})
    public void afterTextChanged(Editable s) {
        resetConfirm.setEnabled(resetPassword.getText().length() > 5 && resetValidateCode.getText().length() > 0);
    }

    /**
     * Sends the phone number, new password and code, in that order, to resetPwd. A 200 response
     * shows a success toast and finishes the host activity. Any other code shows the server's
     * message, where `+ ""` renders a null message as "null".
     */
    private void submitReset() {
        // Clears any error markers left on either field before a new attempt.
        resetValidateCode.setError(null);
        resetPassword.setError(null);
        String validateCode = resetValidateCode.getText().toString();
        String password = resetPassword.getText().toString();
        getRestMethod().resetPwd(phoneNumber,password,validateCode)
                .compose(RxTransformers.io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<HttpResponse<String>>() {
                               @Override
                               public void accept(@NonNull HttpResponse<String> response) throws Exception {
                                   if (response.getResponseStatus().getCode() != 200) {
                                       showToast(response.getResponseStatus().getMessage() + "");
                                   } else {
                                       showToast("修改成功");
                                       getActivity().finish();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(@NonNull Throwable throwable) throws Exception {
                                   showToast(throwable + "");
                               }
                           }
                );
    }

}
