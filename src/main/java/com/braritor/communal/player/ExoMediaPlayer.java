/*
 * Plays one media URL at a time through a SimpleExoPlayer and reports start, error and completion
 * to a single optional PlayerListener. The constructor builds the player and attaches the playback
 * logger and an internal event listener. play enables play-when-ready and prepares an
 * extractor-based source built from the URL. Player callbacks then drive the playing flag,
 * onComplete and onError. release stops and frees the player and drops every listener reference,
 * so it is meant as the last call on an instance.
 */
package com.braritor.communal.player;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.braritor.base.MapApplication;

public class ExoMediaPlayer {
    private SimpleExoPlayer player;
    /**
     * Shared by every data source factory built with createDataSourceFactory(true), so each load
     * reports its transfers to this one meter.
     */
    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private Handler handler;

    private PlaybackEventLogger playbackLogger;

    /**
     * Written only by onPlayerStateChanged: true while play-when-ready is set and the state is
     * READY or BUFFERING, so a paused, idle or ended player reads as false.
     */
    private boolean playing;

    private PlayerListener listener;
    private ExoPlayer.EventListener eventListener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPositionDiscontinuity() {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Example: playWhenReady true with STATE_ENDED fires onComplete, and the next line
            // then sets playing to false because ENDED is neither READY nor BUFFERING.
            if (playWhenReady && playbackState == ExoPlayer.STATE_ENDED) {
                // 播放结束会调用
                ExoMediaPlayer.this.onPlaybackEnded();
            }
            ExoMediaPlayer.this.playing = playWhenReady
                    && (playbackState == ExoPlayer.STATE_READY || playbackState == ExoPlayer.STATE_BUFFERING);

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The listener may never have been set, and release clears it, so each callback is
            // null-checked.
            if (listener != null) {
                listener.onError();
            }
        }
    };

    public ExoMediaPlayer() {
        if (player == null) {
            handler = new Handler();

            playbackLogger = new PlaybackEventLogger();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(handler);

            player = ExoPlayerFactory.newSimpleInstance(MapApplication.getInstance(), trackSelector, new DefaultLoadControl());
            player.addListener(playbackLogger);
            player.setAudioDebugListener(playbackLogger);
            player.addListener(eventListener);
        }

    }

    public void play(String url) {
        // Set before prepare so playback starts as soon as the source is ready, without a second
        // call.
        player.setPlayWhenReady(true);
        Uri uri = Uri.parse(url);
        MediaSource mediaSource = buildMediaSource(uri);
        // The source is null when the URL's last path segment infers a DASH, HLS or
        // SmoothStreaming type; that case is reported as an error and nothing is prepared.
        if (mediaSource != null) {
            player.prepare(mediaSource);
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        listener = null;
        eventListener = null;
        playbackLogger = null;
        handler = null;
    }

    private void onPlaybackEnded() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        // inferContentType judges by file extension, so "a.m3u8" yields the HLS type and no
        // source, while "a.mp3" yields TYPE_OTHER and an ExtractorMediaSource.
        int type = Util.inferContentType(uri.getLastPathSegment());
        // 只支持普通的媒体文件，其余类型返回 null
        if (type == Util.TYPE_OTHER) {
            return new ExtractorMediaSource(uri, createDataSourceFactory(true), new DefaultExtractorsFactory(), handler, playbackLogger);
        }
        return null;
    }

    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        // Passing null instead of the meter gives a factory with no bandwidth listener; the only
        // call here passes true.
        return MapApplication.getInstance().buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    /**
     * 设置播放监听
     *
     * @param listener PlayerListener
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the flag from the last state callback rather than querying the player.
     */
    public boolean isplaying(){
        return this.playing;
    }

    public interface PlayerListener {

        /**
         * 播放错误
         */
        void onError();

        /**
         * 播放开始
         */
        void onStart();

        /**
         * 播放完成
         */
        void onComplete();
    }
}
