/*
 * Shows a fixed confirmation message in the text page layout and reads no intent extras.
 */
package com.braritor.map.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.base.BaseActivity;
import com.braritor.yj_ecopark.R;

/**
 * Shown after a hotel order whose room the hotel must confirm first (no payment yet).
 */
public class HotelReserveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setTitle("预订成功");
        LinearLayout content = (LinearLayout) findViewById(R.id.text_page_content);
        TextView text = new TextView(this);
        // The message says the booking is submitted and can be paid once the hotel confirms the
        // room.
        text.setText("您的预订已提交，酒店确认房间后即可支付");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(0xff333333);
        content.addView(text);
    }
}
