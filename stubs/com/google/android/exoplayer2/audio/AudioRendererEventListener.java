/*
 * Stand-in for ExoPlayer 2's AudioRendererEventListener (not served by any registry): the audio
 * debug listener given to SimpleExoPlayer.setAudioDebugListener (the app's PlaybackEventLogger).
 * Every method has an empty default, so an implementation overrides only what it logs. The
 * stand-in player calls onAudioSessionId once, when its first source becomes ready.
 */
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {

    default void onAudioSessionId(int audioSessionId) {
    }

    default void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
                                           long initializationDurationMs) {
    }

    default void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }
}
