package com.braritor.my.voicerecord;

import android.media.MediaRecorder;

/**
 * Where a recording takes its sound from.
 */
public enum AudioSource {
    /**
     * MIC is the only source; getSource gives the value for the recording config.
     */
    MIC(MediaRecorder.AudioSource.MIC);

    private final int source;

    AudioSource(int source) {
        this.source = source;
    }

    /** The MediaRecorder.AudioSource value. */
    public int getSource() {
        return source;
    }
}
