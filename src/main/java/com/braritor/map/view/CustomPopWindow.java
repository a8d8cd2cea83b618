/*
 * Full-screen popup offering upload and delete actions. Setup inflates the layout, configures the
 * window, binds the holder and only then subscribes to clicks, because the click streams need the
 * bound text views. Upload opens the multi-image screen, and delete posts a DeleteModeEvent on the
 * default EventBus for whatever subscribes to it.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.map.event.DeleteModeEvent;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class CustomPopWindow extends PopupWindow {
    Context context;
    ViewHolder viewHolder;
    View rootView;
    public CustomPopWindow(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.ppw_costom, null);

        viewHolder = new ViewHolder();
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable, with a non-null background, lets a tap outside
        // the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        update();
        ButterKnife.bind(viewHolder, rootView);
        RxView.clicks(viewHolder.tvUpload)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        MultiImageActivity.startMultiImageActivity(CustomPopWindow.this.context,null,null);
                    }
                });
        // The same two-second throttle applies here, so a burst of taps posts a single event.
        RxView.clicks(viewHolder.tvDelete)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    //进入删除模式
                        EventBus.getDefault().post(new DeleteModeEvent());
                    }
                });
    }

    class ViewHolder{
        @BindView(R.id.tv_upload)
        TextView tvUpload;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
    }
}
