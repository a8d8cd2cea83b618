package com.braritor.communal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braritor.yj_ecopark.R;

/**
 * A confirmation dialog (layout dialog_order) with a title and two buttons; each button closes it
 * and reports to the listener.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void OK();

        void Cancel();
    }

    /**
     * Shows the dialog at once.
     *
     * @param title      the question
     * @param okText     text of the confirming button
     * @param cancelText text of the other button
     */
    public static Dialog ToastLog(String title, String okText, String cancelText, Context context,
                                  final ConfirmListener listener) {
        // dialog_order must hold dialog_title, dialog_ok and dialog_dismiss; a missing one ends in
        // a NullPointerException below.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_order);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_dismiss);
        ok.setText(okText);
        cancel.setText(cancelText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener may open another
                // dialog. A null listener just closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.OK();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.Cancel();
                }
            }
        });
        dialog.show();
        // The dialog is returned already showing, so the caller may dismiss it early.
        return dialog;
    }
}
