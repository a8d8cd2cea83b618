/*
 * Shows a spot's description, opening hours and address from a JSON string, and lets the user play
 * the spot's audio through the shared AudioController. The JSON arrives through newInstance and is
 * parsed into a VenueDetail in onActivityCreated; that parsed spot is what the play button sends
 * and what every player event is compared against. Each player event, delivered on the main
 * thread, goes through updatePlayState, which switches the button icon and passes progress updates
 * on only when the loaded track is this spot's audio.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseEventFragment;
import com.braritor.communal.player.AudioController;
import com.braritor.communal.player.event.PlayerEvents;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.JsonUtils;
import com.braritor.map.bean.VenueDetail;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 景点讲解
 */

public class TourExplainFragment extends BaseEventFragment {
    @BindView(R.id.content_text)
    TextView content_text;
    @BindView(R.id.time_text)
    TextView time_text;
    @BindView(R.id.address_text)
    TextView address_text;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.iv_toplisten_play)
    ImageView ivListenPlay;
    String spotJson;

    VenueDetail spot;

    /**
     * spotJson is set on the instance and also put in arguments, so a fragment the system
     * re-creates on its own reads it back from there.
     */
    public static TourExplainFragment newInstance(String spot) {
        TourExplainFragment fragment = new TourExplainFragment();
        fragment.spotJson = spot;
        Bundle args = new Bundle();
        args.putString("spot_json", spot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.ticket_explain_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("景点介绍");
        // spotJson is null when the system re-created the fragment without going through
        // newInstance, so it is read back from the arguments bundle.
        if (spotJson == null && getArguments() != null) {
            spotJson = getArguments().getString("spot_json");
        }
        spot = JsonUtils.parseObject(spotJson, VenueDetail.class);
        content_text.setText(spot.getContext());
        // ScrollingMovementMethod lets a long description scroll inside the TextView itself.
        content_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        time_text.setText("开放时间：" + spot.getOpenhour());
        address_text.setText("地址：" + spot.getAddress());
    }

    @OnClick(R.id.iv_toplisten_play)
    public void clickIvListenPlay(View view) {
        Bundle bundle = new Bundle();
        // The raw JSON goes with the play request under extra_data, together with the hosting
        // activity's class name.
        bundle.putString("extra_data", spotJson);
        AudioController.getInstance().play(spot, bundle, getActivity().getClass().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.ResumeEvent event) {
        updatePlayState(audioUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PlayStartEvent event) {
        updatePlayState(audioUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.StopEvent event) {
        updatePlayState(audioUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PauseEvent event) {
        updatePlayState(audioUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.CompleteEvent event) {
        updatePlayState(audioUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.ProgressEvent event) {
        // The bar and time text move only when the loaded track is this spot's; progress from
        // another track just resets the icon to the start image.
        if (updatePlayState(audioUrl())) {
            progress.setProgress(event.progress);
            String str = DeviceUtils.convertMS(event.buffer - event.duration);
            time.setText(str);
        }
    }

    /**
     * Null until onActivityCreated has parsed spot, so updatePlayState treats any event before
     * that as belonging to another track.
     */
    private String audioUrl() {
        return spot == null ? null : spot.getAudio();
    }

    // Updates the icon and returns whether this spot's audio is the one loaded in the player
    private boolean updatePlayState(String audioUrl) {
        String playUrl = AudioController.getInstance().getPlayUrl();
        // The match ignores case: a player url of A.MP3 and a spot audio of a.mp3 count as the
        // same track. An empty player url, or a null spot audio, gives the start icon and false.
        if (!TextUtils.isEmpty(playUrl) && playUrl.equalsIgnoreCase(audioUrl)) {
            setPlayIcon(AudioController.getInstance().isPlaying());
            return true;
        } else {
            setPlayIcon(false);
            return false;
        }
    }

    private void setPlayIcon(boolean isPlaying) {
        ivListenPlay.setImageResource(isPlaying ? R.drawable.tour_voice_pause : R.drawable.tour_voice_start);
    }
}
