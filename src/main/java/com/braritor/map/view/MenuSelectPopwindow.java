/*
 * initData clears and refills one vertical LinearLayout inside a rounded white ScrollView, and
 * addItem builds each entry and the divider before it. Every entry shares one click path that
 * forwards the tapped TextView to itemClickListener. The receiver therefore tells entries apart by
 * their text, not their position. The field is read at tap time, so the listener may be set before
 * or after initData.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braritor.map.bean.TourInfo2;
import com.braritor.map.enu.ConsumptionType;

/**
 * Menu of every map mode the scenic area has: spots, toilets, the must-play list, each route,
 * each consumption category with products, and facilities. Each entry is a TextView showing the
 * mode's name; a tap hands that TextView to the item click listener.
 */
public class MenuSelectPopwindow extends PopupWindow {

    private Context context;
    private LinearLayout itemLayout;
    /**
     * Null makes taps do nothing.
     */
    private View.OnClickListener itemClickListener;

    public MenuSelectPopwindow(Context context) {
        super(context);
        this.context = context;
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackground(bg);
        // Entries are a fixed 200 dp wide; the popup wraps the scroll view, which lets a long list
        // scroll.
        scrollView.addView(itemLayout, new ScrollView.LayoutParams(dp(200), ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for taps outside the menu to close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take the back key. Outside-touchable, with the background set
        // above, lets a tap outside close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Rebuilds the entries from the counts of the scenic area's map data; a count of 0 leaves
     * its entry out.
     */
    public void initData(TourInfo2 data) {
        // data must be non-null; getMapLineStr and getConsumption may be null and are checked.
        itemLayout.removeAllViews();
        // The spot entry is first and is added whatever the counts.
        addItem("游玩点");
        if (data.getToilet() > 0) {
            addItem("厕所");
        }
        if (data.getPlayRecommend() > 0) {
            addItem("必玩清单");
        }
        // One entry per route name. The names list, not the count, decides how many, so a count of
        // 3 with two names gives two entries.
        if (data.getMapLine() > 0 && data.getMapLineStr() != null) {
            for (String line : data.getMapLineStr()) {
                addItem(line);
            }
        }
        // A null consumption block leaves out every product category.
        TourInfo2.ConsumptionInfo consumption = data.getConsumption();
        if (consumption != null) {
            if (consumption.getCommodity() > 0) {
                addItem(ConsumptionType.Commodity.getName());
            }
            if (consumption.getDelicacy() > 0) {
                addItem(ConsumptionType.Delicacy.getName());
            }
            if (consumption.getLodging() > 0) {
                addItem(ConsumptionType.Lodging.getName());
            }
            if (consumption.getAboriginalHelpLine() > 0) {
                addItem(ConsumptionType.AboriginalHelpLine.getName());
            }
            if (consumption.getOfficialGuide() > 0) {
                addItem(ConsumptionType.OfficialGuide.getName());
            }
        }
        // When present, the facility entry is last.
        if (data.getTdDevice() > 0) {
            addItem("设施");
        }
    }

    private void addItem(String name) {
        // A divider goes before every entry but the first, so n entries get n - 1 dividers. Each
        // divider is 1 px, not 1 dp.
        if (itemLayout.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = new TextView(context);
        item.setText(name);
        item.setTextColor(Color.parseColor("#404040"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setGravity(Gravity.CENTER);
        item.setPadding(dp(16), dp(12), dp(16), dp(12));
        // The tapped TextView is passed on, so a receiver can read getText() to learn the mode.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
        itemLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Truncates to whole pixels, as in the other views.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
