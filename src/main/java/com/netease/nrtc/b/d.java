/*
 * Parameter container for the engine, wrapping a k store held in D. Every getter, setter, clear
 * and containsKey call forwards to D. The public String constants are the key names, each
 * annotated with com.netease.nrtc.a.b, which records a value class (Boolean, Integer or String)
 * and, on some keys, d = true. setParameters rebuilds D, keeping only the keys that h.b(d.class)
 * returns, while getParameters hands out D itself.
 */
package com.netease.nrtc.b;

import com.netease.nrtc.engine.api.k;
import com.netease.nrtc.engine.h;

import java.util.List;
import java.util.Set;

/**
 * 音视频引擎的参数容器
 */
public class d {

  /**
   * 硬件编码器的支持情况
   */
  @com.netease.nrtc.a.b(a = Boolean.class, d = true)
  public static final String e = "key_video_supported_hw_encoder";


  @com.netease.nrtc.a.b(a = Boolean.class, d = true)
  public static final String s = "key_video_fps_reported";
  @com.netease.nrtc.a.b(a = Integer.class, d = true)
  public static final String t = "key_video_max_bitrate";

  @com.netease.nrtc.a.b(a = Integer.class)
  public static final String w = "key_video_frame_rate";

  /**
   * 硬件解码器的支持情况
   */
  @com.netease.nrtc.a.b(a = Boolean.class, d = true)
  public static final String f = "key_video_supported_hw_decoder";

  /**
   * 获取和设置默认的相机旋转角度
   */
  @com.netease.nrtc.a.b(a = Integer.class)
  public static final String a = "key_device_default_rotation";

  /**
   * 设置固定的视频翻转角度偏移
   */
  @com.netease.nrtc.a.b(a = Integer.class)
  public static final String b = "key_device_rotation_fixed_offset";

  @com.netease.nrtc.a.b(a = Boolean.class)
  public static final String l = "key_audio_call_proximity";

  /**
   * 视频质量调节
   */
  @com.netease.nrtc.a.b(a = Boolean.class, d = true)
  public static final String m = "key_video_quality";

  @com.netease.nrtc.a.b(a = Boolean.class, d = true)
  public static final String n = "key_video_crop_before_send";

  @com.netease.nrtc.a.b(a = String.class, d = true)
  public static final String c = "key_video_encoder_mode";

  @com.netease.nrtc.a.b(a = String.class, d = true)
  public static final String d = "key_video_decoder_mode";


  @com.netease.nrtc.a.b(a = Boolean.class, d = true)
  public static final String o = "key_video_rotate_before_rending";

  /**
   * 默认前摄像头
   */
  @com.netease.nrtc.a.b(a = Boolean.class)
  public static final String p = "key_video_default_front_camera";

  @com.netease.nrtc.a.b(a = Boolean.class)
  public static final String q = "key_session_multi_mode_user_role";
  @com.netease.nrtc.a.b(a = Boolean.class)
  public static final String r = "key_session_multi_mode";

  @com.netease.nrtc.a.b(a = Boolean.class)
  public static final String u = "key_session_live_mode";
  @com.netease.nrtc.a.b(a = String.class, d = true)
  public static final String v = "key_session_live_url";

  @com.netease.nrtc.a.b(a = String.class)
  public static final String g = "key_audio_effect_automatic_gain_control";

  /**
   * 音频噪音抑制算法
   */
  @com.netease.nrtc.a.b(a = String.class)
  public static final String h_3 = "key_audio_effect_noise_suppressor";

  /**
   * 音频回音消除算法
   */
  @com.netease.nrtc.a.b(a = String.class)
  public static final String i = "key_audio_effect_acoustic_echo_canceler";

  /**
   * 音频录制状态，参数为Boolean类型，设置为true表示开启服务器端音频录制，设置为false表示关闭服务器端音频录制
   */
  @com.netease.nrtc.a.b(a = Boolean.class)
  public static final String j = "key_server_audio_record";

  /**
   * 视频录制状态，参数为Boolean类型，设置为true表示开启服务器端视频录制，设置为false表示关闭服务器端视频录制
   */
  @com.netease.nrtc.a.b(a = Boolean.class)
  public static final String k = "key_server_video_record";

  /**
   * These six constants have no com.netease.nrtc.a.b annotation, unlike the key constants above.
   */
  public static final String y = "media_codec_hardware";
  public static final String x = "media_codec_auto";
  public static final String z = "media_codec_software";
  public static final String C = "audio_effect_mode_sdk_builtin_priority";
  public static final String B = "audio_effect_mode_platform_builtin_priority";
  public static final String A = "audio_effect_mode_disable";
  /**
   * Not final: setParameters replaces it, so a k obtained earlier from getParameters no longer
   * reflects this object after that call.
   */
  k D = new k();

  /**
   * 获取 String 型参数
   *
   * @param key 参数字符串KEY
   */
  public final String getString(String key) {
    return D.getString(key);
  }

  /**
   * 获取 int 型参数
   *
   * @param key 参数字符串KEY
   */
  public final int getInteger(String key) {
    return D.getInteger(key);
  }

  /**
   * 获取 boolean 型参数
   *
   * @param key 参数字符串KEY
   */
  public final boolean getBoolean(String key) {
    return D.getBoolean(key);
  }

  /**
   * 清空所有数据
   */
  public void clear() {
    D.clear();
  }

  /**
   * 判断是否存在 key
   *
   * @param key 参数字符串KEY
   */
  public final boolean containsKey(String key) {
    return D.containsKey(key);
  }

  /**
   * 构建一个参数
   *
   * @param key    参数key
   * @param object 参数value
   */
  public final void setObject(String key, Object object) {
    D.setObject(key, object);
  }

  /**
   * 设置Key
   *
   * @param key 参数字符串KEY
   */
  public final d setRequestKey(String key) {
    // Returns this so key requests can be chained or passed inline.
    D.setRequestKey(key);
    return this;
  }

  /**
   * 设置多个Key
   *
   * @param keys 参数字符串KEY
   */
  public final d setRequestKeys(Set keys) {
    // Same chaining as setRequestKey, applied to a whole set of keys at once.
    D.setRequestKeys(keys);
    return this;
  }

  /**
   * 设置 String 型参数
   *
   * @param key   参数字符串 KEY
   * @param value 参数字符串
   */
  public final void setString(String key, String value) {
    D.setString(key, value);
  }

  /**
   * 设置 Bool 型参数
   *
   * @param key    参数字符串 KEY
   * @param object 参数 bool
   */
  public final void setBoolean(String key, Boolean object) {
    D.setBoolean(key, object);
  }

  /**
   * 设置 Integer 型参数
   *
   * @param key    参数字符串 KEY
   * @param object 参数 int
   */
  public final void setInteger(String key, Integer object) {
    D.setInteger(key, object);
  }

  /**
   * Returns the live store, not a copy, so writes through the result change this container until
   * setParameters swaps D.
   */
  public k getParameters() {
    return D;
  }

  /**
   * 设置参数
   */
  @SuppressWarnings({"unchecked"})
  public void setParameters(k parameters) {
    // The accepted key list is recomputed on every call rather than cached.
    List<String> paramSpecKeys = h.b(d.class);
    // Replacing D before copying discards every earlier value, including those set through
    // setString, setBoolean or setInteger, even when no incoming key matches.
    this.D = new k();
    Set<String> keys = parameters.keys();
    // With a null key set, D stays empty, so the call acts like clear.
    if (keys != null) {
      for (String key : keys) {
        // A key missing from paramSpecKeys is dropped without any error. For example, with
        // incoming keys {key_video_frame_rate, foo}, only a listed key survives. The contains
        // lookup is a linear scan of the list.
        if (paramSpecKeys.contains(key)) {
          // The value is stored as returned by getObject, with no check against the annotated
          // value class.
          this.D.setObject(key, parameters.getObject(key));
        }
      }
    }
  }
}
