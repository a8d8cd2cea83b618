/*
 * Stand-in for ExoPlayer 2's DefaultBandwidthMeter (not served by any registry): handed to the data
 * source factories as their transfer listener (upstream.TransferListener). No data is transferred by the
 * stand-in player, so there is nothing to measure.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements TransferListener {

    public DefaultBandwidthMeter() {
    }
}
