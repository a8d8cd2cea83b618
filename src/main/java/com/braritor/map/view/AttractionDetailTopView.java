/*
 * Builds the header entirely in code as a vertical stack: a 200 dp picture with an overlaid play
 * button, then one text row per field. loadData fills the rows, hides empty ones and shows the
 * play button only when the spot has narration. Player events from EventBus re-evaluate whether
 * that button shows pause. Registration happens in the constructor, and onDestory must be called
 * to undo it.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritor.communal.player.AudioController;
import com.braritor.communal.player.event.PlayerEvents;
import com.braritor.map.bean.ScenicDetail;
import com.braritor.map.controller.ImageLoaderHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header of the spot's text detail page: picture with a play button for the spot's narration,
 * name, opening time, ticket price, address and description, and a note when there are no
 * comments. The extras and class name are handed to the player, which uses them to return to this
 * page. Registered on EventBus until onDestory.
 */
public class AttractionDetailTopView extends LinearLayout {

    private Context context;
    /**
     * Handed unchanged to the player, together with className, on each play tap.
     */
    private Bundle extras;
    private String className;
    private ScenicDetail spot;
    private ImageView picView;
    private ImageView playBtn;
    private TextView nameText;
    private TextView openTimeText;
    private TextView priceText;
    private TextView addressText;
    private TextView detailText;
    private TextView noCommentText;

    /**
     * The view registers itself on EventBus here; unless onDestory is called, the bus keeps a
     * reference to it.
     */
    public AttractionDetailTopView(Context context, Bundle extras, String className) {
        super(context);
        this.context = context;
        this.extras = extras;
        this.className = className;
        setOrientation(VERTICAL);
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        FrameLayout picLayout = new FrameLayout(context);
        picView = new ImageView(context);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        picLayout.addView(picView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        StateListDrawable playIcon = new StateListDrawable();
        // The selected state must be added before the empty state set, because the first matching
        // entry wins and the empty set matches every state; pause therefore shows exactly when the
        // button is selected.
        playIcon.addState(new int[]{android.R.attr.state_selected},
                ContextCompat.getDrawable(context, android.R.drawable.ic_media_pause));
        playIcon.addState(new int[]{},
                ContextCompat.getDrawable(context, android.R.drawable.ic_media_play));
        playBtn = new ImageView(context);
        playBtn.setImageDrawable(playIcon);
        playBtn.setBackgroundColor(Color.parseColor("#99000000"));
        playBtn.setScaleType(ImageView.ScaleType.CENTER);
        // Hidden until loadData finds narration.
        playBtn.setVisibility(GONE);
        FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.BOTTOM | Gravity.RIGHT);
        playParams.rightMargin = dp(12);
        playParams.bottomMargin = dp(12);
        picLayout.addView(playBtn, playParams);
        addView(picLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rows are added in call order, which sets their vertical order under the picture.
        nameText = addText(18, "#404040");
        openTimeText = addText(14, "#666666");
        priceText = addText(14, "#666666");
        addressText = addText(14, "#666666");
        detailText = addText(14, "#404040");
        // Stays hidden until showNoCommentIcon is called.
        noCommentText = addText(14, "#ABABAB");
        noCommentText.setText("暂无评论");
        noCommentText.setGravity(Gravity.CENTER);
        noCommentText.setVisibility(GONE);

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before loadData there is no spot, so the tap does nothing.
                if (spot != null) {
                    AudioController.getInstance().play(spot, extras, className);
                }
            }
        });
    }

    private TextView addText(float sizeSp, String color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(Color.parseColor(color));
        text.setPadding(dp(12), dp(6), dp(12), dp(6));
        addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /**
     * Fills the header from the spot; empty fields hide their line, and the play button shows
     * only when the spot has narration.
     */
    public void loadData(ScenicDetail spot) {
        // The spot must not be null, because its getters are called directly.
        this.spot = spot;
        ImageLoaderHelper.displayImage(spot.getPic(), picView, ImageLoaderHelper.getOptions());
        nameText.setText(spot.getName());
        setLine(openTimeText, "开放时间：", spot.getOpenTime());
        setLine(priceText, "门票：", spot.getTicketsPrice());
        setLine(addressText, "地址：", spot.getAddress());
        // The detail line has no label; like the other rows, it is hidden when its value is empty.
        setLine(detailText, "", spot.getDetail());
        playBtn.setVisibility(TextUtils.isEmpty(spot.getAac()) ? GONE : VISIBLE);
        refreshPlayState();
    }

    private void setLine(TextView view, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(GONE);
        } else {
            // Example: label "门票：" and value "50" give "门票：50".
            view.setText(label + value);
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * The button shows pause while this spot's narration is the one playing.
     */
    private void refreshPlayState() {
        // Selected, and so showing pause, only when the spot has narration, the player is playing
        // and its current URL equals that narration; another spot's audio or a paused player shows
        // play.
        playBtn.setSelected(spot != null && !TextUtils.isEmpty(spot.getAac())
                && AudioController.getInstance().isPlaying()
                && spot.getAac().equals(AudioController.getInstance().getPlayUrl()));
    }

    public void showNoCommentIcon() {
        noCommentText.setVisibility(VISIBLE);
    }

    public void hiddenNoCommentIcon() {
        noCommentText.setVisibility(GONE);
    }

    public void onDestory() {
        // Call once when the page goes away, to balance the registration in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.ResumeEvent event) {
        // Every player event only re-evaluates the state instead of trusting the event type, so
        // all five handlers do the same work.
        refreshPlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PlayStartEvent event) {
        refreshPlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PauseEvent event) {
        refreshPlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.StopEvent event) {
        refreshPlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.CompleteEvent event) {
        refreshPlayState();
    }

    private int dp(float value) {
        // The result is truncated: 12 dp at density 1.5 gives 18 px, and 13 dp at 1.5 gives 19
        // (19.5 cut down).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
