/*
 * Collects a broadcast-range correction: the user picks one of two radio options, enters a name
 * and phone number, and taps the menu action to submit. The chosen option is written into the host
 * ChildScenicErrorActivity as a check type. The submission reads that value back, together with
 * the activity's location id and child scenic id and the current coordinates. The request runs
 * through RxTransformers with a centred loading style. The committing flag makes menu taps do
 * nothing while a request is in flight, and the hidden flag drops result toasts once the fragment
 * is hidden.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.braritor.base.AppConfig;
import com.braritor.base.BaseFragment;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.LocationCache;
import com.braritor.communal.util.ToastUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.ChildScenicErrorActivity;
import com.braritor.map.event.ErrorCorrectedEvent;
import com.braritor.map.view.TextLengthLimitWatcher;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * 景点播报范围修改
 */

public class ChildScenicReadRangeFragment extends BaseFragment {
    @BindView(R.id.rb_read_range_one)
    RadioButton rbReadRangeOne;
    @BindView(R.id.rb_read_range_two)
    RadioButton rbReadRangeTwo;
    @BindView(R.id.rg_play_style)
    RadioGroup rgPlayStyle;
    @BindView(R.id.tv_contact_title)
    TextView tvContactTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    /**
     * Fixed value passed to errorCorrection on every submission from this screen, separate from
     * the per-option check type.
     */
    private final int readRangeType = 11;
    /**
     * Host activity, assigned in onActivityCreated only when the fragment sits in a
     * ChildScenicErrorActivity; updateCheckType writes the selection into it and commit reads it
     * back from there.
     */
    ChildScenicErrorActivity errorActivity;

    /**
     * Set once subscribe has returned and cleared by the response or error callback; onMenuClick
     * ignores taps while it is true.
     */
    private boolean committing = false;
    /**
     * Mirrors the last onHiddenChanged value; while it is true the response callback shows no
     * toast and posts no event.
     */
    private boolean hidden;

    public ChildScenicReadRangeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_scenic_read_range, container, false);
        // The @BindView fields are null until this call fills them through the generated binding
        // class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ChildScenicErrorActivity) {
            errorActivity = ((ChildScenicErrorActivity) activity);
        }
        setTitle("修正播报范围");
        setMenu("提交");
        etName.addTextChangedListener(new TextLengthLimitWatcher(etName));
    }

    /**
     * Maps the checked radio button to a check type on the host activity: the first option sets 13
     * and the second sets 14. With neither checked, no case matches and the activity's check type
     * is left as it was.
     */
    private void updateCheckType() {
        int checkedId = rgPlayStyle.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.rb_read_range_one:
                errorActivity.setCheckType(13);
                break;
            case R.id.rb_read_range_two:
                errorActivity.setCheckType(14);
                break;
        }
    }

    @Override
    public void onMenuClick() {
        if (!committing)
            commit();
    }


    /**
     * Validates in order (check type, then name, then phone) and shows a toast for the first
     * missing item without sending anything. For example, with an option checked and a name
     * entered but an empty phone field, only the phone prompt shows and committing stays false.
     */
    public void commit() {
        // Runs before the zero test so that test sees the current radio selection rather than an
        // older value.
        updateCheckType();
        String name = etName.getText().toString().trim();
        String phone = etPhoneNumber.getText().toString().trim();
        if (errorActivity.getCheckType() == 0) {
            Toast.makeText(context, "请选择播报距离问题", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().show("请填写您的姓名", 2000L);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().show("请输入您的手机号", 2000L);
        } else {
            String modelPhone = DeviceUtils.getModelPhone();
            BDLocation currentLocation = LocationCache.getInstance().getCurrentLocation();
            // Falls back to the AppConfig coordinates when LocationCache has no fix, so the
            // request always carries a latitude and longitude.
            double latitude = currentLocation == null ? AppConfig.currentLatitude : currentLocation.getLatitude();
            double longitude = currentLocation == null ? AppConfig.currentLongitude : currentLocation.getLongitude();
            int locationId = errorActivity.getLocationId();
            int checkType = errorActivity.getCheckType();
            // locationId is turned into a string by appending an empty string, and null is passed
            // for every field this screen does not collect.
            getRestMethod().errorCorrection(UserSession.getCurrentAccountId(), locationId + "", null, checkType, null, null, null, null, null, name, phone, latitude, longitude, readRangeType, modelPhone, null, errorActivity.getChildScenicId())
                    .compose(RxTransformers.<HttpResponse>io_main(LoadingStyle.CENTER))
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            committing = false;
                        }
                    })
                    .subscribe(new Consumer<HttpResponse>() {
                        @Override
                        public void accept(@NonNull HttpResponse httpResponse) throws Exception {
                            // Cleared on a response here; a failed request clears it in
                            // doOnError before going to ErrorConsumer.
                            committing = false;
                            // When the fragment is hidden the result is dropped silently;
                            // otherwise a status code other than 200 shows the server's message.
                            if (!hidden)
                                if (httpResponse.getResponseStatus().getCode() != 200) {
                                    Toast.makeText(context, httpResponse.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "感谢您的提供，我们将尽快处理", Toast.LENGTH_SHORT).show();
                                    // Posted only on a 200 status, so subscribers react only to
                                    // accepted corrections.
                                    EventBus.getDefault().post(new ErrorCorrectedEvent());
                                }
                        }
                    }, new ErrorConsumer());
            // Set after subscribe returns, marking the request as in flight for onMenuClick.
            committing = true;
        }
    }

    /**
     * Re-applies the title and menu label each time the fragment becomes visible again, and
     * records the hidden state for the response callback.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            setTitle("修正播报范围");
            setMenu("提交");

        }
    }
}
