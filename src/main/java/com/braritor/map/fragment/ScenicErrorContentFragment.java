/*
 * Collects a text clue, a name and a phone number from the user and submits them as an
 * error-correction record for the host activity's location. onActivityCreated keeps the host
 * activity when it is a ScenicSpotsErrorActivity, then sets the title, the "提交" menu item and the
 * hints; a menu tap calls commit. commit validates the inputs, adds the device model and current
 * coordinates, and sends the request with correction type 7. The success callback shows a toast
 * and, on code 200, posts ErrorCorrectedEvent. The hidden flag, kept up to date by
 * onHiddenChanged, suppresses that callback while the fragment is hidden.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.braritor.map.activity.ScenicSpotsErrorActivity;
import com.braritor.map.event.ErrorCorrectedEvent;
import com.braritor.map.view.TextLengthLimitWatcher;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/***
 * 错误反馈丰富内容
 */
public class ScenicErrorContentFragment extends BaseFragment {
    @BindView(R.id.tv_content_title)
    TextView tvContentTitle;
    @BindView(R.id.edit_new_problem)
    EditText editNewProblem;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    /**
     * Fixed correction type sent with every submission from this screen.
     */
    private final int correctionType = 7;
    /**
     * Host activity. commit reads the location id from it, so commit needs the fragment to be
     * hosted by a ScenicSpotsErrorActivity.
     */
    ScenicSpotsErrorActivity activity;

    public ScenicErrorContentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenic_spots_play_three, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ScenicSpotsErrorActivity) {
            activity = (ScenicSpotsErrorActivity) fragmentActivity;
        }
        setTitle("丰富内容");
        // A tap on this menu item arrives in onMenuClick, which submits.
        setMenu("提交");
        tvContentTitle.setText("添加一段你知道的内容线索");
        editNewProblem.setHint("如：李白曾经为黄鹤楼提过词");
        etName.addTextChangedListener(new TextLengthLimitWatcher(etName));
    }

    @Override
    public void onMenuClick() {
        commit();
    }

    public void commit() {
        // Inputs are trimmed first, so spaces alone count as empty. Checks run in the order
        // content, content length, name, phone; the first failure shows a two-second toast and
        // returns without sending.
        String name = etName.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String keyContent = editNewProblem.getText().toString().trim();

        //输入非空验证
        if (TextUtils.isEmpty(keyContent)) {
            ToastUtils.getInstance().show("请填写内容", 2000L);
            return;
        }

        // Length counts characters of the trimmed text: "  abcd " trims to 4 and is rejected,
        // while 5 characters pass.
        if (keyContent.length() < 5) {
            ToastUtils.getInstance().show("内容最少需要5个字", 2000L);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().show("请填写您的姓名", 2000L);
            return;
        }

        if(TextUtils.isEmpty(phoneNumber)){
            ToastUtils.getInstance().show("请输入您的手机号", 2000L);
            return;
        }

        //具体提交
        String deviceModel = DeviceUtils.getModelPhone();
        // The cached location is preferred; with none cached, the coordinates fall back to the
        // values held in AppConfig.
        BDLocation bdLocation = LocationCache.getInstance().getCurrentLocation();
        double latitude = (bdLocation == null ? AppConfig.currentLatitude : bdLocation.getLatitude());
        double longitude = (bdLocation == null ? AppConfig.currentLongitude : bdLocation.getLongitude());

        // The id is sent as a string by concatenating it with "".
        int locationId = activity.getLocationId();
        // Only account, location, content, name, phone, coordinates, type and device model are
        // filled; the other arguments are sent as null.
        getRestMethod()
                .errorCorrection(UserSession.getCurrentAccountId(), "" + locationId, null, null,
                        null, null, null, keyContent, null, name,
                        phoneNumber, latitude, longitude, correctionType, deviceModel, null, null)
                .compose(RxTransformers.<HttpResponse>io_main(LoadingStyle.CENTER)).subscribe(new Consumer<HttpResponse>() {
            @Override
            public void accept(@NonNull HttpResponse httpResponse) throws Exception {
                // A response that arrives while the fragment is hidden is dropped, with no toast
                // and no event.
                if (!hidden) {
                    // Any status code other than 200 shows the server's message; only 200 thanks
                    // the user and posts ErrorCorrectedEvent on the default EventBus.
                    if (httpResponse.getResponseStatus().getCode() != 200) {
                        Toast.makeText(context, httpResponse.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "感谢您的提供，我们将尽快处理", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ErrorCorrectedEvent());
                    }
                }
            }
        }, new ErrorConsumer());
    }

    /**
     * Set from onHiddenChanged; false until the fragment is first hidden.
     */
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Restores this screen's title each time the fragment is shown again.
        if (!hidden) {
            setTitle("丰富内容");
        }
    }
}
