/*
 * Shows a confirmation dialog with a message and a configurable OK label, and reports the user's
 * choice through ActionListener. The constructor sets the layout, then the inner ViewHolder binds
 * the text view and the buttons. init fills in both texts and shows the dialog. Either button
 * closes the dialog before it notifies the listener, if one is set.
 */
package com.braritor.map.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.yj_ecopark.R;

/**
* 描述：添加景点提示框
*/

public class AddScenicPopWindow extends Dialog {

   ViewHolder viewHolder;

    public ActionListener listener;

    public AddScenicPopWindow(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.ppw_add_scenic);
        ButterKnife.bind(this);

        // Created after setContentView, because binding looks up the holder's views in the
        // dialog's content.
        viewHolder = new ViewHolder(this);

    }

    /**
     * Each call replaces both texts and shows the dialog again.
     */
    public void init(String strTitle,String strBtnGo) {
        viewHolder.setTitle(strTitle);
        viewHolder.setBtnGoText(strBtnGo);
        show();
    }

    public interface ActionListener {
        void OK();

        void cancel();
    }

    /**
     * With no listener set, the buttons only close the dialog.
     */
    public void setFootprintPopWindowListener(ActionListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return isShowing() ;
    }

    /**
     * An inner class, so its click handlers can reach the dialog's dismiss and listener.
     */
    class ViewHolder {
        @BindView(R.id.tv_msg)
        TextView tvMsg;
        @BindView(R.id.btn_ok)
        Button btnOk;

        public ViewHolder(Dialog parent) {
            ButterKnife.bind(this, parent);
        }

        @OnClick(R.id.btn_ok)
        public void clickBtnGo(View v) {
            // The dialog is closed before the callback runs, so it is already gone when OK is
            // handled.
            dismiss();
            if (listener != null) {
                listener.OK();
            }
        }

        @OnClick(R.id.btn_cancel)
        public void clickBtnNgo(View v) {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        }

        public void setTitle(String strTitle) {
            tvMsg.setText(strTitle);
        }
        public void setBtnGoText(String strBtnGo) {
            btnOk.setText(strBtnGo);
        }
    }
}
