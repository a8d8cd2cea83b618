/*
 * Declares two integer camera facing constants, valued 1 and 2.
 */
package com.netease.nrtc.engine.api;

public interface CameraFacing {

    int FACING_1 = 1;
    int FACING_2 = 2;
}
