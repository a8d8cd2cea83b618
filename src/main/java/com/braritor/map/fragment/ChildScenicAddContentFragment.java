/*
 * Form screen hosted by ChildScenicErrorActivity for submitting user-written content. On creation
 * it sets the title, a submit menu, a prompt and a hint. A menu click validates three trimmed
 * fields, then calls errorCorrection with the device model, the current or fallback position, the
 * activity's location id and child scenic id, and the fixed type 13. A 200 response shows a
 * thank-you toast and posts an ErrorCorrectedEvent on the default EventBus. Any other code shows
 * the server's message instead.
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
import com.braritor.map.activity.ChildScenicErrorActivity;
import com.braritor.map.event.ErrorCorrectedEvent;
import com.braritor.map.view.TextLengthLimitWatcher;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class ChildScenicAddContentFragment extends BaseFragment {
    /**
     * Set in onActivityCreated only when the host is a ChildScenicErrorActivity; commit reads the
     * location id and the child scenic id from it.
     */
    ChildScenicErrorActivity errorActivity;
    @BindView(R.id.edit_new_problem)
    EditText editNewProblem;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_content_title)
    TextView tvContentTitle;
    /**
     * Passed as the type argument of errorCorrection. ChildScenicOtherQuestionFragment sends 14
     * through the same call, so this value is what tells the two submissions apart.
     */
    private final int correctionType = 13;
    private boolean hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ChildScenicOtherQuestionFragment inflates the same layout; the two fragments differ only
        // in the texts set in onActivityCreated and in the type value.
        View view = inflater.inflate(R.layout.fragment_scenic_spots_play_three, container, false);
        // Fills the @BindView fields, which stay null until this runs, so no code may touch them
        // before onCreateView.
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
        FragmentActivity activity = getActivity();
        if (activity instanceof ChildScenicErrorActivity) {
            errorActivity = (ChildScenicErrorActivity) activity;
        }
        // Title and menu are set again in onHiddenChanged, because sibling screens in the same
        // activity replace them; ChildScenicFragment, for example, clears the menu.
        setTitle("丰富内容");
        setMenu("提交");
        tvContentTitle.setText("添加一段你知道的内容线索");
        editNewProblem.setHint("如：李白曾经为黄鹤楼提过词");
        // Only the name field gets a TextLengthLimitWatcher; the phone field has none.
        etName.addTextChangedListener(new TextLengthLimitWatcher(etName));
    }


    @Override
    public void onMenuClick() {
        commit();
    }

    public void commit() {
        // Every input is trimmed before checking, so a field holding only spaces counts as empty.
        String name = etName.getText().toString().trim();
        String phonenumber = etPhoneNumber.getText().toString().trim();
        String content = editNewProblem.getText().toString().trim();

        // Checks run in the order content, name, phone and stop at the first failure with a
        // two-second toast. For example, content "abcd" is 4 characters and fails the length rule
        // even when name and phone are filled, so no request is sent.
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
        if (TextUtils.isEmpty(phonenumber)) {
            ToastUtils.getInstance().show("请输入您的手机号", 2000);
            return;
        }

        String moblieType = DeviceUtils.getModelPhone();
        BDLocation mCurrentLocation = LocationCache.getInstance().getCurrentLocation();
        // When the location cache has no current fix, the position falls back to
        // AppConfig.currentLatitude and currentLongitude, so a request can still be sent.
        double latitude = mCurrentLocation == null ? AppConfig.currentLatitude : mCurrentLocation.getLatitude();
        double longitude = mCurrentLocation == null ? AppConfig.currentLongitude : mCurrentLocation.getLongitude();
        // The int id is turned into a string by appending it to "" in the call below.
        int locationId = errorActivity.getLocationId();
        // The call is composed through RxTransformers.io_main with a centered loading style. A
        // request that fails goes to ErrorConsumer instead of the success consumer.
        getRestMethod().errorCorrection(UserSession.getCurrentAccountId(), locationId + "", null, null,
                null, null, null, content, null,
                name, phonenumber, latitude, longitude, correctionType, moblieType, null, errorActivity.getChildScenicId()).compose(RxTransformers.<HttpResponse>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(@NonNull HttpResponse httpResponse) throws Exception {
                        // Only code 200 posts ErrorCorrectedEvent, so subscribers react only to
                        // accepted submissions; any other code shows the server's message.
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
        // On being shown again, restores this form's title and submit menu, which a sibling
        // fragment may have replaced.
        if (!hidden) {
            setTitle("丰富内容");
            setMenu("提交");
        }
    }
}
