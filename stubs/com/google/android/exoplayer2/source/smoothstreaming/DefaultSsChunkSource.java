/* Stand-in for ExoPlayer 2's DefaultSsChunkSource (not served by any registry): only its Factory, which keeps the chunk data source factory. */
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {

    private DefaultSsChunkSource() {
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
