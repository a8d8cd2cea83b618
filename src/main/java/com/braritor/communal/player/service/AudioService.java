/*
 * Runs ExoPlayer audio playback as an unbound started service, driven by the integer flags of each
 * incoming intent. Flag 1 creates the player once and prepares a media source chosen by URL
 * extension. The state listener pauses on the first ready state and posts a prepared event, after
 * which other flags play, pause, seek or stop. Status is shared through static fields and
 * AudioController.playStatus, and a runnable repeating every 100 ms reports progress while
 * playing. A phone-state receiver registered in onCreate pauses for calls and resumes only what it
 * paused; onDestroy releases the player and unregisters it.
 */
package com.braritor.communal.player.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.braritor.base.MapApplication;
import com.braritor.communal.player.AudioController;
import com.braritor.communal.player.PlaybackEventLogger;
import com.braritor.communal.player.ProximityAudioRouter;
import com.braritor.communal.player.event.PlayStateEvent;
import com.braritor.communal.player.event.PlaybackEvent;
import com.braritor.communal.player.listener.AudioFocusListener;
import com.braritor.communal.player.listener.PlaybackListener;
import com.braritor.communal.player.receiver.PhoneStateReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * 讲解服务
 */

public class AudioService extends Service {

    /**
     * URL most recently passed to initializePlayer; handed to every listener callback and cleared
     * by stop and releasePlayer.
     */
    public static String playUrl;
    /**
     * Receives start, pause, stop, complete, destroy and progress notifications; this class only
     * ever clears it, and each notification is skipped while it is null.
     */
    public static PlaybackListener playbackListener;
    /**
     * True while playback is requested and the player is ready or buffering; the phone listener
     * reads it to decide whether a call should pause playback.
     */
    public static boolean isPlaying;
    private PhoneStateReceiver phoneStateReceiver;
    private SimpleExoPlayer player;
    private Handler eventHandler;
    private PlaybackEventLogger playerEventLogger;
    /**
     * When true, startPlayback skips scheduling progress ticks; nothing in this class assigns it.
     */
    private boolean progressDisabled;
    /**
     * Starts true before any playback; startPlayback and pausePlayback clear it, while stop,
     * completion and release set it.
     */
    public static boolean stopped = true;
    /**
     * Marks a pause caused by the phone listener, so audioResume restarts only that pause and
     * never one the user asked for.
     */
    private boolean pausedByCall;
    /**
     * Set while a new source loads so that the first ready state with play requested becomes a
     * prepared event once.
     */
    private boolean preparing;
    Handler progressHandler = new Handler();
    /**
     * Reports percent, position and duration to the listener, then reposts itself every 100 ms
     * until its callbacks are removed or the player is null.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                long duration = player.getDuration();
                // A zero duration would divide by zero, so such a tick only reschedules; e.g.
                // 30000 ms of 120000 ms gives 30000*100/120000 = 25 percent.
                if (duration != 0) {
                    long position = player.getCurrentPosition();
                    long s = position * 100 / duration;
                    if (null != playbackListener) {
                        playbackListener.progress((int) s, (int) player.getCurrentPosition(), (int) duration);
                    }
                }
                // Rescheduling sits inside the null check, so the loop ends by itself once
                // releasePlayer clears the player.
                progressHandler.postDelayed(progressUpdater, 100);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance and unregistered in onDestroy.
        registerPhoneReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command and is ignored.
        if (intent != null) {
            handleCommand(intent.getFlags(), intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Commands come as the intent's flags value: 1 loads the URL in "extra_data", 2 and 3 seek
     * 15000 ms forward or back, 4 toggles, 5 stops, 6 pauses, 7 plays; any other value is ignored.
     */
    private void handleCommand(int flag, Intent intent) {
        switch (flag) {
            case 1:
                String url = intent.getStringExtra("extra_data");
                initializePlayer(url);
                break;
            case 2:
                fastForward(15 * 1000);
                break;
            case 3:
                rewind(15 * 1000);
                break;
            case 4:
                restartOrPause();
                break;
            case 5:
                stop();
                break;
            case 6:
                pausePlayback();
                break;
            case 7:
                startPlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and the listener notified before the receiver is removed from the
        // application context it was registered on.
        releasePlayer();
        MapApplication.getInstance().unregisterReceiver(phoneStateReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; clients drive the service only through started intents.
        return null;
    }

    /**
     * Reuses an existing player, so only the first call creates it and attaches the loggers and
     * state listener; every call prepares a fresh source. A null URL changes nothing.
     */
    public void initializePlayer(String url) {
        if (url != null) {
            preparing = true;
            // Stops progress ticks of the previous source before the new one loads.
            progressHandler.removeCallbacks(progressUpdater);
            AudioService.playUrl = url;
            if (player == null) {
                eventHandler = new Handler();
                playerEventLogger = new PlaybackEventLogger();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(eventHandler);
                player = ExoPlayerFactory.newSimpleInstance(MapApplication.getInstance(),
                        trackSelector, new DefaultLoadControl());
                player.addListener(playerEventLogger);
                player.setAudioDebugListener(playerEventLogger);
                player.addListener(playerEventListener);
            }
            // Play is requested so onPlayerStateChanged sees playWhenReady with STATE_READY and
            // fires postPreparedEvent, which then pauses.
            player.setPlayWhenReady(true);
            postPreparingEvent();
            MediaSource mediaSource = createMediaSource(Uri.parse(url));
            player.prepare(mediaSource);
        }
    }

    /**
     * 推送正在准备的事件
     */
    private void postPreparingEvent() {
        // Status is set before posting so subscribers reading AudioController.playStatus see the
        // prepare state.
        AudioController.playStatus = AudioController.PlayStatus.STATUS_PREPARE;
        EventBus.getDefault().post(new PlayStateEvent());
    }

    /**
     * 推送准备完成事件
     */
    private void postPreparedEvent() {
        // Pauses the freshly prepared source: playback waits for flag 7 or 4 instead of starting
        // by itself.
        player.setPlayWhenReady(false);
        AudioController.playStatus = AudioController.PlayStatus.STATUS_PREPARED;
        // Clearing the flag keeps later ready states, such as after a seek, from posting another
        // prepared event.
        preparing = false;
        EventBus.getDefault().post(new PlaybackEvent());
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        stopped = true;
        isPlaying = false;
        ProximityAudioRouter.getInstance(MapApplication.getInstance()).stop();
        AudioController.playStatus = AudioController.PlayStatus.STATUS_DESTORY;
        // The listener gets the current URL before playUrl is cleared further down.
        if (null != playbackListener) {
            playbackListener.onDestory(playUrl);
        }
        if (player != null) {
            player.stop();
            player.release();
        }
        progressHandler.removeCallbacks(progressUpdater);
        // Dropping the player lets the next initializePlayer build a new one; the static listener
        // is cleared too, so notifications are skipped until it is set again.
        player = null;
        playerEventLogger = null;
        playUrl = null;
        playbackListener = null;
        playerEventListener = null;
    }

    /**
     * 重新开始或暂停播放
     */
    public void restartOrPause() {
        // Without a player there is nothing to toggle; the choice follows the player's
        // playWhenReady, not the static isPlaying.
        if (player != null) {
            if (!player.getPlayWhenReady()) {
                startPlayback();
            } else {
                pausePlayback();
            }
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        if (player != null) {
            isPlaying = true;
            AudioController.playStatus = AudioController.PlayStatus.STATUS_START;
            stopped = false;
            // Proximity routing runs only during playback; pause, stop, completion and release
            // each stop it.
            ProximityAudioRouter.getInstance(MapApplication.getInstance()).start();
            player.setPlayWhenReady(true);
            if (null != playbackListener) {
                playbackListener.onStart(playUrl);
            }
            if (!progressDisabled) {
                progressHandler.postDelayed(progressUpdater, 100);
            }
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        if (player != null) {
            isPlaying = false;
            AudioController.playStatus = AudioController.PlayStatus.STATUS_PAUSE;
            ProximityAudioRouter.getInstance(MapApplication.getInstance()).stop();
            // A pause does not count as stopped, so stopped stays false between pause and resume.
            stopped = false;
            player.setPlayWhenReady(false);
            progressHandler.removeCallbacks(progressUpdater);
            if (null != playbackListener) {
                playbackListener.onPause(playUrl);
            }
        }
    }

    /**
     * 快进
     */
    public void fastForward(int step) {
        if (player != null) {
            // Non-positive steps do nothing; e.g. at 100000 ms of 110000 ms, a 15000 ms step gives
            // 115000, clamped to 110000.
            if (step > 0) {
                long seekPosition = player.getCurrentPosition() + step;
                seekPosition = Math.min(seekPosition, player.getDuration());
                player.seekTo(seekPosition);
            }
        }
    }

    /**
     * 快退
     */
    public void rewind(int mSeekRewindDuration) {
        if (player != null) {
            if (mSeekRewindDuration > 0) {
                // E.g. at 10000 ms, rewinding 15000 ms gives -5000, clamped to 0.
                long seekPosition = player.getCurrentPosition() - mSeekRewindDuration;
                seekPosition = Math.max(seekPosition, 0);
                player.seekTo(seekPosition);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Unlike releasePlayer, the player stays allocated so a later flag 1 can prepare again;
        // playUrl is cleared only after the listener received it.
        if (player != null) {
            isPlaying = false;
            AudioController.playStatus = AudioController.PlayStatus.STATUS_STOP;
            stopped = true;
            player.stop();
            ProximityAudioRouter.getInstance(MapApplication.getInstance()).stop();
            progressHandler.removeCallbacks(progressUpdater);
            if (null != playbackListener) {
                playbackListener.onStop(playUrl);
            }
            playUrl = null;
        }

    }

    private MediaSource createMediaSource(Uri uri) {
        // The type is inferred from the file extension of the last path segment, e.g. a name
        // ending in .m3u8 becomes HLS and a plain .mp3 falls to TYPE_OTHER.
        int type = Util.inferContentType(uri.getLastPathSegment());
        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_SS:
                // For SmoothStreaming and DASH the manifest is fetched through a factory without
                // the bandwidth meter, while chunks use the shared factory that has it.
                mediaSource = new SsMediaSource(uri, createDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(dataSourceFactory), eventHandler, playerEventLogger);
                break;
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource(uri, createDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(dataSourceFactory), eventHandler, playerEventLogger);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource(uri, dataSourceFactory, eventHandler, playerEventLogger);
                break;
            case C.TYPE_OTHER:
                // Progressive files go through the default extractors, which detect the container
                // format.
                mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                        eventHandler, playerEventLogger);
                break;
            // Any other type throws, so initializePlayer fails before prepare is called.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    /**
     * 播放状态监听
     */
    private ExoPlayer.EventListener playerEventListener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // A paused or idle player reads as not playing.
            isPlaying = playWhenReady && (playbackState == ExoPlayer.STATE_READY || playbackState == ExoPlayer.STATE_BUFFERING);
            // Reaching the end while play is requested counts as completion.
            if (playWhenReady && playbackState == ExoPlayer.STATE_ENDED) {
                handleComplete();
            }
            // Only the first ready state after initializePlayer qualifies, because
            // postPreparedEvent clears preparing and pauses.
            if (playWhenReady && playbackState == ExoPlayer.STATE_READY && preparing) {
                postPreparedEvent();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Every playback error shows a short toast and goes through stop, which resets status
            // and notifies the listener.
            showToast("播放失败");
            stop();
        }

        @Override
        public void onPositionDiscontinuity() {

        }
    };

    /**
     * Completion keeps the player allocated and leaves isPlaying to onPlayerStateChanged; progress
     * ticks and proximity routing stop and the listener receives the URL.
     */
    private void handleComplete() {
        AudioController.playStatus = AudioController.PlayStatus.STATUS_COMPLETE;
        stopped = true;
        progressHandler.removeCallbacks(progressUpdater);
        ProximityAudioRouter.getInstance(MapApplication.getInstance()).stop();
        if (null != playbackListener) {
            playbackListener.onComplete(playUrl);
        }
    }


    /**
     * Shared factory built with the bandwidth meter in the initializer below; used for HLS,
     * progressive media and SS or DASH chunks.
     */
    DataSource.Factory dataSourceFactory;

    /**
     * True plugs in the shared bandwidth meter; false builds a factory without one.
     */
    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {

        return MapApplication.getInstance().buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();


    {
        // Field and instance initializers run in textual order, so bandwidthMeter above is already
        // set when this builds the shared factory.
        dataSourceFactory = createDataSourceFactory(true);
    }

    public void showToast(String msg) {
        // Uses the application context, so the toast does not depend on any activity.
        Toast.makeText(MapApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 电话状态监听
     */
    AudioFocusListener audioStateListener = new AudioFocusListener() {
        @Override
        public void audioPause() {
            // Only pauses while playing, so a call during a user pause leaves pausedByCall false
            // and the later resume does nothing.
            if (isPlaying) {
                pausedByCall = true;
                pausePlayback();
            }
        }

        @Override
        public void audioResume() {
            // Resumes only after a call-triggered pause, clearing the mark first.
            if (pausedByCall) {
                pausedByCall = false;
                startPlayback();
            }
        }
    };

    /**
     * Listens for outgoing calls and phone state changes; the receiver forwards them to
     * audioStateListener.
     */
    private void registerPhoneReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter it = new IntentFilter();
        it.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        it.addAction("android.intent.action.PHONE_STATE");
        phoneStateReceiver.setAudioListener(audioStateListener);
        MapApplication.getInstance().registerReceiver(phoneStateReceiver, it);
    }

}
