/*
 * Declares two integer record mode constants, 0 and 1.
 */
package com.netease.nrtc.engine.api;

public interface RecordMode {

    int MODE_0 = 0;
    int MODE_1 = 1;
}
