/*
 * Shows a full-screen, dimmed popup that tells the user the total coupon value they received. The
 * constructor inflates the layout, sets up the window and binds a ViewHolder to the inflated view.
 * init then fills in the text, and showAtLocation centres the popup over a parent view. Tapping
 * the submit button or the layout view dismisses it.
 */
package com.braritor.communal.pay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.yj_ecopark.R;

/**
 * 优惠券获得成功
 */

public class PaySuccessPopWindow extends PopupWindow {

    View popView;
    Context context;
    ViewHolder viewHolder;
    public PaySuccessPopWindow(Context context){
        this.context = context;
        popView = LayoutInflater.from(this.context).inflate(R.layout.ppw_pay_coupon, null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The semi-transparent grey background dims whatever lies behind the full-screen popup.
        ColorDrawable dw = new ColorDrawable(0x33333333);
        setBackgroundDrawable(dw);
        viewHolder = new ViewHolder();
        // The binding has to happen here, before init, because setPrice writes into the bound
        // fields; calling it earlier would hit null views.
        ButterKnife.bind(viewHolder, popView);
        update();
    }

    public void init(String price){
        viewHolder.setPrice(price);
    }

    class ViewHolder {
        @BindView(R.id.price)
        TextView price;

        @BindView(R.id.content)
        TextView content;

        @BindView(R.id.submit)
        Button submit;

        @OnClick(R.id.submit)
        public void clickSubmit(View v) {
            dismiss();
        }

        @OnClick(R.id.layout)
        public void clickLayout(View v) {
            dismiss();
        }

        /**
         * Puts the raw price into the price view. It then builds content from a fixed prefix, the
         * price enlarged 1.4 times in orange, and an orange unit suffix. For example, "50" spans
         * positions 0 to 2 of its SpannableString, so both spans cover exactly those two
         * characters. A null price throws at price.length().
         */
        public void setPrice(String price) {
            this.price.setText(price);
            content.setText("您获得了总价值为");
            int price_count = price.length();
            SpannableString ss = new SpannableString(price);
            ss.setSpan(new RelativeSizeSpan(1.4f), 0, price_count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFFF6E00), 0, price_count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append(ss);
            content.append(Html.fromHtml("<font color=#ff6e00 size='18'>" + "元" + "</font>"));
        }
    }

    /**
     * This overload places the popup centred on parent with no x or y offset, so callers need no
     * Gravity or offsets.
     */
    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public boolean isShow(){
        return isShowing();
    }
}
