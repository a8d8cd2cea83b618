/*
 * Stand-in for ExoPlayer 2's SsMediaSource (not served by any registry): a SmoothStreaming stream
 * at a URI. It keeps what it is built with; streams are remote and the stand-in player fetches
 * nothing, so preparing never fails here.
 */
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource implements MediaSource {

    private final Uri manifestUri;
    private final DataSource.Factory manifestDataSourceFactory;
    private final DefaultSsChunkSource.Factory chunkSourceFactory;
    private final Handler eventHandler;
    private final AdaptiveMediaSourceEventListener eventListener;

    public SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
                         DefaultSsChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                         AdaptiveMediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.chunkSourceFactory = chunkSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
    }
}
