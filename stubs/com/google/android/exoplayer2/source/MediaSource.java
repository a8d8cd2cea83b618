/*
 * Stand-in for ExoPlayer 2's MediaSource (not served by any registry): what SimpleExoPlayer.prepare
 * takes. The player calls maybeThrowSourceInfoRefreshError when it prepares the source; a source
 * that cannot be loaded throws there.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    void maybeThrowSourceInfoRefreshError() throws IOException;
}
