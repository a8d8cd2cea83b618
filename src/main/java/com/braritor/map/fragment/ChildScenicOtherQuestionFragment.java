/*
 * Form screen hosted by ChildScenicErrorActivity for describing some other problem. It follows the
 * same flow as ChildScenicAddContentFragment with different title, prompt and hint texts. A menu
 * click validates the trimmed content, name and phone, then calls errorCorrection with type 14
 * plus the device model, position and the activity's ids. A 200 response shows a thank-you toast
 * and posts ErrorCorrectedEvent; any other code shows the server's message.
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

public class ChildScenicOtherQuestionFragment extends BaseFragment {
    /**
     * Set only when the host is a ChildScenicErrorActivity; commit reads the location id and the
     * child scenic id from it.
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
     * Sent as the type argument of errorCorrection; the add-content fragment sends 13 through the
     * same call.
     */
    private final int questionType = 14;
    private boolean hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as ChildScenicAddContentFragment, so the bound ids and views match; only the
        // texts set below differ.
        View view = inflater.inflate(R.layout.fragment_scenic_spots_play_three, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ChildScenicErrorActivity){
            errorActivity = (ChildScenicErrorActivity) activity;
        }
        // Set again in onHiddenChanged, because sibling screens in the activity replace the title
        // and menu.
        setTitle("其他问题");
        setMenu("提交");
        tvContentTitle.setText("描述问题");
        editNewProblem.setHint("请描述您遇到的问题，以便我们尽快改进");
        // Only the name field gets a length watcher.
        etName.addTextChangedListener(new TextLengthLimitWatcher(etName));
    }

    @Override
    public void onMenuClick() {
        commit();
    }

    public void commit() {
        //提交之前的数据验证
        String name = etName.getText().toString().trim();
        String phonenumber = etPhoneNumber.getText().toString().trim();
        String content =editNewProblem.getText().toString().trim();
        // Validation stops at the first failure with a two-second toast and sends nothing. For
        // example, content of 4 characters after trimming fails here even when name and phone are
        // filled.
        if (TextUtils.isEmpty(content)){
            ToastUtils.getInstance().show("请填写内容", 2000);
            return;
        }else if(content.length()<5){
            ToastUtils.getInstance().show("内容最少需要5个字", 2000);
            return;
        }

        // Name is checked before phone, so with both empty only the name message appears.
        if (TextUtils.isEmpty(name)){
            ToastUtils.getInstance().show("请填写您的姓名", 2000);
            return;
        }

        if (TextUtils.isEmpty(phonenumber)){
            ToastUtils.getInstance().show("请输入您的手机号", 2000);
            return;
        }

        //提交
        String moblieType = DeviceUtils.getModelPhone();
        // Without a cached fix, the position falls back to AppConfig.currentLatitude and
        // currentLongitude.
        BDLocation mCurrentLocation = LocationCache.getInstance().getCurrentLocation();
        double latitude = mCurrentLocation == null ? AppConfig.currentLatitude : mCurrentLocation.getLatitude();
        double longitude = mCurrentLocation == null ? AppConfig.currentLongitude : mCurrentLocation.getLongitude();

        // The id is sent as a string by appending it to "" in the call below.
        int locationId = errorActivity.getLocationId();
        // The call is composed through RxTransformers.io_main with a centered loading style; a
        // failing request reaches ErrorConsumer rather than the success consumer.
        getRestMethod().errorCorrection(UserSession.getCurrentAccountId(), locationId+"", null, null,
                null, null, null, content, null,
                name, phonenumber, latitude, longitude, questionType, moblieType, null, errorActivity.getChildScenicId()).compose(RxTransformers.<HttpResponse>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(@NonNull HttpResponse httpResponse) throws Exception {
                        // A non-200 code shows the server's message and posts no event.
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
        // When shown again, restores this form's title and submit menu.
        if (!hidden){
            setTitle("其他问题");
            setMenu("提交");
        }
    }
}
