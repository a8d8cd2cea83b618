/*
 * Fetches a ticket's details for the commodity and package ids in the intent and shows them as
 * plain text rows. onCreate starts the request; showInfo runs on the result, turning the bean into
 * a fastjson JSONObject and adding one TextView per non-empty value, in the order the object
 * returns its values.
 */
package com.braritor.map.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braritor.base.BaseActivity;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.PackageInfo2;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Explanation of a ticket (booking and use notes): ticketDetail(commodity id, package id). The
 * package id is only given by TicketOrderFragment. The app reads no named member of the answer,
 * so each text it carries is shown as one paragraph.
 */
public class TicketExplainActivity extends BaseActivity {

    /**
     * Both ids are read with getStringExtra, so a caller must put them as strings; a value of
     * another type reads as null.
     */
    public static final String EXTRA_COMMODITY_ID = "extra_commodity_id";
    public static final String EXTRA_PACKAGE_ID = "extra_package_id";

    LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setTitle("门票说明");
        content = (LinearLayout) findViewById(R.id.text_page_content);
        String commodityId = getIntent().getStringExtra(EXTRA_COMMODITY_ID);
        String packageId = getIntent().getStringExtra(EXTRA_PACKAGE_ID);
        getRestMethod().ticketDetail(commodityId, packageId)
                .compose(RxTransformers.<PackageInfo2>handleResult())
                .compose(RxTransformers.<PackageInfo2>io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<PackageInfo2>() {
                    @Override
                    public void accept(@NonNull PackageInfo2 info) throws Exception {
                        showInfo(info);
                    }
                }, new ErrorConsumer());
    }

    private void showInfo(PackageInfo2 info) {
        // Clears earlier rows so a second result replaces rather than adds.
        content.removeAllViews();
        Object json = JSON.toJSON(info);
        // When the conversion does not give a JSONObject, nothing is drawn.
        if (!(json instanceof JSONObject)) {
            return;
        }
        for (Object value : ((JSONObject) json).values()) {
            // Null values and values whose text is empty are skipped; numbers and nested objects
            // are shown by their String.valueOf text.
            if (value == null || String.valueOf(value).isEmpty()) {
                continue;
            }
            TextView row = new TextView(this);
            row.setText(String.valueOf(value));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(0xff333333);
            // Padding is in raw pixels, not dp, so the gap between rows varies with screen
            // density.
            row.setPadding(0, 8, 0, 8);
            content.addView(row);
        }
    }
}
