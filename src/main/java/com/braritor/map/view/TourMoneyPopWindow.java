/*
 * The window inflates its layout in the constructor, binds the inner ViewHolder and subscribes
 * throttled click streams on the Alipay and submit views. Callers pass the scan id, price, pay
 * code and phone to init, then show the window with showAtLocation(View, boolean). Unlike the coin
 * window, this one does not register on the EventBus. A successful Alipay payment closes the
 * window and opens TourOrderActivity with the order id and result.
 */
package com.braritor.map.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.braritor.communal.pay.PayManager;
import com.braritor.communal.pay.activity.TourOrderActivity;
import com.braritor.communal.util.UserSession;
import com.braritor.my.activity.UserActivity;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Popup that pays for a tour with money through Alipay; the order id comes with the payment result.
 */
public class TourMoneyPopWindow extends BasePopWindow {
    /**
     * Number filled into the dialer by clickTel.
     */
    private String phone;

    Context context;
    View contentView;
    View anchorView;
    ViewHolder viewHolder;
    //景点扫描ID
    int scanId;
    //控制布局是否可以点击X进行dismiss
    private boolean cancelable = true;
    private int type;
    //订单ID
    String orderId;
    /**
     * Code passed to aliPayTour when Alipay is tapped; set only by init.
     */
    String payCode;

    private String successUrl;
    private String detailUrl;

    public TourMoneyPopWindow(Context context) {
        super();
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.ppw_key_one, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        viewHolder = new ViewHolder();
        ButterKnife.bind(viewHolder, contentView);

        update();
        // Taps are throttled to one per three seconds, so a fast second tap cannot start a second
        // payment.
        RxView.clicks(viewHolder.alipay).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (UserSession.isLogin()) {
                    // The listener is installed on the PayManager instance before each payment so
                    // the result comes back to this window.
                    PayManager.getInstance(TourMoneyPopWindow.this.context).setPayListener(new PayManager.PayListener() {
                        @Override
                        public void paySuccess(String key, String type, String resultInfo) {
                            TourMoneyPopWindow.this.dismiss();
                            // orderId is taken from the key argument of the success callback. It
                            // is set before the intent is built, so the intent carries it.
                            orderId = key;
                            Intent intent = new Intent(TourMoneyPopWindow.this.context, TourOrderActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("resultInfo", resultInfo);
                            intent.putExtra("type", 2);
                            TourMoneyPopWindow.this.context.startActivity(intent);
                        }

                        @Override
                        public void payFail() {

                        }
                    });
                    PayManager.getInstance(TourMoneyPopWindow.this.context).aliPayTour(payCode);
                }else {
                    TourMoneyPopWindow.this.context.startActivity(new Intent(TourMoneyPopWindow.this.context,UserActivity.class));
                }
            }
        });
        RxView.clicks(viewHolder.submit).throttleFirst(3,TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // For a logged-in user this handler does nothing; only logged-out users are sent
                // to UserActivity.
                if (!UserSession.isLogin()) {
                    TourMoneyPopWindow.this.context.startActivity(new Intent(TourMoneyPopWindow.this.context,UserActivity.class));
                }
            }
        });
    }

    /**
     * Must run before showing, since it fills the price view and the pay code and phone that the
     * click handlers read.
     */
    public void init(int scanId, String price, String payCode, String phone) {
        this.scanId = scanId;
        viewHolder.setPrice(price);
        this.payCode = payCode;
        this.phone = phone;
    }

    /**
     *
     * @param anchor 显示时要锚定的view
     * @param cancel Popwindow消失的条件为点击X进行消失  true消失  false不消失
     */
    public void showAtLocation(View anchor, boolean cancel) {
        anchorView = anchor;
        cancelable = cancel;
        viewHolder.cancelBtn.setVisibility(cancel == true ? View.VISIBLE : View.GONE);
        if (cancel)
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        else
            showAsDropDown(anchorView);
    }

    public boolean isShow() {
        return isShowing();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getDetailURL() {
        return detailUrl;
    }

    public void clearDetailURL() {
        detailUrl = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    class ViewHolder {

        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.btn_cancel)
        TextView cancelBtn;
        @BindView(R.id.alipay)
        TextView alipay;
        @BindView(R.id.submit)
        Button submit;


        @OnClick(R.id.packet_layout)
        public void clicklayout(View view) {
            // A backdrop tap dismisses only in cancelable mode.
            if (cancelable)
                dismiss();
        }
        @OnClick(R.id.ppw_layout)
        public void clickpopWindow(View view){
            //屏蔽事件
        }
        @OnClick(R.id.custom_tel)
        public void clickTel(View view){
            // ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK lets the start
            // succeed from a non-Activity context.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @OnClick(R.id.wechatpay)
        public void clickwx(View view){

        }

        @OnClick(R.id.btn_cancel)
        public void clickCancel(View view) {
            // In non-cancelable mode the window stays open and a toast asks the user to activate
            // the scenic spot.
            if (cancelable) {
                dismiss();
            } else {
                Toast.makeText(context, "请激活景点", Toast.LENGTH_SHORT).show();
            }
        }

        public void setPrice(String price) {
            // The price string is shown exactly as given by init.
            this.price.setText(price);
        }

    }
}
