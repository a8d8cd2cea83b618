/*
 * Shows coupons as rows giving the discount amount, the spend threshold and the validity period,
 * with a checkbox marking at most one chosen coupon. The choice is a single index where -1 means
 * none. clickItem, clearSelected, setData and getCoupon change it and each refreshes the view,
 * while getResult reads it back as a Coupon.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braritor.map.bean.Coupon;
import com.braritor.yj_ecopark.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    List<Coupon> coupons;

    private Context context;

    /**
     * Position in coupons of the chosen coupon, or -1 for none. It is stored as given, without a
     * check against the list size.
     */
    private int selectedIndex;

    public CouponAdapter(Context context, List<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;

        selectedIndex = -1;
    }

    /**
     * This constructor leaves coupons null, so getCount is 0 until setData is called.
     */
    public CouponAdapter(Context context) {
        this.context = context;

        selectedIndex = -1;
    }

    /**
     * Replaces the list and clears the selection, since the old index may point at another coupon
     * or past the end of the new list.
     */
    public void setData(List<Coupon> coupons) {
        this.coupons = coupons;
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows before setData supplies a
        // list.
        return coupons == null ? 0 : coupons.size();
    }

    public Coupon getItem(int position) {
        return coupons == null ? null : coupons.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Selects the first coupon and returns it. For example, with three coupons the selection
     * becomes 0 and the view refreshes. With a null or empty list it returns null and leaves the
     * selection unchanged.
     */
    public Coupon getCoupon(){
        Coupon coupon = null;
        if(coupons == null || coupons.size() == 0)return coupon;
        clickItem(0);
        coupon = coupons.get(0);
        return coupon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layer_coupon_item, parent, false);
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.use_amount);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.use_time);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.isUse);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }

        // 配置显示的内容
        SpannableString priceString = new SpannableString(String.valueOf(coupons.get(position).getDiscountAmounts()) + "元");
        // An opaque ARGB colour is applied to the whole span, both the amount and 元. For example,
        // a discount of 10 with a threshold of 100 shows 抵10元,满100可用, with only 10元 coloured.
        priceString.setSpan(new ForegroundColorSpan(0xFFFF8400), 0, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText first replaces whatever a recycled row still shows; the two appends then build
        // on it in order.
        viewHolder.amountView.setText("抵");
        viewHolder.amountView.append(priceString);
        viewHolder.amountView.append(",满" + coupons.get(position).getUseAmounts() + "可用");
        viewHolder.timeView.setText("有效期:" + coupons.get(position).getStartTime() + "至" + coupons.get(position).getEndTime());
        // 标记选中的优惠券
        viewHolder.checkBox.setChecked(selectedIndex == position);

        return convertView;
    }

    /**
     * Replaces any earlier choice, so at most one coupon is ever selected.
     */
    public void clickItem(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public Coupon getResult() {
        // Returns null when the index is -1, that is, nothing is chosen.
        return selectedIndex < 0 ? null : coupons.get(selectedIndex);
    }


    class CouponViewHolder {
        TextView amountView;
        TextView timeView;
        CheckBox checkBox;
    }
}
