/*
 * Runs the first of the four add-place steps, where the user names the place and picks its type
 * from eight radio buttons. Pressing the Next menu action hides the keyboard and turns the checked
 * button into a numeric type on the hosting ScenicSpotsErrorActivity. It then validates the name
 * and the type. On success it stores the name and the checked button id on the activity and asks
 * the activity to show ScenicErrorPlaceTwoFragment. The title and menu label are set again each
 * time the fragment is shown.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseFragment;
import com.braritor.map.activity.ScenicSpotsErrorActivity;
import com.braritor.yj_ecopark.R;

/**
 * 景点纠错添加地点(1/4)：地点名称与类型
 */

public class ScenicErrorPlaceOneFragment extends BaseFragment {

    /**
     * The host activity holds the values that the four steps collect one after another.
     */
    ScenicSpotsErrorActivity scenicActivity;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.et_title_content) EditText etTitleContent;
    @BindView(R.id.rb_place_type_scenic) RadioButton rbPlaceTypeScenic;
    @BindView(R.id.rb_place_type_toilet) RadioButton rbPlaceTypeToilet;
    @BindView(R.id.rb_place_type_door) RadioButton rbPlaceTypeDoor;
    @BindView(R.id.rb_place_type_shop) RadioButton rbPlaceTypeShop;
    @BindView(R.id.rb_place_type_restaurant) RadioButton rbPlaceTypeRestaurant;
    @BindView(R.id.rb_place_type_service) RadioButton rbPlaceTypeService;
    @BindView(R.id.rb_place_type_traffic) RadioButton rbPlaceTypeTraffic;
    @BindView(R.id.rb_place_type_other) RadioButton rbPlaceTypeOther;
    @BindView(R.id.rg_place_type) RadioGroup rgPlaceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_correct_add_place, container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if(activity instanceof ScenicSpotsErrorActivity){
            scenicActivity = (ScenicSpotsErrorActivity) activity;
        }

        setTitle("添加地点1/4");
        setMenu("下一步");
        tvTitle.setText("地点名称");
        etTitleContent.setHint("请填写名称");
    }

    /**
     * 设置地点的分类
     * */
    private void applyCheckType(){
        // Maps the buttons, in order, to types 5 through 12, so the toilet button gives 6. If no
        // button is checked, the id is -1 and no case matches, so the activity keeps whatever type
        // it held before.
        switch (rgPlaceType.getCheckedRadioButtonId()){

            case R.id.rb_place_type_scenic://景观
                scenicActivity.setCheckType(5);
                break;

            case R.id.rb_place_type_toilet://卫生间
                scenicActivity.setCheckType(6);
                break;

            case R.id.rb_place_type_door://出入口
                scenicActivity.setCheckType(7);
                break;

            case R.id.rb_place_type_shop://商铺
                scenicActivity.setCheckType(8);
                break;

            case R.id.rb_place_type_restaurant://餐厅
                scenicActivity.setCheckType(9);
                break;

            case R.id.rb_place_type_service://服务点
                scenicActivity.setCheckType(10);
                break;

            case R.id.rb_place_type_traffic://交通
                scenicActivity.setCheckType(11);
                break;

            case R.id.rb_place_type_other://其他
                scenicActivity.setCheckType(12);
                break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setTitle("添加地点1/4");
            setMenu("下一步");
        }
    }

    @Override
    public void onMenuClick() {
        hideSoftKeyboard();

        // The type is applied before validation, so a submit rejected for its name still records
        // the chosen type on the activity.
        applyCheckType();

        String content = etTitleContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请填写标题名称");
            return;
        } else if (content.length() < 2) {
            showToast("标题至少需要2个字");
            return;
        }

        // Any checked button yields a type from 5 to 12, so a 0 here means no type has reached the
        // activity.
        if (scenicActivity.getCheckType()==0){
            showToast("请选择地点类型");
            return;
        }

        scenicActivity.setScenicTitle(content);
        // The raw button id is stored alongside the numeric type set by applyCheckType.
        scenicActivity.setCheckTypeId(rgPlaceType.getCheckedRadioButtonId());
        scenicActivity.nextContent(ScenicErrorPlaceTwoFragment.class);
    }
}
