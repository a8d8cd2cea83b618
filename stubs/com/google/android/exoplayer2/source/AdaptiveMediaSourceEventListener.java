/*
 * Stand-in for ExoPlayer 2's AdaptiveMediaSourceEventListener (not served by any registry): the
 * listener type of the DASH/SmoothStreaming/HLS sources (the app passes its PlaybackEventLogger).
 * The stand-in sources load no chunks, so they report nothing: the type has no methods to implement.
 */
package com.google.android.exoplayer2.source;

public interface AdaptiveMediaSourceEventListener {
}
