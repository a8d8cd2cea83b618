/*
 * Shows a dialog in a custom style whose title view displays the given message, and whose dismiss
 * view closes it when tapped. The layout is set first because both views are looked up in it.
 */
package com.braritor.map.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braritor.yj_ecopark.R;

public class CouponDialog extends Dialog {

    public CouponDialog(Context context, String message) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_coupon);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(message);
        View dismiss = findViewById(R.id.dialog_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
