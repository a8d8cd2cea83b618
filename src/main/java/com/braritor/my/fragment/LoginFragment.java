/*
 * Login screen offering phone-and-password login and third-party social login, both ending in the
 * same account-loading steps. The phone path validates the number against the selected country,
 * logs in with a lowercase MD5 of the password, stores the account, loads the user's zone data,
 * posts AccountDetails.TypeInfo(5), stores that data and finishes the activity. The third-party
 * path first gets a SocialUser from a lazily created ShareManager, then calls phoneThirdLogin and
 * follows the same steps, or opens BindPhoneFragment on one specific error. country is shared by
 * both the calling code label and submitPhoneLogin and can change through CountryEvent; the phone
 * path reports progress with progressDialog, the third-party path with showProgress.
 */
package com.braritor.my.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.orhanobut.logger.Logger;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.util.Md5Util;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.SocialUser;
import com.braritor.map.controller.ShareManager;
import com.braritor.my.country.Country;
import com.braritor.my.country.UserAccount;
import com.braritor.my.country.UserInfo;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.activity.FindPasswordActivity;
import com.braritor.my.event.AccountDetails;
import com.braritor.my.event.CountryEvent;
import com.braritor.yj_ecopark.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

/**
 * 登录
 */
public class LoginFragment extends BaseEventFragment {

    @BindView(R.id.login_avatar)
    ImageView loginAvatar;//头像
    @BindView(R.id.login_country)
    TextView loginCountry;//国家电话编号
    @BindView(R.id.login_phone_number)
    EditText loginPhoneNumber;//手机号码
    @BindView(R.id.login_password)
    EditText loginPassword;//密码
    @BindView(R.id.login_commit)
    TextView loginCommit;//登录
    @BindView(R.id.login_with_wechat_panel)
    FrameLayout loginWithWechatPanel;//微信登录panel
    @BindView(R.id.login_with_qq_panel)
    FrameLayout loginWithQqPanel;//QQ登录panel
    @BindView(R.id.login_with_weibo_panel)
    FrameLayout loginWithWeiboPanel;//微博登录panel
    /**
     * Created on the first third-party login click and reused for later ones, so its listener is
     * registered only once.
     */
    ShareManager thirdLoginHelper;//第三方登录Helper
    private ProgressDialog progressDialog;//加载中圆圈
    /**
     * Starts from the session's latest country and is replaced whenever a CountryEvent arrives;
     * its cca2 and calling code feed phone validation.
     */
    private Country country;//国家

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding here makes the annotated fields usable in onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置标题与菜单
        setTitle("登录");
        // The menu opens RegisterFragment; see onMenuClick.
        setMenu("注册");

        //初始化pd
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("登录中");
        country = UserSession.getLatestCountry();
        // Assumes UserSession.getLatestCountry() returns a country; a null here would throw.
        loginCountry.setText(country.getCallingcode());

        //判断是否安装微信、QQ、微博，展示相应的登录入口
        if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN) ){
            loginWithWechatPanel.setVisibility(View.VISIBLE);
        }
        if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.QQ) ){
            loginWithQqPanel.setVisibility(View.VISIBLE);
        }
        if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.SINA) ){
            loginWithWeiboPanel.setVisibility(View.VISIBLE);
        }

        //设置渐显动画
        loginAvatar.setAlpha(0.0f);
        loginAvatar.animate().setDuration(1000)
                .alpha(1.0f).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                loginAvatar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 按钮事件
     */
    @OnClick({R.id.login_change_password_status, R.id.login_commit, R.id.login_forget_password, R.id.login_country,R.id.login_with_wechat,R.id.login_with_qq,R.id.login_with_weibo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_change_password_status:
                // Selected means the password is currently shown. On the first click the view is
                // unselected, so the input switches to visible text and the view becomes selected;
                // the next click reverses both.
                if (view.isSelected()) {
                    loginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    loginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Moves the caret back to the end of the text after the input type changes.
                loginPassword.setSelection(loginPassword.getText().length());
                view.setSelected(!view.isSelected());
                break;
            case R.id.login_commit:
                submitPhoneLogin();//电话号码登录
                break;
            case R.id.login_forget_password:
                getActivity().startActivity(new Intent(getActivity(), FindPasswordActivity.class));
                break;
            case R.id.login_country://国家区号
                getActivity().startActivity(new Intent(getActivity(), CountryActivity.class));
                break;
            case R.id.login_with_wechat://微信登录
                // Only the WeChat button checks installation again on click; the QQ and Weibo
                // buttons start login directly.
                if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)){
                    loginWithWeixin();
                }else {
                    Toast.makeText(getActivity(),getString(R.string.prompt_not_install_weixin),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_with_qq://QQ登录
                loginWithQq();
                break;
            case R.id.login_with_weibo://微博登录
                loginWithWeibo();
                break;
        }

    }

    /**
     * 使用微信登录
     */
    private void loginWithWeixin(){
        // Same lazy setup as the other two third-party methods, so whichever is clicked first
        // creates the helper.
        if (thirdLoginHelper == null){
            initThirdLoginListener();
        }

        // The progress is hidden again by the listener set in initThirdLoginListener, on success
        // or failure.
        showProgress(true,true);//显示加载执行动画
        thirdLoginHelper.loginWEIXIN();
    }


    /**
     * 使用QQ登录
     */
    private void loginWithQq(){
        if (thirdLoginHelper == null){
            initThirdLoginListener();
        }
        showProgress(true,true);//显示加载执行动画
        thirdLoginHelper.loginQQ();
    }

    /**
     * 使用新浪微博登录
     */
    private void loginWithWeibo(){
        if (thirdLoginHelper == null){
            initThirdLoginListener();
        }
        showProgress(true,true);//显示加载执行动画
        thirdLoginHelper.loginSina();
    }

    @Override
    public void onMenuClick() {
        toNewFragment(new RegisterFragment());
    }

    /**
     * 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent countryEvent) {
        // Updates both the label and the country that the next phone login will use.
        country = countryEvent.getCountry();
        loginCountry.setText(country.getCallingcode());
    }

    /**
     * 初始化第三方登录回调接口
     */
    private void initThirdLoginListener() {
        thirdLoginHelper = new ShareManager(getActivity());
        thirdLoginHelper.setThirdLoginListener(new ShareManager.ThirdLoginListener() {
            @Override
            public void onThirdLoginSuccess(final SocialUser socialUser) {
                Log.e("error","success");
                showProgress(false);
                // A success callback with no user is treated as a failed authorization.
                if (socialUser == null){
                    showToast("授权失败，请重试");
                    return;
                }
                loginWithThirdParty(socialUser);
            }

            @Override
            public void onThirdLoginFail(int code) {
                showProgress(false);
                Log.e("error","fail");
                // A code of 0 shows the cancel message; any other code, such as 1, shows the retry
                // message.
                String message = code == 0 ? "取消授权" : "授权失败，请重试";
                showToast(message);
            }
        });
    }


    /**
     * 提交手机登录
     */
    private void submitPhoneLogin() {
        // Shown before validation starts and dismissed only in doOnTerminate below.
        progressDialog.show();
        // Reset errors.
        loginPhoneNumber.setError(null);
        loginPassword.setError(null);

        // Store values at the time of the login attempt.
        String phoneNumber = loginPhoneNumber.getText().toString();
        // Declared final so the flatMap below can use it.
        final String password = loginPassword.getText().toString();

        // The String that validataPhone yields, not the raw input, is what phoneLogin receives as
        // the number.
        getRestMethod().validataPhone(country.getCca2(), country.getCallingcode(), phoneNumber)
                .compose(RxTransformers.<String>handleResult())
                .flatMap(new Function<String, Publisher<HttpResponse<UserAccount>>>() {
                    @Override
                    public Publisher<HttpResponse<UserAccount>> apply(@NonNull String newNumber) throws Exception {
                        // The password is sent as its MD5 hash converted to lowercase.
                        return getRestMethod().phoneLogin(newNumber, Md5Util.Md5(password).toLowerCase());
                    }
                })
                .compose(RxTransformers.<UserAccount>handleResult())
                .compose(RxTransformers.<UserAccount>io_main(LoadingStyle.NO))
                .doOnNext(new Consumer<UserAccount>() {
                    @Override
                    public void accept(@NonNull UserAccount userAccount) throws Exception {
                        UserSession.setUser(userAccount);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<UserAccount, Publisher<HttpResponse<UserInfo>>>() {
                    @Override
                    public Publisher<HttpResponse<UserInfo>> apply(@NonNull UserAccount userAccount) throws Exception {
                        Logger.i("accid: "+userAccount.getAccount().getId());
                        return getRestMethod().myZone(userAccount.getAccount().getId());
                    }
                })
                .compose(RxTransformers.<UserInfo>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        progressDialog.dismiss();
                    }
                })
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(@NonNull UserInfo userInfo) throws Exception {
                        // The event is posted before the home page data is stored.
                        EventBus.getDefault().post(new AccountDetails.TypeInfo(5));
                        UserSession.setMyHomePage(userInfo);
                        getActivity().finish();
                    }
                }, new ErrorConsumer());

    }

    /**
     * 第三方登录请求
     */
    private void loginWithThirdParty(final SocialUser user){
        // Sends the social user's id, openId and unionid; the account steps that follow match
        // submitPhoneLogin.
        getRestMethod().phoneThirdLogin(user.getId(),user.getOpenId(),user.getUnionid())
                .compose(RxTransformers.<UserAccount>handleResult())
                .compose(RxTransformers.<UserAccount>io_main(LoadingStyle.NO))
                .doOnNext(new Consumer<UserAccount>() {
                    @Override
                    public void accept(@NonNull UserAccount userAccount) throws Exception {
                        UserSession.setUser(userAccount);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<UserAccount, Publisher<HttpResponse<UserInfo>>>() {
                    @Override
                    public Publisher<HttpResponse<UserInfo>> apply(@NonNull UserAccount userAccount) throws Exception {
                        return getRestMethod().myZone(userAccount.getAccount().getId());
                    }
                })
                .compose(RxTransformers.<UserInfo>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // This path hides the shared progress from showProgress rather than
                        // progressDialog.
                        showProgress(false);
                    }
                })
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(@NonNull UserInfo userInfo) throws Exception {
                        EventBus.getDefault().post(new AccountDetails.TypeInfo(5));
                        UserSession.setMyHomePage(userInfo);
                        getActivity().finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Only an error whose message equals "200025" opens BindPhoneFragment with
                        // the same SocialUser; any other message is shown as a toast.
                        if ("200025".equals(throwable.getMessage())){
                            toNewFragment(BindPhoneFragment.newInstance(user));//绑定手机
                        }else {
                            // Concatenating with "" shows a null message as "null" instead of
                            // throwing.
                            showToast(""+throwable.getMessage());
                        }
                    }
                });

    }

    @OnTextChanged({R.id.login_password, R.id.login_phone_number})
    public void afterTextChanged(Editable s) {
        // Login is enabled only when both fields hold more than 5 characters; an 11-digit number
        // with a 5-character password keeps it disabled.
        loginCommit.setEnabled(loginPhoneNumber.getText().length()>5&&loginPassword.getText().length()>5);
    }
}
