/*
 * Shows whether the current account is bound to Sina, WeiXin and QQ, and lets the user bind the
 * unbound ones. Tapping a row starts that provider's login through a ShareManager. On success, the
 * returned social ids are sent to the server together with the current account id. The UserAccount
 * that comes back replaces the one in UserSession, and refreshBindStatus then redraws the rows
 * from it. Bound rows are disabled, so only unbound rows can start a login.
 */
package com.braritor.my.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.SocialUser;
import com.braritor.map.controller.ShareManager;
import com.braritor.my.country.UserAccount;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class BindAccountFragment extends BaseFragment {
    @BindView(R.id.iv_sina)
    ImageView ivSina;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_qq)
    ImageView ivQQ;

    @BindView(R.id.tv_sina_bind)
    TextView txSinaBind;
    @BindView(R.id.tv_wx_bind)
    TextView txWxBind;
    @BindView(R.id.tv_qq_bind)
    TextView txQQBind;

    @BindView(R.id.lv_wx)
    RelativeLayout lvWx;
    @BindView(R.id.lv_sina)
    RelativeLayout lvSina;
    @BindView(R.id.lv_qq)
    RelativeLayout lvQq;

    /**
     * Reloaded from UserSession on every refreshBindStatus call; the three rows are always drawn
     * from this copy.
     */
    UserAccount currentUser;
    /**
     * Created in onActivityCreated; the three row click handlers call it, so it is null until that
     * method has run.
     */
    ShareManager thirdLoginHelper;

    @OnClick(R.id.lv_qq)
    public void clickLvQQ(View view) {
        thirdLoginHelper.loginQQ();
    }

    @OnClick(R.id.lv_sina)
    public void clickLvSina(View view) {
        thirdLoginHelper.loginSina();
    }

    @OnClick(R.id.lv_wx)
    public void clickLvWx(View view) {
        thirdLoginHelper.loginWEIXIN();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_account, container, false);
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
        setTitle("绑定账号");
        refreshBindStatus();
        thirdLoginHelper = new ShareManager(getActivity());
        thirdLoginHelper.setThirdLoginListener(new ShareManager.ThirdLoginListener() {
            @Override
            public void onThirdLoginSuccess(SocialUser info) {
                // The request sends the current account id plus the social user's id, openId and
                // unionid. handleResult turns the HttpResponse into a UserAccount, io_main applies
                // the CENTER loading style, and errors go to ErrorConsumer.
                getRestMethod()
                        .bindPhoneThirdAccount(UserSession.getCurrentAccountId(),
                                info.getId(), info.getOpenId(), info.getUnionid())
                        .compose(RxTransformers.<UserAccount>handleResult())
                        .compose(RxTransformers.<UserAccount>io_main(LoadingStyle.CENTER))
                        .subscribe(new Consumer<UserAccount>() {
                            @Override
                            public void accept(@NonNull UserAccount userAccount) throws Exception {
                                // Storing the account before redrawing matters: refreshBindStatus
                                // reads UserSession, not this argument, so reversing the two calls
                                // would redraw the old bind state.
                                UserSession.setUser(userAccount);
                                refreshBindStatus();
                            }
                        }, new ErrorConsumer());
            }

            // Left empty, so a failed third-party login changes nothing on screen.
            @Override
            public void onThirdLoginFail(int errorCode) {

            }
        });
    }

    /**
     * A zero resource id clears all four compound drawables. Any other id is loaded and given
     * bounds of its minimum width and height, which setCompoundDrawables needs because it does not
     * size drawables itself. It is then placed on the right, with the other three sides cleared.
     */
    public void setCompoundDrawablesRight(TextView view, int drawable) {
        if (drawable != 0) {
            Drawable right = getResources().getDrawable(drawable);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            view.setCompoundDrawables(null, null, right, null);
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    private void refreshBindStatus() {
        currentUser = UserSession.getCurrentUser();
        // With no third-account info, the rows keep whatever the layout or an earlier call set.
        if (currentUser.getThirdAccount() == null) {
            return;
        }
        // Each provider follows the same pattern. A bound one gets the bound icon, gray "binded"
        // text, no arrow and a disabled row, so its click handler cannot start a second bind. An
        // unbound one gets the unbound icon, prompt text, a right arrow and an enabled row.
        if (currentUser.getThirdAccount().isWeiBo()) {
            ivSina.setImageResource(R.drawable.iv_bind_sina);
            txSinaBind.setText(getString(R.string.binded));
            txSinaBind.setTextColor(getResources().getColor(R.color.register_gray));
            setCompoundDrawablesRight(txSinaBind, 0);
            lvSina.setEnabled(false);
        } else {
            ivSina.setImageResource(R.drawable.iv_unbind_sina);
            txSinaBind.setText(getString(R.string.bind_promptly));
            txSinaBind.setTextColor(getResources().getColor(R.color.binded_text));
            setCompoundDrawablesRight(txSinaBind, R.drawable.arrow_right);
            lvSina.setEnabled(true);
        }

        if (currentUser.getThirdAccount().isWeiXin()) {
            ivWx.setImageResource(R.drawable.iv_bind_wx);
            txWxBind.setText(getString(R.string.binded));
            txWxBind.setTextColor(getResources().getColor(R.color.register_gray));
            setCompoundDrawablesRight(txWxBind, 0);
            lvWx.setEnabled(false);
        } else {
            ivWx.setImageResource(R.drawable.iv_unbind_wx);
            txWxBind.setText(getString(R.string.bind_promptly));
            txWxBind.setTextColor(getResources().getColor(R.color.binded_text));
            setCompoundDrawablesRight(txWxBind, R.drawable.arrow_right);
            lvWx.setEnabled(true);
        }

        if (currentUser.getThirdAccount().isQQ()) {
            ivQQ.setImageResource(R.drawable.iv_bind_qq);
            txQQBind.setText(getString(R.string.binded));
            txQQBind.setTextColor(getResources().getColor(R.color.register_gray));
            setCompoundDrawablesRight(txQQBind, 0);
            lvQq.setEnabled(false);
        } else {
            ivQQ.setImageResource(R.drawable.iv_unbind_qq);
            txQQBind.setText(getString(R.string.bind_promptly));
            txQQBind.setTextColor(getResources().getColor(R.color.binded_text));
            setCompoundDrawablesRight(txQQBind, R.drawable.arrow_right);
            lvQq.setEnabled(true);
        }
    }
}
