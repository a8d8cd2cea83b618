/*
 * Abstract facade for a real-time audio/video call engine. create() is the factory and always
 * returns an RtcEngineImpl, handing it the given event handler. The other static methods return
 * fixed build metadata. Instance methods cover muting, camera and speaker control, role and
 * audio/video mode switching, joining and leaving a channel, local recording, snapshots and
 * statistics. Settings travel through RtcParameters objects, and callbacks are declared in
 * RtcEngineEventHandler.
 */
package com.netease.nrtc.engine.api;

import android.content.Context;

import com.netease.nrtc.engine.EngineUtil;
import com.netease.nrtc.engine.RtcEngineImpl;

import java.util.List;

public abstract class RtcEngine {

    /**
     * Each call builds a new implementation instance; nothing here caches or reuses an earlier
     * engine.
     */
    public static RtcEngine create(Context context, RtcEngineEventHandler eventHandler, String application_key) {
        return new RtcEngineImpl(context, eventHandler, application_key);
    }

    /**
     * Delegates entirely to EngineUtil.listPermissions.
     */
    public static List checkPermission(Context context) {
        return EngineUtil.listPermissions(context);
    }

    /**
     * These build descriptors are constant literals compiled into the class and do not consult the
     * running implementation.
     */
    public static String versionName() {
        return "2.3.0";
    }

    public static int versionCode() {
        return 1028;
    }

    public static String serverEnv() {
        return "rel";
    }

    public static String buildRevision() {
        return "199293d";
    }

    public static String buildDate() {
        return "Wed Aug 10 19:50:27 2016";
    }

    public static String buildBranch() {
        return "release/2.3.0";
    }

    public static String buildHost() {
        return "builder@buildhost.example";
    }

    public static String buildType() {
        return "release";
    }

    public abstract boolean muteLocalVideoStream(boolean muted);

    public abstract boolean muteLocalAudioStream(boolean muted);

    public abstract boolean muteRemoteVideoStream(long uid, boolean muted);

    public abstract void muteRemoteAudioStream(long uid, boolean muted);

    public abstract boolean hasMultipleCameras();

    public abstract boolean frontCameraIsUsing();

    public abstract void switchCamera();

    public abstract boolean setRole(int role);

    public abstract int getRole();

    public abstract void setSpeaker(boolean speaker);

    public abstract boolean speakerEnabled();

    public abstract void dispose();

    /**
     * RtcParameters.setRequestKey stores a key with a null value, so a caller can name keys
     * without supplying values.
     */
    public abstract RtcParameters getParameters(RtcParameters rtcParameters);

    public abstract void setParameters(RtcParameters rtcParameters);

    public abstract void setupVideoCanvas(VideoCanvasConfig videoCanvasConfig);

    /**
     * Takes a JoinParams whose nested config objects may still be null, as its constructor leaves
     * them.
     */
    public abstract boolean joinChannel(JoinParams joinSessionParams);

    public abstract void leaveChannel();

    public abstract boolean localVideoStreamMuted();

    public abstract boolean localAudioStreamMuted();

    public abstract boolean remoteVideoStreamMuted(long uid);

    public abstract boolean remoteAudioStreamMuted(long uid);

    public abstract RtcStatistic getStatistic();

    public abstract boolean takeSnapshot(long uid);

    public abstract boolean startLocalRecording();

    public abstract void stopLocalRecording();

    public abstract boolean isLocalRecording();

    public abstract boolean switchToVideoMode();

    public abstract boolean switchToAudioMode();

    public abstract int getRtcMode();
}
