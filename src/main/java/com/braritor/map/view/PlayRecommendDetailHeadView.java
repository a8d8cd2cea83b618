/*
 * The constructor builds three stacked texts. load fills the title and footprint line from an
 * Attraction and records its footprint flag. The no-comment note is toggled apart from load by
 * showNoCommentIcon and hiddenNoCommentIcon. load may be called repeatedly; it overwrites both
 * texts and the flag and leaves the note's visibility as it was.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.map.bean.Attraction;

/**
 * Header of a must-play spot's page: its title, whether the user has been there (the footprint),
 * and a note when there are no comments.
 */
public class PlayRecommendDetailHeadView extends LinearLayout {

    private Context context;
    private TextView titleText;
    private TextView footprintText;
    private TextView noCommentText;
    /**
     * Copy of detail.isExper from the last load, kept so callers can read it back without the
     * Attraction.
     */
    private boolean isExperience;

    public PlayRecommendDetailHeadView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        setPadding(dp(12), dp(10), dp(12), dp(10));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.parseColor("#404040"));
        addView(titleText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Text and color are set only by load, so this line is empty until then.
        footprintText = new TextView(context);
        footprintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams footParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footParams.topMargin = dp(6);
        addView(footprintText, footParams);
        noCommentText = new TextView(context);
        noCommentText.setText("暂无评论");
        noCommentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noCommentText.setTextColor(Color.parseColor("#ABABAB"));
        noCommentText.setGravity(Gravity.CENTER);
        noCommentText.setPadding(0, dp(24), 0, dp(24));
        // Takes no space until showNoCommentIcon.
        noCommentText.setVisibility(GONE);
        addView(noCommentText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the spot; called again after the footprint changes.
     */
    public void load(Attraction detail) {
        // detail must be non-null, as its fields are read directly. The flag picks one of two
        // fixed labels, each with its own color.
        isExperience = detail.isExper;
        titleText.setText(detail.title);
        if (isExperience) {
            footprintText.setText("✓ 我去过");
            footprintText.setTextColor(Color.parseColor("#A2DA33"));
        } else {
            footprintText.setText("还没去过");
            footprintText.setTextColor(Color.parseColor("#ABABAB"));
        }
    }

    /**
     * Whether the spot loaded last is one of the user's footprints; false before any load.
     */
    public boolean getIsExperience() {
        return isExperience;
    }

    public void showNoCommentIcon() {
        noCommentText.setVisibility(VISIBLE);
    }

    public void hiddenNoCommentIcon() {
        // GONE rather than INVISIBLE, so the header shrinks back when comments arrive.
        noCommentText.setVisibility(GONE);
    }

    /**
     * Converts dp to pixels, truncating any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
