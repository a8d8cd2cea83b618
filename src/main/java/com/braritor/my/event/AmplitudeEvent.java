/*
 * Carries one maximum-amplitude reading of a recording to its subscribers.
 */
package com.braritor.my.event;

/**
 * Current recording amplitude.
 */
public class AmplitudeEvent {
    private final int maxAmplitude;

    public AmplitudeEvent(int maxAmplitude) {
        this.maxAmplitude = maxAmplitude;
    }

    public int getMaxAmplitude() {
        return maxAmplitude;
    }
}
