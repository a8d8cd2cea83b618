/*
 * Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (not served by any registry): keeps the
 * user agent and transfer listener the app builds it with.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final TransferListener listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
