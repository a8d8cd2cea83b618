/*
 * Builds a confirm dialog on the dialog_order layout: the constructor inflates the layout and
 * wires both buttons at once, setDialogTitle fills the title view, and the positive listener is
 * read only when OK is tapped, so it can be set at any time before that tap.
 */
package com.braritor.communal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braritor.communal.listener.OnButtonClickListener;
import com.braritor.yj_ecopark.R;

/**
 * A yes/no dialog (layout dialog_order): a title, "取消" closes it, "确定" closes it and calls the
 * positive listener.
 */
public class DefaultDialog extends Dialog {

    private final TextView titleView;
    /**
     * Null until set; each call replaces the earlier listener, and with none set OK only closes
     * the dialog.
     */
    private OnButtonClickListener positiveListener;

    public DefaultDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_order);
        titleView = (TextView) findViewById(R.id.dialog_title);
        findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs after this dialog is gone, so it can
                // open another dialog or finish the activity.
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setPositiveButtonListener(OnButtonClickListener listener) {
        this.positiveListener = listener;
    }
}
