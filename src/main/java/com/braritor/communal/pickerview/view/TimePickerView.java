/*
 * Builds a bottom-anchored date dialog entirely in code and turns its three wheel values into a
 * Date. The constructor creates the views, wires year and month changes to updateDayRange, and
 * ends with setTime(now), so the wheels show today before show is called. NumberPicker runs
 * value-change listeners only for user changes, so setTime calls updateDayRange itself. The cyclic
 * field is kept so updateDayRange can reapply wrapping to the day wheel after changing its range.
 */
package com.braritor.communal.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker sheet at the bottom of the screen: year, month and day wheels with 取消 and 确定.
 * The day wheel follows the length of the chosen month. 确定 reports the chosen date (at
 * midnight) to the listener and closes the sheet; 取消 only closes it.
 */
public class TimePickerView {

    /**
     * Limits of the year wheel; setTime clamps any year outside them.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private Context context;
    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    /**
     * Reapplied to the day wheel by updateDayRange and applied to all three wheels by setCyclic.
     */
    private boolean cyclic = true;
    private TimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancelBtn = createButton("取消");
        TextView submitBtn = createButton("确定");
        bar.addView(cancelBtn);
        // A zero-width spacer with weight 1 takes the spare width, pushing 确定 to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submitBtn);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = createPicker(wheels, START_YEAR, END_YEAR);
        monthPicker = createPicker(wheels, 1, 12);
        dayPicker = createPicker(wheels, 1, 31);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Shared by the year and month wheels; the year matters too, since February has 29 days in
        // a leap year.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs, so the listener receives the date
                // after the dialog is gone.
                dialog.dismiss();
                if (timeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear zeroes the time fields, so the result is midnight; the month is
                    // lowered by one because Calendar months start at 0, e.g. wheels 2024/3/5 give
                    // set(2024, 2, 5).
                    calendar.clear();
                    calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Without this call the wheels would sit at their minimum values (1900/1/1).
        setTime(new Date());
    }

    private TextView createButton(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#00A8FF"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(12);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        return button;
    }

    private NumberPicker createPicker(LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocks focus from the picker's inner text field, so a tap does not bring up the
        // keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 gives the three wheels equal shares of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Keeps the chosen day within the chosen month, e.g. 31 becomes 28 in February 2019.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Setting day 1 keeps the calendar from rolling into the next month; getActualMaximum then
        // gives, for example, 29 for February 2024 and 28 for February 2019.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // NumberPicker lowers the current value when it exceeds the new maximum, which is how a
        // chosen 31 becomes 28.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // setMaxValue recomputes the wrap setting itself, so the stored flag is applied again
        // afterwards.
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    /**
     * Puts the wheels on this date; years outside 1900-2100 are held at the nearest end.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date means now.
        calendar.setTime(date == null ? new Date() : date);
        yearPicker.setValue(Math.max(START_YEAR, Math.min(END_YEAR, calendar.get(Calendar.YEAR))));
        // Calendar months start at 0, while the wheel shows 1 to 12.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range must match the new month before the day is set, since setValue clamps to
        // the current maximum. For example, a wheel left at February's 28 would turn 31 March into
        // the 28th.
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Whether the wheels run on from their last value to their first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    /**
     * Whether back and a tap outside the sheet close it.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(TimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }

    private int dp(float value) {
        // The result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface TimeSelectListener {
        void onTimeSelect(Date date);
    }
}
