/*
 * Lists five frame rates from 5 to 25 in steps of 5, the same set that KEY_VIDEO_FRAME_RATE
 * accepts in RtcParameters.
 */
package com.netease.nrtc.engine.api;

public interface FrameRate {
    int FPS_5 = 5;
    int FPS_10 = 10;
    int FPS_15 = 15;
    int FPS_20 = 20;
    int FPS_25 = 25;
}
