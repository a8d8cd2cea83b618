/*
 * Builds a read-only package page from a JSON extra. The JSON is parsed into a PackageDetail, and
 * each non-empty field is added as one TextView row to a LinearLayout, with the heading rows set
 * larger than the rest.
 */
package com.braritor.map.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.JsonUtils;
import com.braritor.map.bean.PackageDetail;
import com.braritor.yj_ecopark.R;

/**
 * Details of a restaurant package handed over as JSON (extra json, a PackageDetail) by
 * FoodOrderFragment: name, price, menu and the use/cancel/remark notes. No JSON, no rows.
 */
public class FoodDetailsActivity extends BaseActivity {

    LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setTitle("套餐详情");
        content = (LinearLayout) findViewById(R.id.text_page_content);
        String json = getIntent().getStringExtra("json");
        // A missing or empty extra leaves the page with only its title.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PackageDetail detail = JsonUtils.parseObject(json, PackageDetail.class);
        // JSON that cannot be parsed into a PackageDetail also leaves the page empty.
        if (detail == null) {
            return;
        }
        addRow(detail.getName(), 18);
        addRow("￥" + detail.getPrice(), 16);
        if (detail.getMenu() != null) {
            for (PackageDetail.MenuItem2 item : detail.getMenu()) {
                // One row per menu item, for example "Rice  2    ￥10".
                addRow(item.getName() + "  " + item.getCount() + "    ￥" + item.getPrice(), 14);
            }
        }
        addRow(detail.getUse(), 14);
        addRow(detail.getCancel(), 14);
        addRow(detail.getRemark(), 14);
    }

    private void addRow(String text, int sizeSp) {
        // Null or empty fields add no row, so notes the package lacks do not leave gaps.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        row.setTextColor(0xff333333);
        // Padding is given in pixels, not dp, so the spacing varies with screen density.
        row.setPadding(0, 8, 0, 8);
        content.addView(row);
    }
}
