/*
 * Implements four ExoPlayer listener interfaces whose methods only write to logcat under one tag,
 * so a single instance can be registered with the player, the audio renderer and both kinds of
 * media source. stateName shortens playback states to one letter. Player errors, load errors and
 * audio underruns are logged at error level; every other event is logged at debug level.
 */
package com.braritor.communal.player;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;

/**
 * Logs what the audio player reports (state changes, errors, load errors, the audio session) to
 * logcat, for debugging; it changes nothing.
 */
public class PlaybackEventLogger implements ExoPlayer.EventListener, AudioRendererEventListener,
        ExtractorMediaSource.EventListener, AdaptiveMediaSourceEventListener {

    private static final String TAG = "PlaybackEventLogger";

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.d(TAG, "timelineChanged");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // For example, playWhenReady true in the ready state logs "state [true, R]".
        Log.d(TAG, "state [" + playWhenReady + ", " + stateName(playbackState) + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The throwable is passed to Log.e so its stack trace is printed too.
        Log.e(TAG, "playerFailed", error);
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "positionDiscontinuity");
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        Log.d(TAG, "audioSessionId [" + audioSessionId + "]");
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        Log.d(TAG, "audioDecoderInitialized [" + decoderName + "]");
    }

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // Reports an audio track underrun with its buffer size, the buffer's length in
        // milliseconds and the time since it was last fed.
        Log.e(TAG, "audioTrackUnderrun [" + bufferSize + ", " + bufferSizeMs + ", " + elapsedSinceLastFeedMs + "]");
    }

    @Override
    public void onLoadError(IOException error) {
        // Load failures from the extractor source arrive here with their stack trace.
        Log.e(TAG, "loadError", error);
    }

    /**
     * Maps the four ExoPlayer states to one letter each, and any other value to "?".
     */
    private static String stateName(int state) {
        switch (state) {
            case ExoPlayer.STATE_BUFFERING:
                return "B";
            case ExoPlayer.STATE_ENDED:
                return "E";
            case ExoPlayer.STATE_IDLE:
                return "I";
            case ExoPlayer.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
