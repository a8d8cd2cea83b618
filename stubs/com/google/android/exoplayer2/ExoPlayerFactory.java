/* Stand-in for ExoPlayer 2's ExoPlayerFactory (not served by any registry): builds the stand-in SimpleExoPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        // Ignores all three arguments; ExoPlayer builds its renderers from them.
        return new SimpleExoPlayer();
    }
}
