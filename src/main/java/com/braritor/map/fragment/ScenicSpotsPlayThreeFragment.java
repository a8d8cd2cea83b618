/*
 * Final step of a three-step form that submits new must-play content for a scenic spot. It
 * collects the content, the user's name and phone number, checks them in a fixed order, and sends
 * them through the error-correction request. The request also carries the spot id, title and
 * coordinates held by the hosting ScenicSpotsPlayActivity. The position chosen in the previous
 * step is read back from that activity; if it is still 0,0, the user's own location is sent in its
 * place. On a 200 status the host activity is finished; any other status shows the server's
 * message.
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
import com.braritor.map.activity.ScenicSpotsPlayActivity;
import com.braritor.map.view.TextLengthLimitWatcher;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * <p>Description : </p>新增纠错内容
 *
 */
public class ScenicSpotsPlayThreeFragment extends BaseFragment {
    private final int step = 2;
    @BindView(R.id.edit_new_problem) EditText editNewProblem;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.et_phone_number) EditText etPhoneNumber;
    @BindView(R.id.tv_content_title) TextView tvContentTitle;
    ScenicSpotsPlayActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scenic_spots_play_three, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity1 = getActivity();
        if (activity1 instanceof ScenicSpotsPlayActivity) {
            // Kept so commit() can read the spot id, title and map position that earlier steps
            // stored in the host activity.
            activity = (ScenicSpotsPlayActivity) activity1;
        }
        setTitle("添加必玩3/3");
        setHasOptionsMenu(true);
        tvContentTitle.setText("添加内容");
        editNewProblem.setHint("具体行为指导，如：登黄鹤楼顶看武汉三镇。");
        etName.addTextChangedListener(new TextLengthLimitWatcher(etName));
        setMenu("提交");
    }

    @Override
    public void onMenuClick() {
        commit();
    }

    public void commit() {
        String name = etName.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String content = editNewProblem.getText().toString().trim();
        // Only the first failing check is shown. Content is trimmed first, so "  abcd  " counts as
        // 4 characters and fails the 5-character minimum.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().show("请填写内容", 2000L);
        } else if (content.length() < 5) {
            ToastUtils.getInstance().show("内容最少需要5个字", 2000L);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().show("请填写您的姓名", 2000L);
        } else if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.getInstance().show("请输入您的手机号", 2000L);
        } else {
            String scenicName = activity.getScenicTitle();
            String deviceId = DeviceUtils.getModelPhone();
            double lat = activity.getLat();
            double lng = activity.getLng();
            String scenicId = activity.getScenicId();
            // 用户的经纬度
            double userLat;
            double userLng;
            BDLocation bdLocation = LocationCache.getInstance().getCurrentLocation();
            // Uses the cached location fix when there is one; otherwise it falls back to the
            // coordinates stored in AppConfig.
            userLat = bdLocation == null ? AppConfig.currentLatitude : bdLocation.getLatitude();
            userLng = bdLocation == null ? AppConfig.currentLongitude: bdLocation.getLongitude();
            // A 0,0 position means no point was stored by the map step, so the spot position and
            // the user position sent are the same.
            if (lat == 0.0 & lng == 0.0) {
                lat = userLat;
                lng = userLng;
            }
            // Request failures go to ErrorConsumer. A response with a non-200 code is handled in
            // accept instead.
            getRestMethod().errorCorrection(UserSession.getCurrentAccountId(), scenicId, scenicName, null, null, lat, lng, content, null, name, phoneNumber, userLat, userLng, 2, deviceId, null, null)
                    .compose(RxTransformers.<HttpResponse>io_main(LoadingStyle.CENTER))
                    .subscribe(new Consumer<HttpResponse>() {
                        @Override
                        public void accept(@NonNull HttpResponse httpResponse) throws Exception {
                            if (httpResponse.getResponseStatus().getCode() != 200) {
                                Toast.makeText(context, httpResponse.getResponseStatus().getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "感谢您的提供，我们将尽快处理", Toast.LENGTH_SHORT).show();
                                // Finishing the host activity ends the whole three-step flow, not
                                // just this page.
                                ScenicSpotsPlayThreeFragment.this.getActivity().finish();
                            }
                        }
                    }, new ErrorConsumer());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pages that are switched by hide and show keep their views, so the shared title and menu
        // text are set again whenever this page becomes visible.
        if (!hidden) {
            setTitle("添加必玩3/3");
            setMenu("提交");
        }
    }
}
