/*
 * Second and last step of the position report. It collects a name and phone number, then sends the
 * position picked in the first step through the errorCorrection REST call. The picked coordinates
 * are read back from the hosting ChildScenicErrorActivity, and on a 200 response an
 * ErrorCorrectedEvent is posted on the default EventBus.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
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
import com.braritor.base.BaseFragment;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.communal.util.LocationCache;
import com.braritor.http.LoadingStyle;
import com.braritor.http.HttpResponse;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.map.event.ErrorCorrectedEvent;
import com.braritor.map.activity.ChildScenicErrorActivity;
import com.braritor.map.view.TextLengthLimitWatcher;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 报错第二步
 */
public class ChildScenicPlaceTwoFragment extends BaseFragment {


    @BindView(R.id.tv_contact_title)
    TextView tvContactTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    /**
     * Set only when hosted by ChildScenicErrorActivity; it holds the coordinates stored by the
     * first step.
     */
    ChildScenicErrorActivity errorActivity;

    /**
     * Sent as the correction-type argument; the picture report sends 12 in the same position.
     */
    private final int correctionType = 10;
    private boolean hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_contact_way, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMenu("提交");
        FragmentActivity activity = getActivity();
        if (activity instanceof ChildScenicErrorActivity) {
            errorActivity = (ChildScenicErrorActivity) activity;

        }
        setTitle("修正位置2/2");

        etName.addTextChangedListener(new TextLengthLimitWatcher(etName));

    }

    @Override
    public void onMenuClick() {
        commit();
    }

    public void commit() {
        final String name = etName.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        // Name is checked before phone number, and each failure stops with a short toast; nothing
        // is sent until both are filled in.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请填写您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(context, "请填写您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String phoneType = DeviceUtils.getModelPhone();

        // Coordinates stored by the first step from the map centre.
        double checkLat = errorActivity.getCheckLat();
        double checkLng = errorActivity.getCheckLng();

        int locationId = errorActivity.getLocationId();
        BDLocation currentLocation = LocationCache.getInstance().getCurrentLocation();

        // Device position from the location cache, or from AppConfig when the cache has none. It
        // is sent as the reporter's location and is also used below when no spot was picked.
        double latitude = currentLocation == null ? AppConfig.currentLatitude : currentLocation.getLatitude();
        double longitude = currentLocation == null ? AppConfig.currentLongitude : currentLocation.getLongitude();
        //导航位置保护
        if (checkLat == 0 & checkLng == 0) {
            //默认没有选位置
            checkLat = latitude;
            checkLng = longitude;
        }
        // The picked coordinates go in the fourth and fifth slots after the location id, which the
        // picture report leaves null; the device position follows the phone number.
        getRestMethod().errorCorrection(UserSession.getCurrentAccountId(), "" + locationId
                , null, null, null
                , checkLat, checkLng, null, null, name, phoneNumber
                , latitude, longitude, correctionType, phoneType, null, errorActivity.getChildScenicId()
        ).compose(RxTransformers.<HttpResponse>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(@NonNull HttpResponse httpResponse) throws Exception {
                        // A non-200 status only shows the server's message; 200 thanks the user
                        // and posts ErrorCorrectedEvent.
                        if (httpResponse.getResponseStatus().getCode() != 200) {
                            Toast.makeText(context, httpResponse.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "感谢您的提供，我们将尽快处理", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new ErrorCorrectedEvent());
                        }
                    }
                }, new ErrorConsumer());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Restores this step's title and menu whenever it is shown again.
        if (!hidden) {
            setTitle("修正位置2/2");
            setMenu("提交");
        }
    }
}
