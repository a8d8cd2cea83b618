/*
 * Stand-in for ExoPlayer 2's DataSource (not served by any registry): the type of a source of media
 * bytes and of its Factory, which the app builds in MapApplication.buildDataSourceFactory and hands
 * to the media sources. The stand-in player reads no bytes, so neither declares methods.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
