/*
 * Full-screen popup that shows a tour's price in coins and offers three actions to a logged-in
 * user: pay by Alipay through PayManager, pay with coin points through a REST call, or open the QR
 * scanner. The constructor inflates the layout, binds the inner ViewHolder, registers on the
 * EventBus and subscribes throttled click streams. Callers then pass the scan id, points, price,
 * tour code and phone to init before showing the window with showAtLocation(View, boolean). An
 * OrderIdHolder event posted on the bus supplies the order id that goes to TourOrderActivity after
 * a successful Alipay payment. The bus registration lasts from construction until dismiss.
 */
package com.braritor.map.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.braritor.communal.pay.PayManager;
import com.braritor.communal.pay.activity.TourOrderActivity;
import com.braritor.communal.pay.order.OrderIdHolder;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.CaptureActivity;
import com.braritor.map.bean.OrderInfo;
import com.braritor.map.controller.KeyManager;
import com.braritor.my.activity.UserActivity;
import com.braritor.my.event.AccountDetails;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TourCoinPopWindow extends BasePopWindow {

    /**
     * Used to inflate the layout, to start every activity this window opens, and as the argument
     * to PayManager.getInstance.
     */
    Context context;
    View contentView;
    View anchorView;
    ViewHolder viewHolder;
    //景点扫描ID
    int scanId;
    //控制布局是否可以点击X进行dismiss
    private boolean cancelable = true;
    private int type;
    //orderId
    String orderId;

    /**
     * Serves both as the code passed to aliPayTour and as the key sent in the coin payment
     * request.
     */
    String tourCode;
    /**
     * Kept as text for display and parsed with Integer.parseInt after a coin payment succeeds, so
     * it must hold a decimal integer or the success handler throws NumberFormatException.
     */
    String points;

    private String phone;
    private String successUrl;
    private String detailUrl;

    public TourCoinPopWindow(Context context) {
        super();
        // Registration must happen here so onEvent can fill orderId before an Alipay payment
        // completes; dismiss undoes it.
        EventBus.getDefault().register(this);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.ppw_key_two, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        viewHolder = new ViewHolder();
        // The holder fields must be bound before the RxView subscriptions below, which read
        // viewHolder.tvAlipay, btnSubmit and btnScan.
        ButterKnife.bind(viewHolder, contentView);

        // throttleFirst lets the first tap through and ignores the rest for three seconds; with
        // taps at 0 s, 1 s and 3.5 s, the payments start at 0 s and 3.5 s.
        RxView.clicks(viewHolder.tvAlipay).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (UserSession.isLogin()) {
                    // PayManager is reached through getInstance, and this click installs this
                    // window's listener on it right before starting the payment so the result
                    // reaches this window.
                    PayManager.getInstance(TourCoinPopWindow.this.context).setPayListener(new PayManager.PayListener() {
                        @Override
                        public void paySuccess(String key, String type, String resultInfo) {
                            // dismiss unregisters from the bus first, but orderId has already been
                            // received, so the intent still carries it.
                            TourCoinPopWindow.this.dismiss();
                            Intent intent = new Intent(TourCoinPopWindow.this.context, TourOrderActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("resultInfo", resultInfo);
                            intent.putExtra("type", 2);
                            TourCoinPopWindow.this.context.startActivity(intent);
                        }

                        @Override
                        public void payFail() {

                        }
                    });
                    PayManager.getInstance(TourCoinPopWindow.this.context).aliPayTour(tourCode);
                } else {
                    // A logged-out user is sent to UserActivity, and no payment is started.
                    TourCoinPopWindow.this.context.startActivity(new Intent(TourCoinPopWindow.this.context, UserActivity.class));
                }
            }
        });
        RxView.clicks(viewHolder.btnSubmit).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (UserSession.isLogin()) {
                    // Coin payment: the account id, tour code and "Point" go to keyPayment, and
                    // the result passes through handleResult and io_main in that order. Any error
                    // goes to ErrorConsumer, and the window stays open.
                    RestAdapter.getAdapter()
                            .getRestMethod()
                            .keyPayment(UserSession.getCurrentAccountId(), tourCode, "Point")
                            .compose(RxTransformers.<OrderInfo>handleResult())
                            .compose(RxTransformers.<OrderInfo>io_main(LoadingStyle.NO))
                            .subscribe(new Consumer<OrderInfo>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull OrderInfo orderInfo) throws Exception {
                                    // On success the key is bound and a CoinInfo carrying the
                                    // points is posted; with points "20" the event holds 20. The
                                    // window then closes.
                                    KeyManager.getInstance().BindKey();
                                    EventBus.getDefault().post(new AccountDetails.CoinInfo(Integer.parseInt(points)));
                                    TourCoinPopWindow.this.dismiss();

                                }
                            }, new ErrorConsumer());
                } else {
                    TourCoinPopWindow.this.context.startActivity(new Intent(TourCoinPopWindow.this.context, UserActivity.class));
                }
            }
        });
        // The scan button uses a two-second throttle and the isLogin overload that takes a
        // context. The scanner opens only when that check passes.
        RxView.clicks(viewHolder.btnScan).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (UserSession.isLogin(TourCoinPopWindow.this.context)) {
                    Intent intent = new Intent(TourCoinPopWindow.this.context, CaptureActivity.class);
                    intent.putExtra("extra_id", scanId);
                    TourCoinPopWindow.this.context.startActivity(intent);
                }
            }
        });
        update();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread; each new event overwrites the stored
     * order id, so the last one posted wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderIdHolder holder) {
        orderId = holder.getOrderId();
    }

    /**
     * Must run before the window is shown, because the price views and the fields used by the
     * click handlers are filled only here.
     */
    public void init(int scanId, String points, String price, String tourCode, String phone) {
        this.scanId = scanId;
        viewHolder.setPrice(points,price);
        this.tourCode = tourCode;
        this.points = points;
        this.phone = phone;
    }

    /**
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

    /**
     * The window unregisters only after the popup has closed, so it stops receiving order id
     * events once dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Inner class, so its handlers read the outer window's cancelable, phone and context fields
     * directly.
     */
    class ViewHolder {

        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.coin)
        TextView coinText;
        @BindView(R.id.btn_cancel)
        TextView cancelBtn;
        @BindView(R.id.alipay)
        TextView tvAlipay;
        @BindView(R.id.submit)
        LinearLayout btnSubmit;
        @BindView(R.id.btn_scan)
        TextView btnScan;


        @OnClick(R.id.packet_layout)
        public void clicklayout(View view) {
            // A backdrop tap closes the window only in cancelable mode.
            if (cancelable)
                dismiss();
        }

        @OnClick(R.id.custom_tel)
        public void clickTel(View view) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call. NEW_TASK
            // lets startActivity work when context is not an Activity.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @OnClick(R.id.wechatpay)
        public void clickwx(View view) {

        }

        @OnClick(R.id.btn_cancel)
        public void clickCancel(View view) {
            // When not cancelable, the window stays open and a short toast asks the user to
            // activate the scenic spot.
            if (cancelable) {
                dismiss();
            } else {
                Toast.makeText(context, "请激活景点", Toast.LENGTH_SHORT).show();
            }
        }

        public void setPrice(String points, String price) {
            this.price.setText(price);
            // The coin cost is shown negated, so points "20" displays as "-20".
            coinText.setText("-" + points);
        }

    }
}
