/*
 * Shows an order's name and price and starts an Alipay payment when the payment row is tapped.
 * onActivityCreated reads the arguments from newInstance after onCreateView has bound the views. A
 * successful payment is reported to the server through reportPayment, which then opens the success
 * screen and finishes the host activity. Pressing back shows a dialog whose cancel button goes to
 * the order list.
 */
package com.braritor.communal.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.braritor.base.BaseFragment;
import com.braritor.communal.pay.PayManager;
import com.braritor.communal.pay.activity.OrderSuccessActivity;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.HttpResult;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.my.activity.MyOderActivity;
import com.braritor.my.widget.OrderBackDialog;
import com.braritor.yj_ecopark.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 订单支付界面
 * */
public class OrderPlayFragment extends BaseFragment{

    /**
     * Stores the order id, name, price and type under the keys that onActivityCreated reads back.
     * The fragment must be created this way, or getArguments() is null there.
     */
    public static OrderPlayFragment newInstance(String id,String name,String price,String type){
        OrderPlayFragment fragment = new OrderPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_id",id);
        bundle.putString("name",name);
        bundle.putString("price",price);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.price)
    TextView tvPrice;
    @BindView(R.id.alipay_layout)
    RelativeLayout alipayLayout;

    String orderId;
    String productName;
    String productType;
    String productPrice;

    /**
     * Built once in onActivityCreated and shown from onBackPressed. Of its two callbacks, only
     * cancel navigates away.
     */
    OrderBackDialog backDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_play, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("订单支付");
        backDialog = new OrderBackDialog(context,
                "小主,您的支付尚未完成,是否取消支付",
                "取消支付",
                "继续支付");
        backDialog.setOrderBackDialogListener(new OrderBackDialog.OrderBackListener() {
            @Override
            public void OK() {

            }

            @Override
            public void cancel() {
                startActivity(new Intent(context, MyOderActivity.class));
                getActivity().finish();
            }
        });
        orderId = getArguments().getString("extra_id");
        productName = getArguments().getString("name");
        productPrice= getArguments().getString("price");
        productType = getArguments().getString("type");
        tvName.setText(productName);
        tvPrice.setText(productPrice);
        // throttleFirst passes the first tap and drops any further taps for two seconds. Taps at 0
        // s, 1 s and 2.5 s therefore start payment twice, at 0 s and at 2.5 s.
        RxView.clicks(alipayLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // The listener is set before alipay is called, so the result of this payment call
                // reaches reportPayment.
                PayManager.getInstance(getActivity()).setPayListener(new PayManager.PayListener() {
                    @Override
                    public void paySuccess(String orderNo, String tradeNo,String payment) {
                        reportPayment(payment);
                    }

                    @Override
                    public void payFail() {

                    }
                });
                PayManager.getInstance(getActivity()).alipay(productType,orderId);
                showToast("正在调起支付");
            }
        });
    }

    /**
     * Tells the server the payment finished, passing the type, the order id and the payment string
     * from the pay callback. Only a successful result opens OrderSuccessActivity with the same id
     * and type and then finishes the host activity. Errors go to ErrorConsumer instead.
     */
    private void reportPayment(String payment) {
        getRestMethod().payCallback(productType, orderId, 2, payment, "APP")
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .compose(RxTransformers.handleResult())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull HttpResult o) throws Exception {
                        Intent intent = new Intent(getActivity(), OrderSuccessActivity.class);
                        intent.putExtra("extra_id", orderId);
                        intent.putExtra("extra_type", productType);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }, new ErrorConsumer());
    }

    /**
     * Each back press opens the dialog built in onActivityCreated, so this must not run before
     * that method has.
     */
    @Override
    public boolean onBackPressed() {
        backDialog.show();
        return false;
    }
}
