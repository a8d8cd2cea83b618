/*
 * First registration screen. It takes a phone number with the country chosen from the latest
 * session country, which a CountryEvent can replace. The send action validates the number with the
 * country's cca2 and calling code, then chains into sending a registration SMS. On success it
 * moves to PasswordConfirmFragment with the phone. onActivityCreated must run before sendSmsCode
 * or onEvent, because it creates the dialog and sets country.
 */
package com.braritor.my.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braritor.base.BaseEventFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.activity.RegisterProcotolActivity;
import com.braritor.my.country.Country;
import com.braritor.my.event.CountryEvent;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册的第一个界面
 *
 */
public class RegisterFragment extends BaseEventFragment {
    @BindView(R.id.register_country)
    TextView registerCountry;
    @BindView(R.id.register_phone)
    EditText registerPhone;
    @BindView(R.id.register_next)
    TextView registerNext;
    @BindView(R.id.register_accept_rule)
    TextView registerAcceptRule;
    private ProgressDialog progressDialog;
    public RegisterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle( "注册");
        // The spinner dialog is created once here and shown and dismissed around each SMS request.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("注册中");
        // The country is read from the session before the label is first filled. It is later
        // replaced only by onEvent.
        country=UserSession.getLatestCountry();
        registerCountry.setText(country.getName()+" "+country.getCallingcode());
    }

    @OnTextChanged(R.id.register_phone)
    public void afterTextChanged(Editable editable) {

       // Next is enabled only while the accept-rule view is not selected and the phone has more
       // than 5 characters. For example, "12345" leaves it disabled and "123456" enables it.
       registerNext.setEnabled(!registerAcceptRule.isSelected()&&registerPhone.getText().length()>5);
    }
    private Country country;

    /**
     * Runs on the main thread because it writes to the country TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent event) {
        country=event.getCountry();
        registerCountry.setText(country.getName()+" "+country.getCallingcode());
    }
    @OnClick({R.id.register_show_rule,R.id.register_accept_rule,R.id.register_country,R.id.register_next})
    public void onClick(View view) {
      switch (view.getId()){
            case R.id.register_show_rule:
                startActivity(new Intent(getActivity(),RegisterProcotolActivity.class));
               break;
            case R.id.register_accept_rule:
               // Toggles the selected state, and the line below re-evaluates Next from the new
               // state.
               view.setSelected(!view.isSelected());

               // Here the length test is only non-empty, so any phone text enables Next while the
               // view is unselected, until the next edit re-checks with the stricter rule.
               registerNext.setEnabled((view.isSelected()||registerPhone.getText().length()<=0)?false:true);
               break;
            case R.id.register_next:
               sendSmsCode();
                break;
            case R.id.register_country:
                getActivity().startActivity(new Intent(getActivity(), CountryActivity.class));
                break;
        }
    }

    /**
     * 验证手机号码，
     */
    private void sendSmsCode() {

        // Clears any earlier error marker on the phone field before the new request.
        registerPhone.setError(null);
        final String phone=registerPhone.getText().toString();

        progressDialog.show();
        // The phone is captured as a final local so the success callback can pass it on.
        getRestMethod().validataPhone(country.getCca2(),country.getCallingcode(),phone)
                .compose(RxTransformers.<String>handleResult())
                .flatMap(new Function<String, Publisher<HttpResponse<String>>>() {
                            @Override
                            public Publisher<HttpResponse<String>> apply(@NonNull String validateResult) throws Exception {
                                // The unwrapped validation result is the only input to the SMS
                                // request. handleResult is applied again below to unwrap the SMS
                                // response to a String.
                                return getRestMethod().sendRegSMS(validateResult);
                            }
                        }
                )
                .compose(RxTransformers.<String>io_main(LoadingStyle.NO))
                .compose(RxTransformers.<String>handleResult())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Dismissing in doOnTerminate covers both the success and the error path.
                        progressDialog.dismiss();
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String result) throws Exception {
                // The SMS result string is not used; only the captured phone is passed to the next
                // fragment.
                toNewFragment(PasswordConfirmFragment.newInstance(phone));
            }
        },new ErrorConsumer());
    }



}
