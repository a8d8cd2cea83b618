/*
 * Collects an optional nickname and sex after registration and saves them with one updateUserInfo
 * call. onCreateView binds the two fields that onMenuClick later reads, so the menu action relies
 * on the view already existing. If both are empty, nothing is sent. Otherwise the saved profile
 * goes into UserSession before the activity finishes. On a server error the subscription hands off
 * to ErrorConsumer and the screen is not finished here.
 */
package com.braritor.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.my.country.UserInfo;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Last step of registering: the new user may give a nickname and sex (updateUserInfo; sex 1 male,
 * 2 female as in EditUserFragment). "完成" with nothing filled, or back, just ends the flow; the
 * user is already logged in.
 */
public class SupplementFragment extends BaseFragment {

    /**
     * Set in onCreateView and read only in onMenuClick.
     */
    EditText nickname;
    RadioGroup sexGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplement, container, false);
        nickname = (EditText) view.findViewById(R.id.supplement_nickname);
        sexGroup = (RadioGroup) view.findViewById(R.id.supplement_sex);
        // The hint and both radio labels are set in code here, over whatever the layout holds.
        nickname.setHint("昵称");
        ((RadioButton) view.findViewById(R.id.supplement_male)).setText("男");
        ((RadioButton) view.findViewById(R.id.supplement_female)).setText("女");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("完善资料");
        setMenu("完成");
    }

    @Override
    public void onMenuClick() {
        hideSoftKeyboard();
        // Trimming makes a name of only spaces count as empty, so "   " with no sex checked
        // finishes without a request.
        String name = nickname.getText().toString().trim();
        // Boxed so that it stays null when neither button is checked, and the request then leaves
        // sex out.
        Integer sex = null;
        if (sexGroup.getCheckedRadioButtonId() == R.id.supplement_male) {
            sex = 1;
        } else if (sexGroup.getCheckedRadioButtonId() == R.id.supplement_female) {
            sex = 2;
        }
        if (TextUtils.isEmpty(name) && sex == null) {
            getActivity().finish();
            return;
        }
        // Only the nickname and sex arguments can be non-null. An empty name is passed as null, so
        // choosing only female sends sex 2 and nothing else.
        getRestMethod().updateUserInfo(UserSession.getCurrentAccountId(), null,
                TextUtils.isEmpty(name) ? null : name, sex, null, null, null, null, null, null, null, null, null)
                .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<UserInfo.UserProfile>() {
                    @Override
                    public void accept(@NonNull UserInfo.UserProfile profile) throws Exception {
                        // Stored before finishing, so later reads of the current user see the
                        // saved nickname and sex.
                        UserSession.setCurrentUserDetail(profile);
                        getActivity().finish();
                    }
                }, new ErrorConsumer());
    }

    @Override
    public void onHomeAsUpClick() {
        // Back leaves without sending whatever has been typed or checked.
        getActivity().finish();
    }
}
