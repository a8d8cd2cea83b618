/*
 * Groups ten integer response code constants, each named after its value: 200, 101 through 106,
 * 400, 401 and 417.
 */
package com.netease.nrtc.engine.api;

public interface ResponseCode {

    int RESPONSE_200 = 200;
    int RESPONSE_101 = 101;
    int RESPONSE_102 = 102;
    int RESPONSE_103 = 103;
    int RESPONSE_104 = 104;
    int RESPONSE_105 = 105;
    int RESPONSE_106 = 106;
    int RESPONSE_417 = 417;
    int RESPONSE_400 = 400;
    int RESPONSE_401 = 401;
}
