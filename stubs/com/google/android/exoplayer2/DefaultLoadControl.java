/*
 * Stand-in for ExoPlayer 2's DefaultLoadControl (not served by any registry): passed to
 * ExoPlayerFactory.newSimpleInstance; the stand-in player loads nothing ahead, so it holds no state.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl {

    public DefaultLoadControl() {
    }
}
