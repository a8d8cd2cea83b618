/*
 * Stand-in for ExoPlayer 2's DefaultExtractorsFactory (not served by any registry): passed to
 * ExtractorMediaSource; the stand-in player extracts nothing, so it holds no state.
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
