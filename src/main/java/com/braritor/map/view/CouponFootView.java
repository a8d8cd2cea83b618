/*
 * Footer row for a coupon list that builds itself from a layout, ticks its check box when its
 * no-use area is tapped, and then forwards the tap to a registered OnFootClickListener.
 */
package com.braritor.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.yj_ecopark.R;

/**
 * 自定义卷的FootView
 */
public class CouponFootView extends RelativeLayout {

    @BindView(R.id.isUse)
    CheckBox isUse;
    private View rootView;
    private OnFootClickListener clickListener;


    public CouponFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the inflater returns this view itself, so binding rootView binds
        // this object's own fields.
        rootView = LayoutInflater.from(context).inflate(R.layout.layer_coupon_footitem,this,true);
        ButterKnife.bind(rootView);
    }



    public void setChecked(boolean flag){
        isUse.setChecked(flag);
    }

    @OnClick(R.id.lv_noUse)
    public void onClick(View v){
        setChecked(true);
        // A listener must be set before the first tap; the box is ticked before the callback runs.
        clickListener.onClick(v);
    }

    public interface OnFootClickListener{
        void onClick(View v);
    }

    public void setOnClickListener(OnFootClickListener listener) {
        clickListener = listener;
    }


}
