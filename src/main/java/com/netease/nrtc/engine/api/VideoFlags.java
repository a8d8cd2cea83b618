/*
 * Declares six integer flag constants, each named after its own value.
 */
package com.netease.nrtc.engine.api;

public interface VideoFlags {
    int FLAG_0 = 0;
    int FLAG_1 = 1;
    int FLAG_2 = 2;
    int FLAG_3 = 3;
    int FLAG_101 = 101;
    int FLAG_201 = 201;
}
