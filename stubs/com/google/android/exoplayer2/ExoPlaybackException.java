/*
 * Stand-in for ExoPlayer 2's ExoPlaybackException (not served by any registry): the error handed to
 * EventListener.onPlayerError when a source cannot be loaded.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /** An error that comes from loading the media source. */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
