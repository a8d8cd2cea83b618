/*
 * Declares four rotation mode constants, 0 to 3, the same set that KEY_DEVICE_DEFAULT_ROTATION
 * accepts.
 */
package com.netease.nrtc.engine.api;

public interface RotationMode {
    int ROTATION_0 = 0;
    int ROTATION_1 = 1;
    int ROTATION_2 = 2;
    int ROTATION_3 = 3;
}
