/*
 * Shows the app's name and version as two centred rows in the shared text-page layout, building
 * each row in code through addRow.
 */
package com.braritor.my.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.yj_ecopark.R;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        setTitle("关于");
        LinearLayout content = (LinearLayout) findViewById(R.id.text_page_content);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        String version;
        // If the package manager can't find this package, version stays empty and the second row
        // reads just "版本 ".
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // The name row is 20sp and the version row is 14sp.
        addRow(content, DeviceUtils.getApplicationName(this), 20);
        addRow(content, "版本 " + version, 14);
    }

    private void addRow(LinearLayout content, String text, int sizeSp) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        row.setTextColor(0xff333333);
        // setPadding takes pixels, so the 12 above and below each row is not scaled by screen
        // density.
        row.setPadding(0, 12, 0, 12);
        content.addView(row);
    }
}
