/*
 * Coupon list footer that inflates its layout into itself and keeps its check box in a small
 * holder. Its checked state is mirrored in the box's tag, 1 for checked and 0 for unchecked, and
 * getChecked reads that tag.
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

import com.braritor.yj_ecopark.R;

public class CouponListFootView extends RelativeLayout {
    private FootViewHolder footViewHolder;
    private View rootView;
    private Context context;

    public CouponListFootView(Context context) {
        super(context);
        init(context);
    }

    public CouponListFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CouponListFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CouponListFootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    /**
     * Every constructor ends here, so the holder is always bound after construction.
     */
    public void init(Context context){
        this.context = context;
        footViewHolder = new FootViewHolder();
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layer_coupon_footitem,this, true);
        ButterKnife.bind(footViewHolder, rootView);
    }



    public void setChecked() {
        footViewHolder.isUse.setChecked(true);
        footViewHolder.isUse.setTag(1);
    }
    public void setUnChecked() {
        footViewHolder.isUse.setChecked(false);
        footViewHolder.isUse.setTag(0);
    }

    public boolean getChecked(){
        // Only setChecked and setUnChecked change the result. Before either is called the tag is
        // null and this returns false, and a tap that flips the box without those calls is not
        // seen. The int 1 autoboxes to Integer, so equals matches the tag set above.
        return footViewHolder.isUse.getTag()!=null?footViewHolder.isUse.getTag().equals(1):false;
    }
    class FootViewHolder{
        @BindView(R.id.isUse)
        CheckBox isUse;
    }
}
