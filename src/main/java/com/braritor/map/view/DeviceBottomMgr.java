/*
 * Builds the facility-mode bottom bar in code: a locate icon, a title that takes the spare width,
 * and two pill toggles. One click handler serves every child and the bar itself. A toggle flips
 * its own state and restyles before the listener is told, so callbacks see the new state. setData
 * sets the state from outside without a callback, and with no listener the toggles still change
 * but report nothing.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom bar of the facility mode: a locate button, two filter toggles (交通 for transport,
 * 出入口 for gates and entrances) and the bar itself, which opens the facility list. Every
 * callback carries the current state of both toggles.
 */
public class DeviceBottomMgr extends LinearLayout implements View.OnClickListener {

    private Context context;
    private ImageView locBtn;
    private TextView trafficBtn;
    private TextView doorBtn;
    /**
     * Both start false, so both toggles are first drawn unchecked.
     */
    private boolean trafficChecked;
    private boolean doorChecked;
    private DeviceBottomListener listener;

    /**
     * All three constructors run the same initView, so a bar inflated from XML looks like one
     * built in code.
     */
    public DeviceBottomMgr(Context context) {
        super(context);
        initView(context);
    }

    public DeviceBottomMgr(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceBottomMgr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(dp(8), dp(6), dp(8), dp(6));

        locBtn = new ImageView(context);
        locBtn.setImageResource(android.R.drawable.ic_menu_mylocation);
        locBtn.setColorFilter(Color.parseColor("#00A8FF"));
        addView(locBtn, new LayoutParams(dp(40), dp(40)));

        TextView title = new TextView(context);
        title.setText("设施列表");
        title.setTextColor(Color.parseColor("#404040"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 makes the title fill the space between the locate icon and the
        // toggles, which pushes the toggles to the right end.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleParams.leftMargin = dp(8);
        addView(title, titleParams);

        trafficBtn = createToggle("交通");
        doorBtn = createToggle("出入口");
        updateToggles();

        locBtn.setOnClickListener(this);
        trafficBtn.setOnClickListener(this);
        doorBtn.setOnClickListener(this);
        // The title has no listener of its own, so taps on it or on the bar's padding reach the
        // bar and go to deviceFrameClick.
        setOnClickListener(this);
    }

    private TextView createToggle(String text) {
        TextView toggle = new TextView(context);
        toggle.setText(text);
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggle.setGravity(Gravity.CENTER);
        toggle.setPadding(dp(12), dp(6), dp(12), dp(6));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(8);
        // Toggles are appended in creation order, so 交通 sits before 出入口.
        addView(toggle, params);
        return toggle;
    }

    /**
     * A checked toggle is filled blue with white text, an unchecked one outlined grey.
     */
    private void updateToggles() {
        styleToggle(trafficBtn, trafficChecked);
        styleToggle(doorBtn, doorChecked);
    }

    private void styleToggle(TextView toggle, boolean checked) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        if (checked) {
            bg.setColor(Color.parseColor("#00A8FF"));
            toggle.setTextColor(Color.WHITE);
        } else {
            bg.setColor(Color.WHITE);
            bg.setStroke(dp(1), Color.parseColor("#ABABAB"));
            toggle.setTextColor(Color.parseColor("#666666"));
        }
        toggle.setBackground(bg);
        toggle.setSelected(checked);
    }

    /**
     * Shows the given filter state without calling the listener.
     */
    public void setData(boolean trafficChecked, boolean doorChecked) {
        this.trafficChecked = trafficChecked;
        this.doorChecked = doorChecked;
        updateToggles();
    }

    public void setOnViewClickListener(DeviceBottomListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Example: with both unchecked, tapping 交通 makes trafficChecked true and calls
        // deviceTrafficClick with (true, false); tapping 出入口 next calls deviceDoorClick with
        // (true, true).
        if (v == trafficBtn) {
            trafficChecked = !trafficChecked;
            updateToggles();
            if (listener != null) {
                listener.deviceTrafficClick(v, trafficChecked, doorChecked);
            }
        } else if (v == doorBtn) {
            doorChecked = !doorChecked;
            updateToggles();
            if (listener != null) {
                listener.deviceDoorClick(v, trafficChecked, doorChecked);
            }
        } else if (v == locBtn) {
            // The locate callback carries no filter state.
            if (listener != null) {
                listener.deviceLocClick(v);
            }
        } else if (listener != null) {
            // Any other clicked view, which here is the bar itself, lands in this branch.
            listener.deviceFrameClick(v, trafficChecked, doorChecked);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Each callback receives the view that was clicked, and every callback except the locate one
     * also gets both toggle states.
     */
    public interface DeviceBottomListener {
        void deviceLocClick(View view);

        void deviceTrafficClick(View view, boolean trafficChecked, boolean doorChecked);

        void deviceDoorClick(View view, boolean trafficChecked, boolean doorChecked);

        void deviceFrameClick(View view, boolean trafficChecked, boolean doorChecked);
    }
}
