/*
 * Stand-in for ExoPlayer 2's Timeline (not served by any registry): the single-period timeline of a
 * prepared source, handed to EventListener.onTimelineChanged.
 */
package com.google.android.exoplayer2;

public class Timeline {

    private final long durationMs;

    Timeline(long durationMs) {
        this.durationMs = durationMs;
    }

    /** Duration of the prepared media in milliseconds. */
    public long getDurationMs() {
        return durationMs;
    }
}
