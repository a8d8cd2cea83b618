/*
 * Stand-in for ExoPlayer 2's HlsMediaSource (not served by any registry): an HLS stream at a URI. It
 * keeps what it is built with; streams are remote and the stand-in player fetches nothing, so
 * preparing never fails here.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

    private final Uri manifestUri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final AdaptiveMediaSourceEventListener eventListener;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          AdaptiveMediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
    }
}
