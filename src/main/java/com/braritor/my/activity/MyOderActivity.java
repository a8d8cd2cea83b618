package com.braritor.my.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.base.BaseActivity;
import com.braritor.yj_ecopark.R;

/**
 * "My orders", reached from the user centre and after a payment. The app's API has no order-list
 * call, so the page holds only its title and an empty-list note.
 */
public class MyOderActivity extends BaseActivity {

    /**
     * Static page: no request is made, so the note shows every time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setTitle("我的订单");
        LinearLayout content = (LinearLayout) findViewById(R.id.text_page_content);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView empty = new TextView(this);
        empty.setText("暂无订单");
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        empty.setTextColor(0xff999999);
        content.addView(empty);
    }
}
