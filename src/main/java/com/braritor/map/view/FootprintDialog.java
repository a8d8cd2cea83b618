/*
 * The constructor inflates the layout and wires both buttons, and init fills in the text for a
 * FootType. The listener set by setFootprintPopWindowListener learns which button was pressed.
 * Only the two buttons call the listener; dismissing the dialog any other way calls neither
 * method.
 */
package com.braritor.map.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braritor.yj_ecopark.R;

/**
 * Asks whether the user has been to the spot ("我去过"), on the common alert layout. Either button
 * closes the dialog before the listener is told.
 */
public class FootprintDialog extends Dialog {

    private TextView tvMsg;
    private Button btnOk;
    private Button btnCancel;
    private FootprintListener footprintListener;

    public FootprintDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_common_alert);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed by the time the listener runs.
                dismiss();
                if (footprintListener != null) {
                    footprintListener.OK();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (footprintListener != null) {
                    footprintListener.cancel();
                }
            }
        });
    }

    /**
     * Sets the question for the kind of footprint; call before show().
     */
    public void init(FootType type) {
        // IS_EXPERIENCE is the only kind, and a null type throws, as a switch on a null enum does.
        switch (type) {
            case IS_EXPERIENCE:
                tvMsg.setText("发布此条评论即成为该景点的足迹，您去过这里吗？");
                btnOk.setText("我去过");
                btnCancel.setText("没去过");
                break;
        }
    }

    /**
     * May be null; the buttons then only close the dialog.
     */
    public void setFootprintPopWindowListener(FootprintListener listener) {
        this.footprintListener = listener;
    }

    public enum FootType {
        IS_EXPERIENCE
    }

    public interface FootprintListener {
        void OK();

        void cancel();
    }
}
