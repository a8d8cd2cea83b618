/*
 * Shows a modal alert with a message and two buttons. Callers construct it, optionally register an
 * AlertOptionListener, then call init, which fills the texts and shows the dialog. A button press
 * dismisses the dialog and then reports OK or cancel to the listener, if one is set. The inner
 * holder owns the bound views and reaches the outer dialog's listener and dismiss directly.
 */
package com.braritor.map.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.yj_ecopark.R;

/**
 * 通用的弹框
 */
public class CommonAlertDialog extends Dialog {
   

    public interface AlertOptionListener{
        public void OK();
        public void cancel();
    }
    private AlertOptionListener optionListener;
    ViewHolder viewHolder;
    public CommonAlertDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The layout must be set before binding, because the holder looks its views up in the
        // dialog's content.
        setContentView(R.layout.dialog_common_alert);
        ButterKnife.bind(this);
        viewHolder = new ViewHolder(this);
    }

    public void init(String msg, String okTxt,String cancelTxt){
        viewHolder.setTitle(msg);
        // Null or empty labels fall back to the default button texts, so init(msg, null, null)
        // still shows two labelled buttons.
        viewHolder.setBtnGoText(TextUtils.isEmpty(okTxt)?"确定":okTxt);
        viewHolder.setCancelText(TextUtils.isEmpty(cancelTxt)?"取消":cancelTxt);
        show();
    }
    public void setOnOptionClickListener(AlertOptionListener optionListener){
        this.optionListener = optionListener;
    }
    public boolean isShow(){
        return isShowing();
    }
    class ViewHolder{
        @BindView(R.id.tv_msg)
        TextView tvMsg;
        @BindView(R.id.btn_ok)
        Button btnOk;
        @BindView(R.id.btn_cancel)
        Button btn_cancel;
        public ViewHolder(Dialog dialog) {
            ButterKnife.bind(this,dialog);
        }
        @OnClick(R.id.btn_ok)
        public void clickBtnGo(View v) {
            // The dialog is dismissed before the callback runs, so the listener already sees it
            // closed and may show it again with init.
            dismiss();
            if (optionListener!=null){
                optionListener.OK();
            }
        }
        @OnClick(R.id.btn_cancel)
        public void clickBtnNgo(View v) {
            dismiss();
            if (optionListener!=null){
                optionListener.cancel();
            }
        }
        public void setTitle(String title){
            tvMsg.setText(title);
        }

        public void setBtnGoText(String s) {
            btnOk.setText(s);
        }

        public void setCancelText(String cancel) {
            btn_cancel.setText(cancel);
        }
    }
}
