/*
 * Lets the user change the wechat value of the current account. onCreateView binds the single
 * EditText, and onActivityCreated sets the title and a submit menu label. onMenuClick checks the
 * input and sends it to the server. A successful response replaces the session's cached user
 * detail and leaves the screen.
 */
package com.braritor.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.LoadingStyle;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.my.country.UserInfo;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * 修改微信号码
 */
public class EditWechatFragment extends BaseFragment {


    @BindView(R.id.edit_new_wechat)
    EditText edit_new_wechat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_wechat, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on the options menu for this fragment so the item labelled by setMenu can show.
        // onMenuClick below is the override that submits.
        setHasOptionsMenu(true);
        setTitle("修改微信");
        setMenu("提交");
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();

        String wechat = edit_new_wechat.getText().toString();
        // The length counts raw characters, spaces included. "abc1" (4) shows the toast and sends
        // nothing; "abc12" (5) is sent.
        if (wechat.length() < 5) {
            Toast.makeText(getActivity(), "至少输入5位", Toast.LENGTH_SHORT).show();
        } else {
            // wechat is the ninth of thirteen arguments. Every argument other than the account id
            // and wechat is null.
            getRestMethod().updateUserInfo(UserSession.getCurrentAccountId(), null, null, null, null, null, null, null, wechat, null, null, null, null)
                    .compose(RxTransformers.handleResult())
                    .compose(RxTransformers.io_main(LoadingStyle.CENTER)).subscribe(
                    updateSuccessConsumer, new ErrorConsumer()
            );
        }
    }

    /**
     * Called with the profile the update emits. That profile becomes the session's current user
     * detail before onHomeAsUpClick leaves the screen, so later reads of UserSession see the new
     * value.
     */
    Consumer<UserInfo.UserProfile> updateSuccessConsumer = new Consumer<UserInfo.UserProfile>() {
        @Override
        public void accept(@NonNull UserInfo.UserProfile userProfile) throws Exception {
            Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
            UserSession.setCurrentUserDetail(userProfile);
            onHomeAsUpClick();
        }
    };

}
