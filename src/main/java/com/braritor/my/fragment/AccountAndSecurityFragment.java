/*
 * Shows the signed-in user's phone number, masked and prefixed with its area code, and turns taps
 * on the phone, account and password rows into launches of the matching activities. The view is
 * inflated and bound in onCreateView. Then onActivityCreated sets the title and calls
 * loadAccountInfo, which reads the user detail from UserSession afresh on each call. An
 * AccountRefreshEvent delivered on the main thread reruns loadAccountInfo, so the shown number
 * follows later changes.
 */
package com.braritor.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.my.activity.BindAccountActivity;
import com.braritor.my.activity.UpdatePhoneNumberActivity;
import com.braritor.my.activity.UpdatePwdActivity;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号与安全界面
 */
public class AccountAndSecurityFragment extends BaseEventFragment {
    @BindView(R.id.ans_phone)
    TextView ansPhone;

    @BindView(R.id.ans_change_password)
    TextView ansChangePassword;

    @BindView(R.id.ans_account)
    TextView ansAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_and_security, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("账号与安全");
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        String phone = UserSession.getCurrentMyHomePage().getUserDetail().getPhoneNum();

        // Only a number of exactly 11 characters is masked: characters 0 to 2 stay, 3 to 6 become
        // four asterisks, and 7 onward stay, so 13812345678 becomes 138****5678. Numbers of any
        // other length are shown unmasked.
        if (!TextUtils.isEmpty(phone) && 11 == phone.length()) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        // A non-empty area code is put in front of the number with a tab between them, so 86 and
        // 138****5678 give "86\t138****5678".
        String code = UserSession.getCurrentMyHomePage().getUserDetail().getPhoneAreaCode();
        if (!TextUtils.isEmpty(code)){
            phone = code + "\t" + phone;
        }
        ansPhone.setText(phone);
        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a quick
        // double tap opens one activity, not two.
        RxView.clicks(ansPhone).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) throws Exception {
                startActivity(new Intent(getActivity(), UpdatePhoneNumberActivity.class));
            }
        });
        RxView.clicks(ansAccount)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        startActivity(new Intent(getActivity(), BindAccountActivity.class));
                    }
                });
        RxView.clicks(ansChangePassword)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
                    }
                });
    }

    //收到事件,刷新账号信息.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountRefreshEvent detailsChangedEvent) {
        loadAccountInfo();
    }
}
