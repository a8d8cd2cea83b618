/*
 * Declares eight integer constants from 0 to 70, in steps of 10.
 */
package com.netease.nrtc.engine.api;

public interface VideoMetrics {
    int VALUE_0 = 0;
    int VALUE_10 = 10;
    int VALUE_20 = 20;
    int VALUE_30 = 30;
    int VALUE_40 = 40;
    int VALUE_50 = 50;
    int VALUE_60 = 60;
    int VALUE_70 = 70;
}
