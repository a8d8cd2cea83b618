package com.netease.nrtc.b;

/**
 * NRTC 引擎回调
 */
public interface b {

  /**
   * 错误信息
   *
   * @param code 错误代码
   */
  void onError(int code, int extraInfo);
  /**
   * Called once the call has been set up.
   */
  void onCallEstablished();

  /**
   * 用户加入频道
   *
   * @param accid 用户 accid 编号
   */
  void onUserJoined(long accid);

  /**
   * 用户离开频道
   *
   * @param accid  用户accid
   * @param reason 离开频道原因
   */
  void onUserLeft(long accid, int reason);

  /**
   * 成功加入频道
   *
   * @param accid   自己的 accid
   * @param channelName 频道名称
   */
  void onJoinedChannel(long accid, String channelName, String elapsed);

  /**
   * 成功离开频道
   *
   * @param channelInfo 频道信息
   */
  void onLeftChannel(e channelInfo);

  /**
   * 频道内其他人关闭/打开麦克风
   *
   * @param uid   用户通话 ID
   * @param muted true 关闭, false 打开
   */
  void onUserMuteAudio(long uid, boolean muted);

  /**
   * 视频渲染的第一帧
   *
   * @param uid 用户通话 ID
   */
  void onFirstVideoFrameRendered(long uid);

  void onFirstVideoFrameAvailable(long accid);

  /**
   * 视频分辨率改变回调
   *
   * @param uid    用户通话 ID
   * @param width    视频宽度
   * @param height   视频高度
   * @param rotation 分辨率旋转角度
   */
  void onVideoFrameResolutionChanged(long uid, int width, int height, int rotation);

  /**
   * 视频录制结束回调
   *
   * @param videoPath     视频文件路径
   */
  void onRecordEnd(String[] videoPath, int result);

  /**
   * Reports a new mode value for the given user.
   */
  void onUserChangeMode(long accid, int mode);

  /**
   * 设备事件回调
   *
   * @param event      设备事件类型
   * @param deviceName 设备路径
   */
  void onDeviceEvent(int event, String deviceName);

  /**
   * 网络质量回调
   */
  void onNetworkQuality(long accid, int percent);

  /**
   * 其他用户开/关录制的回调
   *
   * @param recording true: 开启录制, false：关闭录制
   */
  void onUserRecordStatusChange(long accid, boolean recording);

  /**
   * 视频采集开启回调
   */
  void onVideoCapturerStarted(boolean success);
  /**
   * 视频采集关闭
   */
  void onVideoCapturerStopped();

  /**
   * 视频快照回调
   *
   * @param sid 快照用户id
   * @param result 操作结果，为true时表示截图成功，为false时表示截图失败
   * @param filePath  视频快照处理返回的图片文件路径
   */
  void onTakeSnapshotResult(long sid, boolean result, String filePath);

  /**
   * Reports the frame rate measured for a user's video.
   */
  void onVideoFpsReported(long uid, int fps);

  void onUserMuteVideo(long uid, boolean on);

  /**
   * Reports the new connection type as an int code.
   */
  void onConnectionTypeChanged(int newConnectionType);

}
