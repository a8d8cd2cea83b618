/*
 * Runs the last of the four add-place steps, where the user writes a description, a name and a
 * phone number. The Submit menu action validates these fields. It then gathers the place title,
 * type, coordinates, picture and id that earlier steps stored on the hosting
 * ScenicSpotsErrorActivity and sends one error correction request. The request runs through
 * RxTransformers.io_main with a centred loading style. A reply with status 200 shows a thank-you
 * toast and posts ErrorCorrectedEvent on the default EventBus. The hidden flag, kept by
 * onHiddenChanged, decides whether the reply is acted on.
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

import org.greenrobot.eventbus.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

//景点纠错4:填写具体的内容(4/4)
public class ScenicErrorPlaceFourFragment extends BaseFragment {

    @BindView(R.id.tv_content_title)
    TextView tvContentTitle;
    @BindView(R.id.edit_new_problem)
    EditText editNewProblem;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;


    private ScenicSpotsErrorActivity scenicActivity;

    /**
     * This fixed content type goes with every request from this step. It is separate from cType,
     * the place type chosen in step one.
     */
    private final int contentType = 6;
    /**
     * Starts false and is changed only by onHiddenChanged. The response callback reads it.
     */
    private boolean hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenic_spots_play_three, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof ScenicSpotsErrorActivity) {
            scenicActivity = (ScenicSpotsErrorActivity) activity;
        }

        setMenu("提交");
        setTitle("添加地点4/4");
        tvContentTitle.setText("添加内容");
        editNewProblem.setHint("请描述下添加地点的内容");
        // Only the name field gets a TextLengthLimitWatcher here.
        etName.addTextChangedListener(new TextLengthLimitWatcher(etName));
    }

    @Override
    public void onMenuClick() {
        commit();
    }

    /**
     * Checks the content, then the name, then the phone, and stops at the first failure with a
     * two-second toast. A form with all three empty shows only the content message.
     */
    public void commit() {
        //姓名
        String name = etName.getText().toString().trim();
        //手机号
        String different = etPhoneNumber.getText().toString().trim();
        //描述
        String content = editNewProblem.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().show("请填写内容", 2000L);
            return;
        } else if (content.length() < 5) {
            ToastUtils.getInstance().show("内容最少需要5个字", 2000L);
            return;
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().show("请填写您的姓名", 2000L);
            return;
        }
        // The phone number is checked only for emptiness; its format is not validated here.
        if (TextUtils.isEmpty(different)) {
            ToastUtils.getInstance().show("请输入您的手机号", 2000L);
            return;
        }


        String title = scenicActivity.getScenicTitle();
        String model = DeviceUtils.getModelPhone();
        double lat = scenicActivity.getCheckLat();
        double lng = scenicActivity.getCheckLng();
        int cType = scenicActivity.getCheckType();
        String pic = scenicActivity.getPic();
        int id = scenicActivity.getLocationId();


        // An empty picture string is sent as null.
        if (TextUtils.isEmpty(pic)) {
            pic = null;
        }
        BDLocation bdLocation = LocationCache.getInstance().getCurrentLocation();

        // When no location is cached, the coordinates stored in AppConfig are used instead.
        double currentLatitude = bdLocation == null ? AppConfig.currentLatitude : bdLocation.getLatitude();
        double currentLongitude = bdLocation == null ? AppConfig.currentLongitude : bdLocation.getLongitude();

        // When no point was picked (both 0), the user's current position becomes the place
        // position. A point with only one coordinate at 0 is kept as it is.
        if (lat == 0 & lng == 0) {
            lat = currentLatitude;
            lng = currentLongitude;
        }

        // Besides the place data, the request sends the account id, the id as text, the device
        // model and the user's current coordinates.
        getRestMethod().errorCorrection(
                UserSession.getCurrentAccountId(), id + "", title, cType, null, lat, lng,
                content, pic, name, different, currentLatitude, currentLongitude, contentType, model, null, null)
                .compose(RxTransformers.<HttpResponse>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(@NonNull HttpResponse response) throws Exception {
                        // This unbraced if covers the whole status check, so while the fragment is
                        // hidden neither a toast nor the event is produced.
                        if (!hidden)
                            if (response.getResponseStatus().getCode() != 200) {
                                Toast.makeText(context, response.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,"感谢您的提供，我们将尽快处理",Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new ErrorCorrectedEvent());
                            }
                    }
                }, new ErrorConsumer());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            setTitle("添加地点4/4");
            setMenu("提交");
        }
    }
}
