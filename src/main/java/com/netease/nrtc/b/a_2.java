/*
 * Abstract realtime audio/video engine facade: the static create methods return a new concrete
 * com.netease.nrtc.a_2 bound to a Context, an optional mode string and a b callback that receives
 * engine events. Callers then work through the instance methods for channel membership, stream
 * muting, camera, speaker and local recording, and tune it by passing d parameter containers. The
 * static version and checkPermission helpers work without an engine instance.
 */
package com.netease.nrtc.b;

import android.content.Context;

import java.util.List;

/**
 * Realtime Communication Technology Engine
 */
public abstract class a_2 {

  /**
   * 创建RTC引擎对象
   *
   * @param callback 引擎事件回调
   * @return 引擎对象
   */
  public static a_2 create(Context context, b callback) {
    // Passes a null mode, so this overload gives the same engine as create(context, null,
    // callback).
    return create(context, null, callback);
  }

  /**
   * 创建RTC引擎对象
   *
   * @param callback 引擎事件回调
   * @return 引擎对象
   */
  public static a_2 create(Context context, String mode, b callback) {
    // Each call builds a separate engine object, and none is cached or reused.
    return new com.netease.nrtc.a_2(context, mode, callback);
  }

  /**
   * 销毁引擎
   */
  public abstract void dispose();

  /**
   * 加入频道
   */
  public abstract int joinChannel(String channelName, String userId, String token, long extra, int mode);

  /**
   * 退出房间
   */
  public abstract int leaveChannel();

  public abstract int setChannelMode(int channelMode);

  public abstract int getChannelMode();

  public static f version() {
    // A fresh f is built on every call, so changing the returned object does not affect later
    // calls.
    f version = new f();
    version.b = com.netease.nrtc.engine.a.a_2.versionCode();
    version.a = com.netease.nrtc.engine.a.a_2.versionName();
    version.e = com.netease.nrtc.engine.a.a_2.buildRevision();
    version.d = com.netease.nrtc.engine.a.a_2.buildDate();
    version.c = com.netease.nrtc.engine.a.a_2.buildType();
    version.f = com.netease.nrtc.engine.a.a_2.buildHost();
    version.g = com.netease.nrtc.engine.a.a_2.serverEnv();
    version.h = com.netease.nrtc.engine.a.a_2.buildBranch();
    return version;
  }

  /**
   * 检测权限
   */
  public static List checkPermission(Context context) {
    // The raw List return gives no element type; callers must cast entries themselves.
    return com.netease.nrtc.engine.a.a_2.checkPermission(context);
  }

  @Deprecated
  public abstract boolean setRole(int role);

  @Deprecated
  public abstract int getRole();

  /**
   * The canvas is a g, which is a view subclass of o, so it must be created with an Android
   * Context.
   */
  public abstract void setupVideoCanvas(long accid, g videoCanvas, boolean remote, int muteLocal);

  public abstract boolean takeSnapshot(long accid);

  public abstract int muteAudioStream(long uid, boolean mute);


  public abstract boolean audioStreamMuted(long uid);

  /**
   * 静音或取消静音本地或远端用户视频
   */
  public abstract int muteVideoStream(long uid, boolean mute);


  public abstract boolean videoStreamMuted(long uid);

  /**
   * 打开/关闭扬声器
   */
  public abstract int setSpeaker(boolean on);

  /**
   * 扬声器是否开启
   *
   * @return true:当前正在使用扬声器 false:当前未使用扬声器
   */
  public abstract boolean speakerEnabled();

  /**
   * 切换前置后置摄像头
   */
  public abstract int switchCamera();

  /**
   * 硬件设备是不是支持 前后摄像头切换
   */
  public abstract boolean hasMultipleCameras();

  /**
   * 当前是否使用前置摄像头
   */
  public abstract boolean frontCameraIsUsing();

  /**
   * 启动本地录制
   */
  public abstract boolean startLocalRecording();

  /**
   * 停止本地录制
   */
  public abstract void stopLocalRecording();

  /**
   * 本地录像是否开启
   */
  public abstract boolean isLocalRecording();

  //-------------------------------------设置NRTC SDK参数-------------------------------------
  public abstract void setParameters(d parameters);

  /**
   * The argument is a d, whose setRequestKey and setRequestKeys return the same object, so a
   * request can be built and passed in one expression.
   */
  public abstract d getParameters(d parameter);
}
