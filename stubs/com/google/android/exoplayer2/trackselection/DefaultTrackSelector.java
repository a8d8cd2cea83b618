/*
 * Stand-in for ExoPlayer 2's DefaultTrackSelector (not served by any registry): passed to
 * ExoPlayerFactory.newSimpleInstance. The stand-in player renders no tracks, so there is nothing to
 * select; it keeps the event handler it is given.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

public class DefaultTrackSelector {

    private final Handler eventHandler;

    public DefaultTrackSelector(Handler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
