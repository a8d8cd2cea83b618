/*
 * Stand-in for ExoPlayer 2's ExoPlayer interface (not served by any registry): the playback states
 * and the EventListener the app implements (communal/player/ExoMediaPlayer, AudioService).
 */
package com.google.android.exoplayer2;

public interface ExoPlayer {

    /** No media prepared (initial state, and after stop). */
    int STATE_IDLE = 1;
    /** The source is being prepared or loaded; playback cannot go on yet. */
    int STATE_BUFFERING = 2;
    /** The player can play from the current position. */
    int STATE_READY = 3;
    /** The position has reached the end of the media. */
    int STATE_ENDED = 4;

    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }
}
