/*
 * Groups twelve integer error code constants in the 1000 and 3000 ranges, each named after its own
 * value.
 */
package com.netease.nrtc.engine.api;

public interface ErrorCode {

    int ERROR_1001 = 1001;
    int ERROR_1002 = 1002;
    int ERROR_1003 = 1003;
    int ERROR_1004 = 1004;
    int ERROR_1005 = 1005;
    int ERROR_1110 = 1110;
    int ERROR_1111 = 1111;
    int ERROR_3001 = 3001;
    int ERROR_3002 = 3002;
    int ERROR_3003 = 3003;
    int ERROR_3004 = 3004;
    int ERROR_3005 = 3005;
}
