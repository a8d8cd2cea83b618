/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.TransferListener
 * (not served by any registry): the transfer listener (bandwidth meter) given to the data source
 * factories. DefaultBandwidthMeter is one; the stand-in moves no data, so it has no callbacks.
 */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
