package com.braritor.my.voicerecord;

import android.media.AudioFormat;

/**
 * Channels of a recording.
 */
public enum AudioChannel {
    /**
     * These are input masks (CHANNEL_IN_*), used for the recording config rather than for
     * playback.
     */
    STEREO(AudioFormat.CHANNEL_IN_STEREO),
    MONO(AudioFormat.CHANNEL_IN_MONO);

    private final int channel;

    AudioChannel(int channel) {
        this.channel = channel;
    }

    /** The AudioFormat channel mask. */
    public int getChannel() {
        return channel;
    }
}
