/*
 * Callback interface that an application implements and passes to RtcEngine.create(). Its methods
 * cover joining and leaving a channel, remote users arriving, leaving, muting and switching modes,
 * and video frame size and fps reports. It also covers recording, snapshot results and capturer
 * start and stop.
 */
package com.netease.nrtc.engine.api;

public interface RtcEngineEventHandler {

    /**
     * uid arrives here as a String, while every other callback takes user ids as long.
     */
    public void onJoinedChannel(int res, String name, String uid);

    public void onConnectionTypeChanged(int newConnectionType);

    public void onDisconnectServer();

    public void onNetworkQuality(long uid, int quality);

    public void onUserJoined(long uid);

    public void onUserLeave(long uid, int event);

    public void onVideoFrameResolutionChanged(long uid, int width, int height, int rotate);

    public void onFirstVideoFrameAvailable(long uid);

    public void onFirstVideoFrameRendered(long uid);

    public void onUserMuteVideo(long uid, boolean muted);

    public void onUserMuteAudio(long uid, boolean muted);

    public void onLeaveChannel();

    public void onProtocolIncompatible(int status);

    public void onCallEstablished();

    public void onDeviceEvent(int id, String device);

    public void onVideoFpsReported(long uid, int fps);

    public void onUserSwitchToAudio(long uid);

    public void onUserSwitchToVideo(long uid);

    public void onUserRecordStatusChange(long uid, boolean recording);

    /**
     * files uses C-style array syntax but is an ordinary String array.
     */
    public void onRecordEnd(String files[], int event);

    public void onTakeSnapshotResult(long uid, boolean success, String file);

    public void onVideoCapturerStarted(boolean success);

    public void onVideoCapturerStopped();
}
