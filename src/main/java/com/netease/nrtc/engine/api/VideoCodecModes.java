/*
 * Declares three integer video codec mode constants, AUTO through SOFTWARE, numbered 0 to 2.
 */
package com.netease.nrtc.engine.api;

public interface VideoCodecModes {
    int AUTO = 0;
    int HARDWARE = 1;
    int SOFTWARE = 2;
}
