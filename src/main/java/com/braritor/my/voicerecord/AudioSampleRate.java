/*
 * Offers a single sample rate, 48000 Hz, whose number getSampleRate hands to the recorder's audio
 * config.
 */
package com.braritor.my.voicerecord;

/**
 * Sample rate of a recording.
 */
public enum AudioSampleRate {
    HZ_48000(48000);

    private final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
