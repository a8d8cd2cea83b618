/* Stand-in for ExoPlayer 2's DefaultDashChunkSource (not served by any registry): only its Factory, which keeps the chunk data source factory. */
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {

    private DefaultDashChunkSource() {
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
