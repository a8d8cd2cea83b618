/*
 * Shows the signed-in user's profile and lets each field be changed, sending every edit through
 * updateUserInfo and redrawing from the profile the server returns. Data flows from UserSession's
 * current detail into the userDetail field and then into bindUserDetail; most update responses
 * pass through userDetailConsumer, which writes the session, the field and the views again. Sex,
 * occupation, specialty and nickname edits use overlay panels in the same layout that click
 * handlers show and hide, and birthday uses a date picker. Residence, contact info and real-name
 * checks open other fragments, while avatar, voice and photo checks open activities. Grid tag
 * choices come from a cached or fetched system-property JSON, and voice playback is toggled
 * through one player field that audioRelease clears.
 */
package com.braritor.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.communal.photo.selection.ImagesSelectedEvent;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.communal.pickerview.view.TimePickerView;
import com.braritor.communal.player.ExoMediaPlayer;
import com.braritor.communal.util.GenderViewUtils;
import com.braritor.communal.util.JsonUtils;
import com.braritor.communal.util.KeyboardLayoutHelper;
import com.braritor.communal.util.SharedPrefsUtils;
import com.braritor.communal.util.StringValidator;
import com.braritor.communal.util.ToastUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.my.adapter.MultiChoiceGridAdapter;
import com.braritor.my.activity.HeadAuthenticationActivity;
import com.braritor.my.activity.ImageClipActivity;
import com.braritor.my.activity.MyAddressActivity;
import com.braritor.my.activity.VoiceRecordingActivity;
import com.braritor.my.country.UserInfo;
import com.braritor.my.country.UserTags;
import com.braritor.my.event.UserStatus;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料界面
 */
public class EditUserFragment extends BaseEventFragment {
    /**
     * The image picker is opened with this limit, which is why the ImagesSelectedEvent handler
     * reads only the first path.
     */
    private static final int MAX_PHOTO_COUNT = 1;

    @BindView(R.id.edit_avatar)
    ImageView edit_avatar;
    @BindView(R.id.edit_age)
    TextView edit_age;
    @BindView(R.id.edit_sex)
    TextView edit_sex;
    @BindView(R.id.edit_nickname)
    TextView edit_nickname;
    @BindView(R.id.edit_residence)
    TextView edit_residence;
    @BindView(R.id.edit_occupation)
    TextView edit_occupation;
    @BindView(R.id.edit_specialty)
    TextView edit_specialty;
    @BindView(R.id.edit_authentication)
    TextView editAuthentication;
    @BindView(R.id.edit_real_name)
    TextView edit_real_name;
    @BindView(R.id.edit_user_voice)
    View edit_user_voice;
    @BindView(R.id.edit_user_voice_empty)
    TextView edit_user_voice_empty;
    @BindView(R.id.edit_user_voice_seconds)
    TextView edit_user_voice_seconds;
    @BindView(R.id.edit_specialty_grid)
    GridView edit_specialty_grid;
    @BindView(R.id.edit_occupation_grid)
    GridView edit_occupation_grid;
    @BindView(R.id.edit_user_voice_image)
    ImageView edit_user_voice_image;
    @BindView(R.id.sex_panel)
    View sex_panel;
    @BindView(R.id.occupation_panel)
    View occupation_panel;
    @BindView(R.id.specialty_panel)
    View specialty_panel;
    @BindView(R.id.comment_layout)
    FrameLayout comment_layout;
    @BindView(R.id.comment_edit)
    EditText comment_edit;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.delete_edit)
    ImageView deleteEdit;
    /**
     * Local copy of the profile, first taken from UserSession in onActivityCreated and replaced by
     * userDetailConsumer. The nickname submit path updates only the session and the nickname text,
     * not this field.
     */
    private UserInfo.UserProfile userDetail;
    TimePickerView timePicker;
    private MultiChoiceGridAdapter positionAdapter;
    private MultiChoiceGridAdapter hobbyAdapter;
    private ExoMediaPlayer audioPlayer;
    /**
     * Holds the trimmed nickname from clickSubmit so the success callback can show exactly the
     * value that was sent.
     */
    private String nicknameInput;

    @OnClick(R.id.edit_change_avatar)
    public void onChangeAvatarClick(View view) {
        // Opens the picker only if the permission helper returns true; otherwise nothing starts
        // here.
        if (PermissionUtil.requestCameraAndStoragePermission(this, 987)) {
            MultiImageActivity.startMultiImageActivity(getActivity(), null, MAX_PHOTO_COUNT);
        }
    }

    /**
     * 修改名字
     *
     * @param view
     */
    @OnClick(R.id.edit_change_nickname)
    public void onChangeNicknameClick(View view) {
        // The input overlay is made visible and focusable before focus is requested, because the
        // soft keyboard is shown only for a view that already holds focus.
        comment_layout.setVisibility(View.VISIBLE);
        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);
        comment_edit.requestFocus();
        KeyboardLayoutHelper.controlKeyboardLayout(comment_layout, comment_layout);
        InputMethodManager inputManager = (InputMethodManager) comment_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(comment_edit, 0);
    }

    @OnClick(R.id.edit_change_sex)
    public void onChangeSexClick(View view) {
        // Reads the verification status from the session copy, not from userDetail; status 3
        // blocks the edit with a toast and the sex panel stays hidden.
        if (UserSession.getCurrentUserDetail().getIdentityCardVerifyStatus() == 3) {
            showToast("已实名认证过，无法修改");
        } else {
            sex_panel.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.edit_change_age)
    public void onChangeAgeClick(View view) {
        // Same status-3 guard as for sex; otherwise the picker built in initTimePicker is shown,
        // so initTimePicker must have run first.
        if (UserSession.getCurrentUserDetail().getIdentityCardVerifyStatus() == 3) {
            showToast("已实名认证过，无法修改");
        } else {
            timePicker.show();
        }
    }

    @OnClick(R.id.edit_change_residence)
    public void onChangeResidenceClick(View view) {
        toNewFragment(new ResidenceFragment());
    }

    @OnClick(R.id.edit_change_voice_introduction)
    public void onChangeVoiceIntroductionClick(View view) {
        // The recording screen opens only when the record and storage permission helper returns
        // true.
        if (PermissionUtil.requestRecordAndStoragePermission(getActivity(), 987)) {
            Intent intent = new Intent(getActivity(), VoiceRecordingActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.edit_change_real_name)
    public void onChangeRealNameClick(View view) {
        // Statuses 0 and 2 open the real-name form, 1 and 3 show a toast for 3000 ms, and any
        // other value is only logged.
        switch (userDetail.getIdentityCardVerifyStatus()) {
            case 0:
            case 2:
                toNewFragment(new RealNameAuthenticationFragment());
                break;
            case 1:
                ToastUtils.getInstance().show("审核中，请耐心等待结果", 3000L);
                break;
            case 3:
                ToastUtils.getInstance().show("已认证，请不要重复认证", 3000L);
                break;
            default:
                com.orhanobut.logger.Logger.i("identityCardVerifyStatus : " + userDetail.getIdentityCardVerifyStatus());
                break;
        }
    }

    @OnClick(R.id.occupation_confirm)
    public void onOccupationConfirmClick(View view) {
        // Sends the occupation adapter's result as the eighth argument with null in every other
        // field slot, then closes the panel at once without waiting for the response.
        String result = positionAdapter.getResult();
        getRestMethod()
                .updateUserInfo(UserSession.getCurrentAccountId(),
                        null, null, null, null, null, null, result, null, null, null, null, null)
                .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                .subscribe(userDetailConsumer, new ErrorConsumer());
        occupation_panel.setVisibility(View.GONE);
    }

    @OnClick(R.id.specialty_confirm)
    public void onSpecialtyConfirmClick(View view) {
        // The hobby adapter's result goes in the eleventh argument; the rest of the fields are
        // null and the panel closes right away.
        String result = hobbyAdapter.getResult();
        getRestMethod()
                .updateUserInfo(UserSession.getCurrentAccountId(), null, null, null, null, null, null, null, null, null, result, null, null)
                .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                .subscribe(userDetailConsumer, new ErrorConsumer());
        specialty_panel.setVisibility(View.GONE);
    }

    @OnClick(R.id.address_edit)
    public void onEditChangeAddress(View view) {
        // Opens the address screen with the fragment's context field rather than getActivity().
        startActivity(new Intent(context, MyAddressActivity.class));
    }

    /**
     * 吞噬点击事件
     *
     * @param view
     */
    @OnClick(R.id.occupation_confirm_panel)
    public void onOccupationConfirmPanelClick(View view) {
    }

    /**
     * Same role as the occupation confirm panel handler: a registered click consumes taps on the
     * panel body.
     */
    @OnClick(R.id.specialty_confirm_panel)
    public void onSpecialtyConfirmPanelClick(View view) {

    }

    @OnClick(R.id.occupation_cancel)
    public void onOccupationCancelClick(View view) {
        occupation_panel.setVisibility(View.GONE);
    }

    @OnClick(R.id.specialty_cancel)
    public void onSpecialtyCancelClick(View view) {
        specialty_panel.setVisibility(View.GONE);
    }

    /**
     * Tapping the dimmed sex overlay itself closes it, just as the cancel button does.
     */
    @OnClick(R.id.sex_panel)
    public void onSexPanelClick(View view) {
        sex_panel.setVisibility(View.GONE);
    }

    @OnClick(R.id.sex_cancel)
    public void onSexCancelClick(View view) {
        sex_panel.setVisibility(View.GONE);
    }

    @OnClick(R.id.sex_male)
    public void onSexMaleClick(View view) {
        // Sex value 1 goes in the fourth argument and every other field is null; the reply
        // refreshes the screen through userDetailConsumer.
        getRestMethod()
                .updateUserInfo(UserSession.getCurrentAccountId(),
                        null, null, 1, null, null, null, null, null, null, null, null, null)
                .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                .subscribe(userDetailConsumer, new ErrorConsumer());
        sex_panel.setVisibility(View.GONE);
    }

    @OnClick(R.id.sex_female)
    public void onSexFemaleClick(View view) {
        // Identical to the male handler except that the value sent is 2.
        getRestMethod()
                .updateUserInfo(UserSession.getCurrentAccountId(),
                        null, null, 2, null, null, null, null, null, null, null, null, null)
                .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                .subscribe(userDetailConsumer, new ErrorConsumer());
        sex_panel.setVisibility(View.GONE);
    }

    @OnClick(R.id.edit_change_occupation)
    public void onChangeOccupationClick(View view) {
        occupation_panel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.edit_change_specialty)
    public void onChangeSpecialtyClick(View view) {
        specialty_panel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.edit_change_contact_info)
    public void onChangeContactInfoClick(View view) {
        toNewFragment(new EditContactInfoFragment());
    }

    /**
     * 点击认证
     *
     * @param view
     */
    @OnClick(R.id.lv_head_authentication)
    public void clickLvHeadAuthentication(View view) {
        // Photo status 0 or 2 starts authentication once the camera and storage permission helper
        // returns true; 1 and 3 only show a toast, and other values are logged.
        switch (userDetail.getPhotoVerifyStatus()) {
            case 0:
            case 2:
                if (PermissionUtil.requestCameraAndStoragePermission(this, 987)) {
                    startHeadAuthentication();
                }
                break;
            case 1:  //审核中
                ToastUtils.getInstance().show("审核中，请耐心等待结果", 3000L);
                break;
            case 3:
                ToastUtils.getInstance().show("已认证，请不要重复认证", 3000L);
                break;
            default:
                com.orhanobut.logger.Logger.d("photoVerifyStatus : " + userDetail.getPhotoVerifyStatus());
                break;
        }
    }

    /**
     * 开始进入头像认证
     */
    private void startHeadAuthentication() {
        Intent intent = new Intent(getActivity(), HeadAuthenticationActivity.class);
        // The current photo name is passed under the "extra_pic" key so the authentication screen
        // receives the existing avatar.
        intent.putExtra("extra_pic", userDetail.getUserPhoto());
        startActivity(intent);
    }

    /**
     * Shared success handler for the sex, birthday, occupation and specialty updates: it stores
     * the returned profile in the session, keeps it in userDetail and redraws every bound view
     * from it.
     */
    Consumer<UserInfo.UserProfile> userDetailConsumer = new Consumer<UserInfo.UserProfile>() {
        @Override
        public void accept(@NonNull UserInfo.UserProfile detail) throws Exception {
            UserSession.setCurrentUserDetail(detail);
            userDetail = detail;
            bindUserDetail(userDetail);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_user, container, false);
        // Binding here fills the @BindView fields that onActivityCreated and every click handler
        // rely on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Playback is stopped and the player released while the views still exist, since
        // audioRelease touches edit_user_voice_image.
        audioRelease();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("个人中心");
        // Views are filled from the session profile before the grids are built, so the screen
        // shows data even while the tag list is still loading.
        userDetail = UserSession.getCurrentUserDetail();
        bindUserDetail(userDetail);

        // The voice icon's frame animation is stopped so it stays still until audioPlay's onStart
        // begins it.
        initTimePicker();
        ((AnimationDrawable) edit_user_voice_image.getDrawable()).stop();

        hobbyAdapter = new MultiChoiceGridAdapter(getActivity());
        edit_specialty_grid.setAdapter(hobbyAdapter);
        // The hobby grid enables multi-select and passes 4 to clickItem; the occupation grid below
        // never calls setMultiEnabled.
        hobbyAdapter.setMultiEnabled(true);
        edit_specialty_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hobbyAdapter.clickItem(position, 4);
            }
        });

        positionAdapter = new MultiChoiceGridAdapter(context);
        edit_occupation_grid.setAdapter(positionAdapter);
        edit_occupation_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                positionAdapter.clickItem(position);
            }
        });

        // Tag lists are cached in shared preferences under "SYSTEM_PROPERTY"; only when that
        // string is empty is the server asked, and the reply is saved before it is parsed.
        String userTagsJson = SharedPrefsUtils.getString(context, "SYSTEM_PROPERTY");
        if (TextUtils.isEmpty(userTagsJson)) {
            getRestMethod()
                    .getSystemProperty()
                    .compose(RxTransformers.<String>handleResult())
                    .compose(RxTransformers.<String>io_main(LoadingStyle.CENTER))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String s) throws Exception {
                            SharedPrefsUtils.putString(context, "SYSTEM_PROPERTY", s);
                            UserTags userTags = JsonUtils.parseObject(s, UserTags.class);
                            hobbyAdapter.setData(userTags.getHobbies());
                            positionAdapter.setData(userTags.getPosition());
                            // Selections are applied after setData, since they match against the
                            // items that were just loaded.
                            hobbyAdapter.setSelectedItem(userDetail.getHobbies());
                            positionAdapter.setSelectedItem(userDetail.getPosition());
                        }
                    }, new ErrorConsumer());
        } else {
            UserTags userTags = JsonUtils.parseObject(userTagsJson, UserTags.class);
            hobbyAdapter.setData(userTags.getHobbies());
            positionAdapter.setData(userTags.getPosition());
            hobbyAdapter.setSelectedItem(userDetail.getHobbies());
            positionAdapter.setSelectedItem(userDetail.getPosition());
        }
        // Sets the hint and the input watcher after everything else is set up; it does not depend
        // on the tag data.
        initCommentWatcher();
    }

    private void initTimePicker() {
        // Year-month-day picker that starts at today, does not wrap around at the ends and can be
        // dismissed.
        timePicker = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A selected date such as 1 May 1990 is formatted to "1990-05-01" and sent as the
                // seventh argument with every other field null.
                CharSequence fmt = DateFormat.format("yyyy-MM-dd", date);
                getRestMethod()
                        .updateUserInfo(UserSession.getCurrentAccountId(), null, null, null, null, null, fmt.toString(), null, null, null, null, null, null)
                        .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                        .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                        .subscribe(userDetailConsumer, new ErrorConsumer());
            }
        });
    }

    private void initCommentWatcher() {
        text.setText("4-16位字符，仅支持中文/英文/数字/下划线");
        comment_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text marks the submit button selected and shows the clear button;
                // empty text reverses both, including after deleteEditClick sets null text.
                if (s.toString().length() > 0) {
                    submit.setSelected(true);
                    deleteEdit.setVisibility(View.VISIBLE);
                } else {
                    deleteEdit.setVisibility(View.GONE);
                    submit.setSelected(false);
                }
            }
        });
    }

    @OnClick(R.id.delete_edit)
    public void deleteEditClick(View view) {
        // Setting null text clears the field and fires afterTextChanged, which then hides this
        // clear button.
        comment_edit.setText(null);
    }

    @OnClick(R.id.comment_layout)
    public void clickCommentLayout(View view) {
        // Tapping outside the input closes the overlay and the keyboard together; the typed text
        // is kept.
        comment_layout.setVisibility(View.GONE);
        hideSoftKeyboard();
    }

    @OnClick(R.id.submit)
    public void clickSubmit(View view) {
        // Surrounding spaces are trimmed first, so the validator and the server both see the
        // trimmed value.
        nicknameInput = comment_edit.getText().toString().trim();
        // Invalid input only shows the rule as a toast; the overlay stays open for another try.
        if (!StringValidator.isNickname(nicknameInput)) {
            Toast.makeText(getActivity(), "请输入4-16位字符，仅支持中文/英文/数字/下划线", Toast.LENGTH_SHORT).show();
        } else {
            getRestMethod()
                    .updateUserInfo(UserSession.getCurrentAccountId(),
                            null, nicknameInput, null, null, null, null, null, null, null, null, null, null)
                    .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                    .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.CENTER))
                    .subscribe(new Consumer<UserInfo.UserProfile>() {
                        @Override
                        public void accept(@NonNull UserInfo.UserProfile userDetail) throws Exception {
                            // This callback stores the profile in the session and sets the
                            // nickname text directly instead of calling bindUserDetail.
                            UserSession.setCurrentUserDetail(userDetail);
                            edit_nickname.setText(nicknameInput);
                            comment_layout.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }, new ErrorConsumer());
        }
    }

    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the overlay's window token, so it works whichever view inside that window holds
        // focus.
        imm.hideSoftInputFromWindow(comment_layout.getWindowToken(), 0);
    }

    private void bindUserDetail(UserInfo.UserProfile userInfo) {
        // The stored photo name is turned into a full URL by AppConfig before it is loaded.
        ImageLoaderHelper.displayImage(
                AppConfig.getUserPhotoImageURL(userInfo.getUserPhoto()),
                edit_avatar,
                ImageLoaderHelper.getOptions());
        // An empty age level leaves the field blank; otherwise the level and horoscope are joined
        // by one space, e.g. "25 Leo".
        if (TextUtils.isEmpty(userInfo.getUserAgeLevel())) {
            edit_age.setText("");
        } else {
            edit_age.setText(userInfo.getUserAgeLevel() + " " + userInfo.getHoroscope());
        }
        GenderViewUtils.setSex(edit_sex, userInfo.getUserSex());
        edit_nickname.setText(userInfo.getUserName());
        // Residence is decided by province alone: if it is empty the field is blank even when a
        // city is set, otherwise it reads "province city".
        if (TextUtils.isEmpty(userInfo.getProvince())) {
            edit_residence.setText("");
        } else {
            edit_residence.setText(userInfo.getProvince() + " " + userInfo.getCity());
        }
        edit_occupation.setText(userInfo.getPosition());
        edit_specialty.setText(userInfo.getHobbies());
        setPhotoAuthStatus(userInfo.getPhotoVerifyStatus());
        setIdentityAuthStatus(userInfo.getIdentityCardVerifyStatus());
        // An empty audio path hides the voice row and shows the empty label; otherwise the row
        // appears with its length formatted through the voice_seconds string.
        if (TextUtils.isEmpty(userInfo.getSelfAudio())) {
            edit_user_voice.setVisibility(View.GONE);
            edit_user_voice_empty.setText("未添加");
        } else {
            edit_user_voice.setVisibility(View.VISIBLE);
            edit_user_voice_empty.setText("");
            edit_user_voice_seconds.setText(getString(R.string.voice_seconds,
                    userInfo.getSelfAudioLength()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImagesSelectedEvent event) {
        // Handled only while this fragment is visible, so selection events meant for other screens
        // do not open the clip screen from here.
        if (isVisible()) {
            String imagePath = event.getImages().get(0);
            ImageClipActivity.startClipActivity(getActivity(), imagePath, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserStatus userStatus) {
        // Only the photo verification label changes; userDetail keeps its old status, and
        // clickLvHeadAuthentication still decides from that field.
        setPhotoAuthStatus(userStatus.getStatus());
    }

    private void setPhotoAuthStatus(int status) {
        // Statuses 0 to 3 each have their own label; any other value falls back to the unverified
        // label and is logged.
        switch (status) {
            case 0:
                editAuthentication.setText("未认证");
                break;
            case 1:
                editAuthentication.setText("审核中");
                break;
            case 2:
                editAuthentication.setText("审核不通过");
                break;
            case 3:
                editAuthentication.setText("已认证");
                break;
            default:
                editAuthentication.setText("未认证");
                com.orhanobut.logger.Logger.d("photoVerifyStatus : " + userDetail.getPhotoVerifyStatus());
                break;
        }
    }

    /**
     * 设置实名认证信息
     *
     * @param status
     */
    private void setIdentityAuthStatus(int status) {
        // Same mapping as setPhotoAuthStatus, applied to the real-name label.
        switch (status) {
            case 0:
                edit_real_name.setText("未认证");
                break;
            case 1:
                edit_real_name.setText("审核中");
                break;
            case 2:
                edit_real_name.setText("审核不通过");
                break;
            case 3:
                edit_real_name.setText("已认证");
                break;
            default:
                edit_real_name.setText("未认证");
                com.orhanobut.logger.Logger.i("identityCardVerifyStatus : " + userDetail.getIdentityCardVerifyStatus());
                break;
        }
    }

    /**
     * 播放音频
     *
     * @param path
     */
    public void audioPlay(String path) {
        // A new player is created on every call; onVoiceClick calls this only while audioPlayer is
        // null, so no running player is replaced.
        audioPlayer = new ExoMediaPlayer();
        audioPlayer.setListener(new ExoMediaPlayer.PlayerListener() {
            @Override
            public void onStart() {
                ((AnimationDrawable) edit_user_voice_image.getDrawable()).start();
            }

            @Override
            public void onComplete() {
                // When playback finishes or fails, the player is released and the field set back
                // to null, so the next tap starts playback again.
                audioRelease();
            }

            @Override
            public void onError() {
                showToast("播放失败");
                audioRelease();
            }
        });
        audioPlayer.play(path);
    }

    /**
     * 释放音频
     */
    public void audioRelease() {
        ((AnimationDrawable) edit_user_voice_image.getDrawable()).stop();
        // The null check lets this run more than once, for example from onComplete and then
        // onDestroyView; later calls only stop the animation.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @OnClick(R.id.edit_user_voice)
    public void onVoiceClick(View view) {
        // One view acts as a toggle: with no player it plays the profile's audio, and with a
        // player it stops and releases it.
        if (audioPlayer == null) {
            audioPlay(userDetail.getSelfAudio());
        } else {
            audioRelease();
        }
    }
}
