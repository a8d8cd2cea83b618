/*
 * Full-screen two-step guide overlay. The constructor inflates the layout, binds the views
 * directly onto this window, sets a translucent background, loads the first guide image scaled to
 * the screen, and pads the content below the status bar. The first tap on the guide swaps the
 * first image for the second panel; the next tap closes the window.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.communal.util.BitmapUtil;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.yj_ecopark.R;

public class UseGuidePopwindow extends PopupWindow {

    @BindView(R.id.guide_3)
    FrameLayout guide3;
    @BindView(R.id.guide)
    FrameLayout guide;
    @BindView(R.id.img_1)
    ImageView img1;

    /**
     * Starts at 1 and grows by one on every tap, so only the first tap takes the swap branch.
     */
    private int step=1;//记录了引导图的步骤状态

    public UseGuidePopwindow(Context context){
        super();
        View view= LayoutInflater.from(context).inflate(R.layout.pop_use_guide,null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this,view);
        // The ARGB value 0x88000000 is black at alpha 136 of 255, about 53 percent opacity, which
        // dims the screen behind the guide.
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        loadGuideImage(context);
        int statusHeight= DeviceUtils.getStatusBarHeight();
        // Top padding equal to the status bar height keeps the guide content from being drawn
        // under the status bar.
        guide.setPadding(0,statusHeight,0,0);
        update();
    }

    /**
     * 执行读取引导图操作
     */
    private void loadGuideImage(Context context) {
        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_guide_1);
        // The target width is the screen width less 15 dp; on a 1080 px screen where 15 dp is 45
        // px, the image is scaled to 1035 px wide.
        int width= DeviceUtils.getScreenWidth(context)- DeviceUtils.dip2px(context,15.0F);
        img1.setImageBitmap(BitmapUtil.getScaledBitmap(bitmap,width));
    }

    @OnClick(R.id.guide)
    public void onViewClicked() {
        // On step 1 the first image is hidden and guide_3 shown; any later tap dismisses.
        if (step==1){
            img1.setVisibility(View.GONE);
            guide3.setVisibility(View.VISIBLE);
        }else {
            dismiss();
        }
        step++;
    }
}
