/*
 * Declares three integer role constants, numbered 0 to 2.
 */
package com.netease.nrtc.engine.api;

public interface RoleType {
    int ROLE_0 = 0;
    int ROLE_1 = 1;
    int ROLE_2 = 2;
}
