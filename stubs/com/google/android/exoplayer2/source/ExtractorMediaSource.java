/*
 * Stand-in for ExoPlayer 2's ExtractorMediaSource (not served by any registry): a plain media file
 * (mp3, mp4, ...) at a URI. It keeps what it is built with. A local file (file: URI or bare path)
 * that does not exist is a load error: reported to the EventListener on the given handler and thrown
 * to the player. Other URIs (http ...) are not fetched and count as loadable.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
        /** Called on the source's handler when the media cannot be loaded. */
        default void onLoadError(IOException error) {
        }
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final DefaultExtractorsFactory extractorsFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        // ExoPlayer's ExtractorMediaSource throws nothing from this call, and a missing file fails
        // later while loading; this stub checks the path at once.
        String scheme = uri.getScheme();
        if ((scheme == null || "file".equals(scheme)) && uri.getPath() != null
                && !new File(uri.getPath()).exists()) {
            final IOException error = new FileNotFoundException(uri.getPath());
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onLoadError(error);
                    }
                });
            }
            throw error;
        }
    }
}
