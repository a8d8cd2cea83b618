/*
 * Confirms a finished payment with the server and shows the outcome on one text line. onCreate
 * builds the page first, then reads the order id, pay type and payment result from the intent and
 * subscribes to keyPaymentSuccess. Exactly one of the two consumers later writes the status line:
 * the success consumer for any server response, the error consumer when the request itself fails.
 */
package com.braritor.communal.pay.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.base.BaseActivity;
import com.braritor.communal.pay.model.ProductInfo;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.controller.KeyManager;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Result of buying a park's guide (from the pay popups: orderId, resultInfo = what the payment
 * returned, type = pay type 2). It reports the payment with keyPaymentSuccess; once the server
 * confirms it, the new key is fetched (KeyManager.BindKey, which unlocks the map).
 */
public class TourOrderActivity extends BaseActivity {

    /**
     * Set by the success or the error consumer; it stays empty while the request is pending.
     */
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setTitle("支付结果");
        LinearLayout content = (LinearLayout) findViewById(R.id.text_page_content);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // The text view must exist before the request is subscribed, since both consumers write
        // into it.
        status = new TextView(this);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        status.setTextColor(0xff333333);
        content.addView(status);

        String orderId = getIntent().getStringExtra("orderId");
        String resultInfo = getIntent().getStringExtra("resultInfo");
        // Falls back to 2 when the intent carries no "type" extra.
        int type = getIntent().getIntExtra("type", 2);
        getRestMethod().keyPaymentSuccess(orderId, type, resultInfo)
                .compose(RxTransformers.<HttpResponse<ProductInfo>>io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<HttpResponse<ProductInfo>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<ProductInfo> response) throws Exception {
                        // Only code 200 counts as success, and only then is BindKey called; every
                        // other code leaves the key unbound.
                        if (response.getResponseStatus().getCode() == 200) {
                            status.setText("支付成功");
                            KeyManager.getInstance().BindKey();
                        } else {
                            // The server's message is shown as it comes, with no prefix.
                            status.setText(response.getResponseStatus().getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Reached when the request fails rather than answering, for example on a
                        // network error; the Chinese prefix is followed by the throwable's
                        // message.
                        status.setText("支付结果确认失败：" + throwable.getMessage());
                    }
                });
    }
}
