/*
 * Collects a free-text problem report with the reporter's name and phone and sends it in one
 * request. Validation runs in a fixed order and stops at the first failure with a toast. On
 * success the content is kept on the host, and the request carries the device model, a location
 * and the host's location id. The reply is shown as a toast, and a successful one posts
 * ErrorCorrectedEvent, unless the step was hidden in the meantime.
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

/**
 * 景点纠错：其他问题. The scenic spot's sibling of ChildScenicOtherQuestionFragment: a described
 * problem plus name and phone, sent with errorCorrection (type 8, after "add place" 6 and
 * "enrich content" 7).
 */
public class ScenicErrorQuestionFragment extends BaseFragment {

    EditText editNewProblem;
    EditText etName;
    EditText etPhoneNumber;
    TextView tvContentTitle;
    ScenicSpotsErrorActivity scenicActivity;
    /**
     * Sent as the question type of every request from this screen.
     */
    private final int questionType = 8;
    /**
     * Mirrors onHiddenChanged so the asynchronous reply can tell whether the step is still shown.
     */
    private boolean hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenic_spots_play_three, container, false);
        editNewProblem = (EditText) view.findViewById(R.id.edit_new_problem);
        etName = (EditText) view.findViewById(R.id.et_name);
        etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);
        tvContentTitle = (TextView) view.findViewById(R.id.tv_content_title);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ScenicSpotsErrorActivity) {
            scenicActivity = (ScenicSpotsErrorActivity) activity;
        }
        setTitle("其他问题");
        setMenu("提交");
        tvContentTitle.setText("描述问题");
        editNewProblem.setHint("请描述您遇到的问题，以便我们尽快改进");
        // The name field gets a length-limiting watcher.
        etName.addTextChangedListener(new TextLengthLimitWatcher(etName));
    }

    @Override
    public void onMenuClick() {
        commit();
    }

    public void commit() {
        String name = etName.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String content = editNewProblem.getText().toString().trim();
        // Content is checked after trimming: " abcd " has 4 characters and is refused as too
        // short, while "abcde" passes. Name and phone are only checked for being non-empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().show("请填写内容", 2000);
            return;
        } else if (content.length() < 5) {
            ToastUtils.getInstance().show("内容最少需要5个字", 2000);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().show("请填写您的姓名", 2000);
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.getInstance().show("请输入您的手机号", 2000);
            return;
        }
        // Stored on the host before the request is sent, so it stays there even if the request
        // fails.
        scenicActivity.setQuestionContent(content);
        String model = DeviceUtils.getModelPhone();
        BDLocation location = LocationCache.getInstance().getCurrentLocation();
        // The cached fix is used when there is one; otherwise the app-wide current coordinates are
        // sent.
        double latitude = location == null ? AppConfig.currentLatitude : location.getLatitude();
        double longitude = location == null ? AppConfig.currentLongitude : location.getLongitude();
        int locationId = scenicActivity.getLocationId();
        // The location id is sent as a string, and the nulls leave the other fields of the shared
        // correction request empty.
        getRestMethod().errorCorrection(UserSession.getCurrentAccountId(), locationId + "", null, null,
                null, null, null, content, null,
                name, phoneNumber, latitude, longitude, questionType, model, null, null)
                .compose(RxTransformers.<HttpResponse>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(@NonNull HttpResponse httpResponse) throws Exception {
                        // A reply that arrives after the user has left this step is dropped
                        // without a toast or event.
                        if (hidden) {
                            return;
                        }
                        // Any status code other than 200 shows the server's message; 200 thanks
                        // the user and posts ErrorCorrectedEvent. Errors before any reply go to
                        // ErrorConsumer instead.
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
        // Kept for the reply callback in commit.
        this.hidden = hidden;
        if (!hidden) {
            setTitle("其他问题");
            setMenu("提交");
        }
    }
}
