/*
 * initView builds the row once. updataData then fills it for one MapInfo and stores that MapInfo
 * as the play button's tag, and getPlayerTagObj reads it back so the host knows which spot a tap
 * refers to. The three buttons share onClick, which tells them apart by identity and passes the
 * tapped view to the matching listener method. The play button's selected state picks its icon.
 * updataData sets that state from the shared AudioController, and setPlayerStatus lets the host
 * set it directly.
 */
package com.braritor.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.braritor.communal.player.AudioController;
import com.braritor.map.DistanceUtils;
import com.braritor.map.bean.MapInfo;

/**
 * Bottom bar of the spot modes: a locate button, a play button for the nearest (or first) spot,
 * that spot's name and distance, and a button that opens the spot list. The play button carries
 * the spot as its tag and is selected while that spot's audio plays.
 */
public class PlaySpotBottomMgr extends LinearLayout implements View.OnClickListener {

    private Context context;
    private ImageView locBtn;
    private ImageView playerBtn;
    private TextView nameText;
    private TextView disText;
    private TextView listBtn;
    private PlaySpotClickListener listener;

    public PlaySpotBottomMgr(Context context) {
        super(context);
        initView(context);
    }

    public PlaySpotBottomMgr(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlaySpotBottomMgr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Children go left to right: locate, play, name and distance, list. The text column has weight
     * 1, so it takes what the fixed 40 dp buttons and the list button leave, and a long name is
     * cut with an ellipsis.
     */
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

        // Play icon normally, pause icon while selected (this spot is playing).
        StateListDrawable playerIcon = new StateListDrawable();
        // The selected entry must come before the empty state set, because a StateListDrawable
        // uses the first matching entry and the empty set matches every state.
        playerIcon.addState(new int[]{android.R.attr.state_selected},
                ContextCompat.getDrawable(context, android.R.drawable.ic_media_pause));
        playerIcon.addState(new int[]{},
                ContextCompat.getDrawable(context, android.R.drawable.ic_media_play));
        playerBtn = new ImageView(context);
        playerBtn.setImageDrawable(playerIcon);
        // The tint applies to whichever icon the state picks.
        playerBtn.setColorFilter(Color.parseColor("#FF8A00"));
        LayoutParams playerParams = new LayoutParams(dp(40), dp(40));
        playerParams.leftMargin = dp(8);
        addView(playerBtn, playerParams);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        nameText = new TextView(context);
        nameText.setTextColor(Color.parseColor("#404040"));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameText.setSingleLine(true);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(nameText);
        disText = new TextView(context);
        disText.setTextColor(Color.parseColor("#666666"));
        disText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Hidden until updataData has a location to measure from.
        disText.setVisibility(GONE);
        textLayout.addView(disText);
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = dp(8);
        addView(textLayout, textParams);

        listBtn = new TextView(context);
        listBtn.setText("景点列表");
        listBtn.setTextColor(Color.parseColor("#00A8FF"));
        listBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        listBtn.setGravity(Gravity.CENTER);
        listBtn.setPadding(dp(8), dp(8), dp(8), dp(8));
        addView(listBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        locBtn.setOnClickListener(this);
        playerBtn.setOnClickListener(this);
        listBtn.setOnClickListener(this);
    }

    /**
     * Shows the spot on the bar. The distance is shown only with a location; indoor maps have no
     * locate button.
     */
    public void updataData(MapInfo info, BDLocation location, boolean indoor) {
        // The tag is replaced on every call, so a later tap acts on the spot shown last.
        playerBtn.setTag(info);
        nameText.setText(info.getName());
        // Selected only while audio plays and its URL belongs to this spot, so a spot shown while
        // another spot's audio plays gets the play icon.
        playerBtn.setSelected(AudioController.getInstance().isPlaying()
                && info.isContainAudioUrl(AudioController.getInstance().getPlayUrl()));
        // The button is GONE, not INVISIBLE, so indoors the play button moves to the left edge.
        locBtn.setVisibility(indoor ? GONE : VISIBLE);
        // A latitude or longitude of zero or less counts as missing and hides the distance line.
        if (location != null && info.getLat() > 0 && info.getLng() > 0) {
            // The spot's position comes first and the user's second; getDistanceStr turns the
            // result into the displayed text.
            double distance = DistanceUtils.getDistance(new LatLng(info.getLat(), info.getLng()),
                    new LatLng(location.getLatitude(), location.getLongitude()));
            disText.setText(DistanceUtils.getDistanceStr(distance));
            disText.setVisibility(VISIBLE);
        } else {
            disText.setVisibility(GONE);
        }
    }

    /**
     * Null before the first updataData.
     */
    public MapInfo getPlayerTagObj() {
        return (MapInfo) playerBtn.getTag();
    }

    /**
     * Only the icon changes; the tag and texts stay as they are.
     */
    public void setPlayerStatus(boolean isPlay) {
        playerBtn.setSelected(isPlay);
    }

    public void setOnViewClickListener(PlaySpotClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, every tap is ignored, the locate and list buttons included.
        if (listener == null) {
            return;
        }
        if (v == locBtn) {
            listener.playSpotLocClick(v);
        } else if (v == playerBtn) {
            // Nothing to play before updataData has set a spot.
            if (v.getTag() != null) {
                listener.playSpotPlayerClick(v);
            }
        } else if (v == listBtn) {
            listener.playSpotMgrClick(v);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Each method receives the tapped view. For playSpotPlayerClick that view carries the MapInfo
     * tag, also available from getPlayerTagObj.
     */
    public interface PlaySpotClickListener {
        void playSpotLocClick(View view);

        void playSpotPlayerClick(View view);

        void playSpotMgrClick(View view);
    }
}
