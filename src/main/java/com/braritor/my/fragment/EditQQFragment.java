/*
 * Lets the user enter a new QQ value and saves it to the server. onActivityCreated turns on the
 * options menu with a submit item. onMenuClick checks the input and sends the update. On success
 * updateCallback stores the returned profile in UserSession and navigates up; on failure
 * ErrorConsumer handles the error.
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
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.my.country.UserInfo;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class EditQQFragment extends BaseFragment {

    @BindView(R.id.edit_new_qq)
    EditText edit_new_qq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_qq, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu item set next only appears because options menus are enabled for this fragment.
        setHasOptionsMenu(true);
        setTitle("修改QQ");
        setMenu("提交");
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        String qq = edit_new_qq.getText().toString();
        // Only the character count is checked: "1234" has length 4 and shows a toast with no
        // request, while any text of five or more characters is sent.
        if(qq.length()<5) {
            Toast.makeText(getActivity(), "至少输入5位", Toast.LENGTH_SHORT).show();
            return;
        }
        // Apart from the account id, only the QQ argument is non-null in this update call.
        // handleResult is applied first, then io_main, which also shows a centred loading
        // indicator.
        getRestMethod().updateUserInfo(UserSession.getCurrentAccountId(), null,
                null, null, null, null, null, null, null, qq, null, null, null)
                .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                .subscribe(updateCallback,new ErrorConsumer());
    }
    Consumer<UserInfo.UserProfile> updateCallback=new Consumer<UserInfo.UserProfile>() {
        @Override
        public void accept(@NonNull UserInfo.UserProfile userProfile) throws Exception {
            Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
            // EditContactInfoFragment reads this stored profile in onActivityCreated, so it shows
            // the new QQ the next time it is set up.
            UserSession.setCurrentUserDetail(userProfile);
            onHomeAsUpClick();
        }
    };
}
