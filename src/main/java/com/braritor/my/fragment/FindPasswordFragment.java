/*
 * Starts password recovery by phone. The user picks a country and types a number, and the next
 * button becomes active once the number is long enough. Tapping next asks the server to validate
 * the number for the selected country, then calls sendPwdSMS with the id that call returns.
 * Success opens ResetPasswordFragment with the typed number. The country is read from UserSession
 * at start and replaced whenever a CountryEvent arrives on the main thread.
 */
package com.braritor.my.fragment;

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
import com.braritor.http.LoadingStyle;
import com.braritor.http.HttpResponse;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.my.country.Country;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.event.CountryEvent;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

/**
 * 找回密码
 *
 */

public class FindPasswordFragment extends BaseEventFragment {

    @BindView(R.id.find_country)
    TextView findCountry;
    @BindView(R.id.find_phone)
    EditText findPhone;
    @BindView(R.id.find_next)
    TextView findNext;
    /**
     * Read by sendResetSms for its cca2 and calling code, so the request uses whichever country
     * was shown last.
     */
    private Country selectedCountry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_find_password, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("找回密码");
        selectedCountry = UserSession.getLatestCountry();
        findCountry.setText(selectedCountry.getName() + " " + selectedCountry.getCallingcode());
    }

    @OnClick({R.id.find_country, R.id.find_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_country:
                // Started without a request code, so no activity result comes back here. onEvent
                // is the path by which this fragment updates the country.
                getActivity().startActivity(new Intent(getActivity(), CountryActivity.class));
                break;
            case R.id.find_next:
                sendResetSms();
                break;
        }
    }

    @OnTextChanged(R.id.find_phone)
    public void afterTextChanged(Editable s) {
        // Enabled only past five characters: "12345" leaves the button disabled, "123456" enables
        // it. The binding calls this on every text change.
        findNext.setEnabled(findPhone.getText().length() > 5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CountryEvent event) {
        selectedCountry = event.getCountry();
        findCountry.setText(selectedCountry.getName() + " " + selectedCountry.getCallingcode());
    }

    private void sendResetSms() {
        // Reset errors.
        findPhone.setError(null);
        // Captured as final for the success callback, so the next screen gets the number as it was
        // when the request started.
        final String phone = findPhone.getText().toString();
        showProgress(true);
        // Two chained requests. The first result is unwrapped to the id string, and flatMap issues
        // sendPwdSMS only after that succeeds. An error in either request skips what follows and
        // goes to ErrorConsumer.
        getRestMethod().validataPhone(selectedCountry.getCca2(), selectedCountry.getCallingcode(), phone)
                .compose(RxTransformers.handleResult())
                .flatMap(new Function<String, Publisher<HttpResponse<String>>>() {
                    @Override
                    public Publisher<HttpResponse<String>> apply(@NonNull String id) throws Exception {
                        return getRestMethod().sendPwdSMS(id);
                    }
                })
                .compose(RxTransformers.<String>handleResult())
                .compose(RxTransformers.<String>io_main(LoadingStyle.CENTER))
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        showProgress(false);
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String userId) throws Exception {
                        toNewFragment(ResetPasswordFragment.newInstance(phone));
                    }
                }, new ErrorConsumer());
    }
}
