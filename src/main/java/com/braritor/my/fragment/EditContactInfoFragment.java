/*
 * Shows the current user's WeChat and QQ contact values and opens a separate edit screen for each
 * one. The two text fields and the two change buttons are bound through ButterKnife in
 * onCreateView. onActivityCreated then fills the fields from UserSession.
 */
package com.braritor.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.my.country.UserInfo;
import com.braritor.yj_ecopark.R;

public class EditContactInfoFragment extends BaseFragment {

    @BindView(R.id.edit_wechat)
    TextView edit_wechat;
    @BindView(R.id.edit_qq)
    TextView edit_qq;

    @OnClick(R.id.edit_change_wechat)
    public void onChangeWechatClick(View v) {
        // toNewFragment from BaseFragment shows the edit screen, and EditQQFragment writes its
        // result back to UserSession.
        toNewFragment(new EditWechatFragment());
    }
    @OnClick(R.id.edit_change_qq)
    public void onChangeQQClick(View v) {
        toNewFragment(new EditQQFragment());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_contact_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("联系方式");
        UserInfo.UserProfile detail = UserSession.getCurrentUserDetail();
        // With no stored user detail, both fields keep whatever text the layout gives them.
        if(detail!=null) {
            edit_wechat.setText(detail.getWeChat());
            edit_qq.setText(detail.getQQ());
        }
    }
}
