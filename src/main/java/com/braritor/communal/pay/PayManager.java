package com.braritor.communal.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.braritor.base.MapApplication;
import com.braritor.communal.pay.order.OrderIdHolder;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.OrderInfo;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

import java.lang.ref.WeakReference;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Pays an order through Alipay: the server signs the order ({@code aliPay(orderType, orderId)}),
 * the Alipay SDK's {@link PayTask} pays it, and the listener hears the result. Only the SDK's
 * result status "9000" counts as paid; anything else (cancelled, failed, a request error) is
 * {@link PayListener#payFail()}.
 * <p>
 * On success the order id is posted as an {@link OrderIdHolder} and the listener gets (the order
 * id, Alipay's trade number, the SDK's result text), the last being what the app reports back to
 * the server.
 */
public class PayManager {

    /** The order type of a guide key order (made by {@code keyPayment}). */
    public static final String ORDER_TYPE_KEY = "Key";
    /** The PayType of a guide key order paid in cash through Alipay. */
    public static final String PAY_TYPE_ALIPAY = "Alipay";
    /**
     * The SDK's resultStatus for a completed payment; every other status is reported as a failure.
     */
    private static final String STATUS_PAID = "9000";

    private static PayManager instance;

    /**
     * Held weakly, so the shared instance does not keep a finished activity alive.
     */
    private WeakReference<Context> contextRef = new WeakReference<>(null);
    private PayListener payListener;

    public interface PayListener {
        /**
         * @param orderNo the order id
         * @param tradeNo Alipay's trade number (null when the result does not say)
         * @param payment the SDK's result text, reported back to the server
         */
        void paySuccess(String orderNo, String tradeNo, String payment);

        void payFail();
    }

    /** The shared instance; the context given (an activity) is the one payments start from. */
    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager();
        }
        if (context != null) {
            // A null context keeps the previous one.
            instance.contextRef = new WeakReference<>(context);
        }
        return instance;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    /** Pays an existing order of the given type ("Commodity", "AHLine", ...). */
    public void alipay(String orderType, String orderId) {
        pay(orderType, Flowable.just(orderId));
    }

    /** Buys the guide key product with the given code: orders it for cash, then pays the order. */
    public void aliPayTour(String code) {
        // The key order is created for cash first; its id then feeds the same payment path as
        // alipay.
        Flowable<String> orderId = RestAdapter.getAdapter().getRestMethod()
                .keyPayment(UserSession.getCurrentAccountId(), code, PAY_TYPE_ALIPAY)
                .compose(RxTransformers.<OrderInfo>handleResult())
                .map(new Function<OrderInfo, String>() {
                    @Override
                    public String apply(OrderInfo orderInfo) throws Exception {
                        return orderInfo.getOrderId();
                    }
                });
        pay(ORDER_TYPE_KEY, orderId);
    }

    private void pay(final String orderType, Flowable<String> orderIds) {
        // The listener is read once, so a listener set later does not receive this payment's
        // result.
        final PayListener listener = payListener;
        final Activity activity = activity();
        // Without an activity the SDK cannot open its page, so the payment fails at once.
        if (activity == null) {
            if (listener != null) {
                listener.payFail();
            }
            return;
        }
        // A one-element array carries the id seen in flatMap to the final consumer, since
        // anonymous classes can only capture final locals.
        final String[] orderId = new String[1];
        orderIds.flatMap(new Function<String, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(String id) throws Exception {
                        orderId[0] = id;
                        return RestAdapter.getAdapter().getRestMethod().aliPay(orderType, id)
                                .compose(RxTransformers.<String>handleResult());
                    }
                })
                .map(new Function<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(String orderInfo) throws Exception {
                        // payV2 blocks until the user leaves Alipay's page, so it must not run on
                        // the main thread. true lets the SDK show its own loading UI.
                        return new PayTask(activity).payV2(orderInfo, true);
                    }
                })
                .compose(RxTransformers.<Map<String, String>>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) throws Exception {
                        if (listener == null) {
                            return;
                        }
                        if (!STATUS_PAID.equals(result.get("resultStatus"))) {
                            listener.payFail();
                            return;
                        }
                        String payment = result.get("result");
                        String orderNo = orderId[0];
                        JSONObject response = appPayResponse(payment);
                        String tradeNo = response == null ? null : response.getString("trade_no");
                        EventBus.getDefault().post(new OrderIdHolder(orderNo));
                        listener.paySuccess(orderNo, tradeNo, payment);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from creating, signing or paying the order all end here and count
                        // as a failed payment.
                        new ErrorConsumer().accept(throwable);
                        if (listener != null) {
                            listener.payFail();
                        }
                    }
                });
    }

    private Activity activity() {
        Context context = contextRef.get();
        // Falls back to the application's current activity when the stored context is gone or is
        // not an activity.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return MapApplication.getInstance() == null ? null : MapApplication.getInstance().currentActivity();
    }

    /** The "alipay_trade_app_pay_response" object of the SDK's result text, if it is JSON. */
    private static JSONObject appPayResponse(String payment) {
        if (TextUtils.isEmpty(payment)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(payment);
            return json == null ? null : json.getJSONObject("alipay_trade_app_pay_response");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
