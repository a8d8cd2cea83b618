package com.braritor.map.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.map.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon row of an order form. It keeps the coupons usable for the current price (those whose
 * minimum spend is not above it) and the chosen one. The first usable coupon is chosen on its own
 * unless the user picked "不使用". A tap hands the click listener the row with the usable coupons
 * as its tag.
 */
public class PreCouponView extends LinearLayout {

    /**
     * Kept from initView and never read in the code here.
     */
    private Context context;
    private TextView valueText;
    /**
     * Replaced by a new list on every loadView, so a list handed out earlier through the click tag
     * keeps the older contents.
     */
    private List<Coupon> usableCoupons = new ArrayList<>();
    private Coupon chosenCoupon;
    /**
     * True after setNonuse, until a coupon is chosen with setContent.
     */
    private boolean nonuse;

    /**
     * All three constructors run the same initView, so the row looks the same whether built in
     * code or inflated.
     */
    public PreCouponView(Context context) {
        super(context);
        initView(context);
    }

    public PreCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels for this screen's density, because setPadding takes pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        TextView label = new TextView(context);
        label.setText("优惠券");
        label.setTextColor(Color.parseColor("#404040"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 makes the label take all free width, which pushes the value and
        // the arrow to the right edge.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueText = new TextView(context);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView arrow = new TextView(context);
        arrow.setText(" >");
        arrow.setTextColor(Color.parseColor("#ABABAB"));
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Nothing is chosen and nonuse is false at this point, so the row starts as "暂无可用".
        refreshText();
    }

    /**
     * Sorts out the coupons usable at this price. A chosen coupon that is no longer usable is
     * dropped.
     */
    public void loadView(List<Coupon> coupons, float price) {
        // A coupon is usable when its minimum spend is not above the price. For example, at price
        // 80 a coupon usable from 50 is kept and one usable from 100 is not. coupons must not be
        // null.
        usableCoupons = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.getUseAmounts() <= price) {
                usableCoupons.add(coupon);
            }
        }
        // The chosen coupon is dropped before the automatic pick, so a coupon that is no longer
        // usable is swapped for the first usable one. contains compares with Coupon.equals.
        if (chosenCoupon != null && !usableCoupons.contains(chosenCoupon)) {
            chosenCoupon = null;
        }
        // After setNonuse, no coupon is picked automatically, however often the list reloads.
        if (chosenCoupon == null && !nonuse && usableCoupons.size() > 0) {
            chosenCoupon = usableCoupons.get(0);
        }
        refreshText();
    }

    public void setOnClickListener(final PreCouponClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set on every tap, so the listener always gets the list from the
                // latest loadView.
                v.setTag(usableCoupons);
                listener.onClick(v);
            }
        });
    }

    /**
     * The amount the chosen coupon takes off, 0 without one.
     */
    public int getChoosePrice() {
        // 0 covers both "不使用" and "no usable coupon".
        return chosenCoupon == null ? 0 : chosenCoupon.getDiscountAmounts();
    }

    /**
     * Description of the chosen coupon, or null without one.
     */
    public CharSequence getText() {
        if (chosenCoupon == null) {
            return null;
        }
        return "抵" + chosenCoupon.getDiscountAmounts() + "元,满" + chosenCoupon.getUseAmounts() + "可用";
    }

    public Coupon getCoupon() {
        return chosenCoupon;
    }

    /**
     * Passing null clears the choice but also clears nonuse, so the row shows "暂无可用" and the next
     * loadView picks the first usable coupon again.
     */
    public void setContent(Coupon coupon) {
        chosenCoupon = coupon;
        nonuse = false;
        refreshText();
    }

    public void setNonuse() {
        chosenCoupon = null;
        nonuse = true;
        refreshText();
    }

    /**
     * Three states: a chosen coupon shows its discount, for example 10 shows "-￥10"; nonuse shows
     * "不使用"; anything else shows "暂无可用".
     */
    private void refreshText() {
        if (chosenCoupon != null) {
            valueText.setText("-￥" + chosenCoupon.getDiscountAmounts());
            valueText.setTextColor(Color.parseColor("#FF4000"));
        } else if (nonuse) {
            valueText.setText("不使用");
            valueText.setTextColor(Color.parseColor("#666666"));
        } else {
            valueText.setText("暂无可用");
            valueText.setTextColor(Color.parseColor("#ABABAB"));
        }
    }

    public interface PreCouponClickListener {
        void onClick(View v);
    }
}
