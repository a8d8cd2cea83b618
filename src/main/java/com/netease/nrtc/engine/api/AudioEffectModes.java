/*
 * Declares three integer audio effect mode constants, numbered 0 to 2.
 */
package com.netease.nrtc.engine.api;

public interface AudioEffectModes {
    int DISABLE = 0;
    int PLATFORM_BUILTIN_PRIORITY = 1;
    int SDK_BUILTIN_PRIORITY = 2;
}
