/*
 * Confirmation dialog whose title and two button labels come from the constructor. Either button
 * dismisses the dialog first and then calls OK or cancel on the listener, if one is set.
 */
package com.braritor.my.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braritor.yj_ecopark.R;

/**
 * 后退时有未处理订单弹出的诺框
 */
public class OrderBackDialog extends Dialog {
    /**
     * May be null; the clicks then only dismiss the dialog.
     */
    public OrderBackListener listener;

    public OrderBackDialog(Context context, String title, String cancel, String ok) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_order);
        TextView textDialogTitle = (TextView) findViewById(R.id.dialog_title);
        TextView textDialogOk = (TextView) findViewById(R.id.dialog_ok);
        TextView textDialogCancel = (TextView) findViewById(R.id.dialog_dismiss);
        textDialogTitle.setText(title);
        textDialogOk.setText(ok);
        textDialogCancel.setText(cancel);
        textDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the callback, so the dialog is closed even if the listener
                // opens another one or throws.
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        textDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.OK();
                }
            }
        });
    }

    public void setOrderBackDialogListener(OrderBackListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two buttons; each one fires after the dialog has been dismissed.
     */
    public interface OrderBackListener {
        void OK();

        void cancel();
    }
}
