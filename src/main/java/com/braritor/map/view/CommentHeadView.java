package com.braritor.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.map.bean.ItemCount;
import com.braritor.map.event.ItemIdEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Header of the comment list: the comment tags as chips in wrapping rows. Tapping a chip marks it
 * and posts an ItemIdEvent with the tag's id, so the list reloads the comments with that tag.
 */
public class CommentHeadView extends LinearLayout {

    private Context context;
    private FlowLayout tagLayout;
    private TextView selectedTag;

    public CommentHeadView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        setPadding(dp(12), dp(10), dp(12), dp(6));
        tagLayout = new FlowLayout(context);
        addView(tagLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the chips with the given tags; none is marked afterwards.
     */
    public void setData(List<ItemCount> itemCounts) {
        // Old chips go and the mark is reset. A mark left on a removed chip would be restyled on
        // the next tap.
        tagLayout.removeAllViews();
        selectedTag = null;
        // An empty list leaves no chips.
        for (final ItemCount item : itemCounts) {
            final TextView tagView = new TextView(context);
            tagView.setText(item.getName());
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tagView.setPadding(dp(10), dp(4), dp(10), dp(4));
            styleTag(tagView, false);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one chip is marked at a time. Tapping the marked chip again posts its
                    // id again.
                    if (selectedTag != null) {
                        styleTag(selectedTag, false);
                    }
                    selectedTag = tagView;
                    styleTag(tagView, true);
                    // The id comes from this chip's own item, captured per loop pass.
                    EventBus.getDefault().post(new ItemIdEvent(item.getId()));
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = dp(8);
            // Gives an 8dp gap after each chip and below each row.
            params.bottomMargin = dp(8);
            tagLayout.addView(tagView, params);
        }
    }

    /**
     * A marked chip is filled orange with white text, the others are outlined.
     */
    private void styleTag(TextView tagView, boolean selected) {
        // Each call builds a new drawable, so restyling one chip never recolours another.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12));
        if (selected) {
            bg.setColor(Color.parseColor("#FF8A00"));
            tagView.setTextColor(Color.WHITE);
        } else {
            bg.setColor(Color.WHITE);
            bg.setStroke(dp(1), Color.parseColor("#FF8A00"));
            tagView.setTextColor(Color.parseColor("#FF8A00"));
        }
        tagView.setBackground(bg);
        tagView.setSelected(selected);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
