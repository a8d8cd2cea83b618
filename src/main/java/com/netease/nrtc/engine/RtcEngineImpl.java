/*
 * Runs one real-time audio/video call on Android. It checks the join settings, turns them into a
 * network configuration, and reacts to callbacks from the network, voice, video, recorder, bitrate
 * and connectivity parts, which all report to this one object. An integer status (1 stopped, 2
 * joining, 3 running, 4 leaving) is switched with compareAndSet, and most callbacks do nothing
 * unless it is 3. Media starts only in onCallEstablished; users who join earlier wait in
 * pendingUsers and are replayed then. Some events reach the application handler directly on the
 * calling thread, others are posted to the main thread as task objects.
 */
package com.netease.nrtc.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.netease.nrtc.engine.api.JoinParams;
import com.netease.nrtc.engine.api.RtcEngine;
import com.netease.nrtc.engine.api.RtcEngineEventHandler;
import com.netease.nrtc.engine.api.RtcParameters;
import com.netease.nrtc.engine.api.RtcStatistic;
import com.netease.nrtc.engine.api.VideoCanvasConfig;
import com.netease.nrtc.net.NetCallInfo;
import com.netease.nrtc.net.NetConfig;
import com.netease.nrtc.net.NetConnectInfo;
import com.netease.nrtc.net.NetEngine;
import com.netease.nrtc.net.NetUserInfo;
import com.netease.nrtc.net.Netlib;
import com.netease.nrtc.rec.LocalRecorder;
import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.OrientationListener;
import com.netease.nrtc.util.VideoResolution;
import com.netease.nrtc.util.bitrate.BitrateManager;
import com.netease.nrtc.util.bitrate.BitrateRange;
import com.netease.nrtc.util.network.NetworkListener;
import com.netease.nrtc.util.network.NetworkMonitor;
import com.netease.nrtc.video2.codec.VideoCodecUtil;
import com.netease.nrtc.video2.engine.VideoEngineController;
import com.netease.nrtc.video2.engine.VideoEngineListener;
import com.netease.nrtc.video2.engine.VideoSize;
import com.netease.nrtc.voice.VoiceEngineController;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.VoiceListener;
import com.netease.nrtc.voice.codec.G711Codec;
import com.netease.nrtc.voice.codec.IlbcCodec;
import com.netease.nrtc.voice.codec.IsacCodec;
import com.netease.nrtc.voice.codec.OpusCodec;
import com.netease.nrtc.voice.codec.VoiceCodec;
import com.netease.nrtc.voice.effect.PlatformEffects;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements all the listener interfaces itself, so every sub-engine built in the constructor
 * calls back into this single object. Most public API methods are synchronized on this instance.
 * Several network and media callbacks are not synchronized; they read atomic fields and the
 * concurrent remoteUsers map instead.
 */
public final class RtcEngineImpl extends RtcEngine
        implements RtcEngineInternal, AudioDeviceManager.Listener,
        SignalSender.Listener, NetEngine.Listener, LocalRecorder.Listener,
        BitrateManager.Listener, NetworkListener,
        VideoEngineListener, VoiceListener {
    /**
     * Join settings, stored by joinChannel once validation passes and before connecting. It stays
     * null until the first join, and the mode-switch methods rewrite its mediaType in place.
     */
    JoinParams config;
    /**
     * Application callback sink. dispose sets it to null, which is why the callbacks test it for
     * null before each use.
     */
    RtcEngineEventHandler eventHandler;
    /**
     * Last rotation pushed to the video engine, in degrees. It starts at -1, a value the 0..359
     * results of updateOrientation can never equal, so the first orientation update is always
     * applied.
     */
    int orientation;
    /**
     * Package-private so that the static updateOrientation can reach it through an engine
     * reference. dispose sets it to null.
     */
    VideoEngineController videoEngine;
    /**
     * Call lifecycle state. joinChannel moves 1 to 2 and then to 3, or back to 1 on failure.
     * leaveChannel moves 3 to 4 and then back to 1. Callbacks compare it with 3 to decide whether
     * the call is live.
     */
    private AtomicInteger status;
    private Context appContext;
    /**
     * Handler bound to the main looper. Events meant for the application are wrapped in task
     * objects and posted here, so they run on the UI thread instead of the thread that raised
     * them.
     */
    private Handler mainHandler;
    /**
     * Directory for the engine trace file; buildNetConfig also passes it to the network library.
     * The constructor creates it when it does not exist yet.
     */
    private String logDir;

    /**
     * 应用配置
     */
    private boolean callProximity;      // 接近感应
    /**
     * joinChannel forces this to false in multi mode, whatever the parameter said.
     */
    private boolean cropBeforeSend;     // 是否裁剪后再发送
    private boolean rotateBeforeRendering;      // 是否在渲染前对帧进行旋转
    private boolean defaultFrontCamera; // 启动时是否默认打开前置摄像头
    /**
     * Together with serverVideoRecord, copied into NetConfig only at join time, so changing either
     * one mid-call has no effect until the next join.
     */
    private boolean serverAudioRecord;      // 服务端录制音频
    private boolean serverVideoRecord;      // 服务端录制视频

    /**
     * Requested quality index. At join it clamps the encode resolution. onBitrateChanged later
     * overwrites it with the BitrateManager quality, so a value set through setParameters only
     * lasts until the next bitrate change.
     */
    private int videoQuality; // 视频质量
    /**
     * Raw rotation code. joinChannel converts it with EngineUtil.rotationToDegrees before applying
     * it as the initial video rotation.
     */
    private int defaultRotation;    // 设备初始旋转角度
    /**
     * Package-private. updateOrientation converts it to degrees and adds it to every orientation
     * it computes.
     */
    int rotationFixedOffset;    // 旋转修正偏移值
    /**
     * Can be set before the call. startVideoSend pauses or resumes the camera according to it once
     * capture starts.
     */
    private boolean localVideoMuted; // 是否关闭本地视频
    private boolean localAudioMuted; // 是否静音本地音频
    /**
     * Set by startLocalRecording to a newly created timestamped directory. stopRecorder lists the
     * files inside it to report what was recorded.
     */
    private String recordPath;      // 本地录制目录
    /**
     * Only takes effect together with multiMode, both in isLiveMode and in the live flags that
     * buildNetConfig builds.
     */
    private boolean liveMode;       // 直播模式
    private String liveUrl;         // 直播推流地址

    private NetEngine netEngine;
    private VoiceEngineController voiceEngine;
    private LocalRecorder localRecorder;
    private AudioDeviceManager audioDeviceManager;
    private SignalSender signalSender;
    /**
     * Recreated on every join and filled during leaveChannel. getStatistic returns it only while
     * the status is 1, that is, after the call has ended.
     */
    private RtcStatistic statistic;     // 统计信息
    /**
     * When null, cropping is turned off. onCallEstablished sets it from the resolution table, or
     * clears it for old peers.
     */
    private VideoResolution videoResolution;    // 对端视频分辨率（用于视频裁剪）

    private OrientationListener orientationListener;    // 屏幕旋转监听

    /**
     * Read at join time to choose the rate and encode indices. It also decides whether a
     * successful server connection counts as the call being established (see onConnectedServer).
     */
    private boolean multiMode;      // 多人模式
    /**
     * In multi mode, 1 means audience (see isAudienceRole). Because the default is 1, a multi-mode
     * participant starts as audience unless setParameters or setRole changes it.
     */
    private int userRole;           // 用户角色
    /**
     * When false, onVideoFpsReported drops the reports instead of posting them to the main thread.
     */
    private boolean fpsReported;    // 帧率上报
    /**
     * The codec indices (video and audio) come from the peer negotiation in onCallEstablished. The
     * rate indices are derived in joinChannel and sent in NetConfig.
     */
    private int videoCodecIndex;
    private int videoRateIndex;
    private int audioCodecIndex;
    private int audioRateIndex;
    /**
     * Fixed to 5 by joinChannel and passed through NetConfig.
     */
    private int audioSampleRateType;
    /**
     * Default 15. It is only read when capture starts or when adjustLiveFrameRate recomputes the
     * live-mode rate.
     */
    private int frameRate;      // 发送视频帧率
    /**
     * The Wi-Fi and partial wake locks live from construction until dispose (see updateWakeLocks).
     */
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    /**
     * Resolution indices. The decode index is the peer's limit, 11 until onCallEstablished
     * replaces it. The encode index is ours, and onCallEstablished lowers it to at most the decode
     * index.
     */
    private int videoDecodeResolution;
    private int videoEncodeResolution;

    /**
     * 网络状态
     */
    private AtomicBoolean connecting;        // 正在连接状态
    /**
     * updateCallState sets it from netEngine.canReconnect. onConnectedServer consumes it with
     * compareAndSet, so each reconnect is handled once.
     */
    private AtomicBoolean reconnecting;        // 重连中
    /**
     * Gate for media. Incoming packets are dropped, signals are not sent, and user joins are
     * parked until it is true. leaveChannel clears it first so late callbacks stop touching media.
     */
    private boolean callEstablished;        // 会话是否建立
    /**
     * Keys are boxed user ids; values are RemoteUser entries that hold each user's protocol
     * version. onCallEstablished adds the local user, and the start methods for sending read that
     * entry.
     */
    private Map remoteUsers;  // 频道内的用户（含自己）
    /**
     * A plain HashMap, only touched from synchronized methods. onCallEstablished drains it and
     * then clears it.
     */
    private Map pendingUsers;   // 会话建立前加入的用户
    /**
     * Time from SystemClock.elapsedRealtime in milliseconds. It spaces out the key-frame requests
     * in requestRemoteKeyFrame.
     */
    private long lastKeyFrameTime;      // 最后一次请求关键帧的时间
    /**
     * Last quality code from onNetChange. A higher level lengthens the minimum gap between
     * key-frame requests.
     */
    private int networkLevel;   // 当前的网络级别
    /**
     * Connection type value for which onConnectionTypeChanged skips the retry and reconnect
     * handling.
     */
    private static final int KEY_NET_OFFLINE_THRESHOLD = 70;

    /**
     * Builds the whole engine stack in a fixed order: native libraries, tracing, defaults, codecs,
     * net, voice and video engines, signalling and recording helpers, network monitoring, wake
     * locks, audio devices, orientation listener. If the net or voice engine fails to initialise,
     * the constructor throws, so any instance that is returned has both engines working.
     */
    public RtcEngineImpl(Context context, RtcEngineEventHandler handler, String path) {
        this.signalSender = null;
        // Starts in the stopped state, the only state from which joinChannel may proceed.
        this.status = new AtomicInteger(1);
        this.connecting = new AtomicBoolean(false);
        this.reconnecting = new AtomicBoolean(false);
        this.orientation = -1;
        this.pendingUsers = new HashMap();
        this.lastKeyFrameTime = 0L;
        this.networkLevel = 0;
        // Each argument is checked before any native library is loaded.
        EngineUtil.checkNotNull((Object) context, (Object) "create rtc engine error [context is null]");
        EngineUtil.checkNotNull(handler, "create rtc engine error [callback is null]");
        EngineUtil.checkNotNull(path, "create rtc engine error [log dir is null]");
        // Requires API level 14; below that the constructor throws before loading anything.
        if (!EngineUtil.isSdkAtLeast(14)) {
            throw new IllegalStateException(String.valueOf("Rtc require sdk level 14!"));
        } else {
            // The libraries are loaded before the net, voice and video engines that use them are
            // created.
            this.loadLibraries();
            // Stored in a static field, so a second engine instance overwrites the first one's
            // start time.
            EngineUtil.startTime = SystemClock.elapsedRealtime();
            this.appContext = context.getApplicationContext();
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.eventHandler = handler;
            this.logDir = path;
            OrcTrace.create();
            OrcTrace.setTraceFilter(OrcTrace.TraceLevel.kTraceInfo.level);
            // An empty path skips the trace file. A null path was already rejected by the check
            // above.
            if (!TextUtils.isEmpty(this.logDir)) {
                File dir = new File(this.logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                OrcTrace.setTraceFile((new File(this.logDir, "nrtc_engine.log")).getAbsolutePath(), false);
            }

            // Missing permissions are only written to the trace; construction goes on regardless.
            this.checkPermissions();
            OrcTrace.info("RtcEngineImpl_J", "SDK:ver:" + this.versionName() + "." + this.versionCode() + ",rev:" + this.buildRevision() + ",branch:" + this.buildBranch() + ",date:" + this.buildDate() + ",server:" + this.serverEnv() + ",host:" + this.buildHost() + ",type:" + this.buildType());
            this.logHostInfo();
            // Per-instance defaults that setParameters may change before joinChannel. multiMode,
            // liveMode, the user role and the recording flags must be set before joining, because
            // joinChannel and buildNetConfig only read them at that point.
            this.serverAudioRecord = false;
            this.serverVideoRecord = false;
            this.callProximity = true;
            this.cropBeforeSend = true;
            this.rotateBeforeRendering = true;
            this.defaultFrontCamera = true;
            this.videoQuality = 0;
            this.userRole = 1;
            this.multiMode = false;
            this.fpsReported = false;
            this.defaultRotation = 0;
            this.rotationFixedOffset = 0;
            this.localVideoMuted = false;
            this.localAudioMuted = false;
            this.liveMode = false;
            this.liveUrl = null;
            this.frameRate = 15;
            this.videoResolution = null;
            this.videoDecodeResolution = 11;
            this.callEstablished = false;
            this.remoteUsers = new ConcurrentHashMap();
            // These effect flags are static fields, so creating an engine resets them process-wide
            // to enabled with the platform effect preferred. setParameters later changes them for
            // every instance.
            AudioDeviceManager.aecEnabled = new AtomicBoolean(true);
            AudioDeviceManager.nsEnabled = new AtomicBoolean(true);
            AudioDeviceManager.agcEnabled = new AtomicBoolean(true);
            AudioDeviceManager.aecPlatformBuiltin = new AtomicBoolean(true);
            AudioDeviceManager.nsPlatformBuiltin = new AtomicBoolean(true);
            AudioDeviceManager.agcPlatformBuiltin = new AtomicBoolean(true);
            // The hardware codec flags start false, so getParameterValue reports auto or software
            // until a hardware mode is chosen.
            EngineUtil.hwDecoderEnabled = new AtomicBoolean(false);
            EngineUtil.hwEncoderEnabled = new AtomicBoolean(false);
            VideoCodecUtil.initEncoders();
            VideoCodecUtil.initDecoders();
            // Each engine gets this object as its listener, so the callbacks below may fire as
            // soon as the engines run.
            this.netEngine = new NetEngine(this);
            this.voiceEngine = new VoiceEngineController(this.appContext, this, this);
            this.videoEngine = new VideoEngineController(this.appContext, this, this);
            // If the net engine fails to initialise, construction is aborted with a
            // RuntimeException.
            if (!EngineUtil.checkResult(this.netEngine.init(), "RtcEngineImpl_J", "net#init")) {
                throw new RuntimeException("net engine init error");
            }

            // The voice engine is created through lock(true) and then initialised with the
            // controller's low-latency, sample-rate and channel settings. voiceCreated becomes
            // false if either step fails.
            VoiceEngineController voiceController = this.voiceEngine;
            boolean voiceCreated = voiceController.engine.lock(true);
            if (voiceCreated) {
                VoiceEngineNative engine = voiceController.engine;
                boolean lowLatency = voiceController.settings.lowLatency;
                int sampleRate = voiceController.settings.sampleRate;
                int channels = voiceController.settings.channels;
                voiceCreated = engine.init(engine.handle, true, true, true, lowLatency, sampleRate, channels) == 0;
            }

            if (!EngineUtil.checkResult(voiceCreated, "RtcEngineImpl_J", "voe#create")) {
                throw new RuntimeException("voe create error");
            } else {
                if (this.videoEngine != null) {
                    EngineUtil.checkResult(true, "RtcEngineImpl_J", "vie#create");
                }

                // Created only after the net and voice engines exist. The local recorder needs
                // both the video and the voice controller.
                this.signalSender = new SignalSender(this);
                this.localRecorder = new LocalRecorder(this, this.videoEngine, this.voiceEngine);
                // NetworkMonitor is a static singleton shared by all engines; it is created once,
                // with the first caller's context. This engine subscribes here and unsubscribes
                // only in dispose.
                if (NetworkMonitor.instance == null) {
                    NetworkMonitor.instance = new NetworkMonitor(context);
                }

                NetworkMonitor.addListener(this);
                // The Wi-Fi and wake locks are taken for the engine's whole life, not per call.
                this.updateWakeLocks(true);
                this.audioDeviceManager = new AudioDeviceManager(this.appContext, this);
                // The orientation listener is built here but only registers its sensor during
                // joinChannel, and unregisters it in leaveChannel.
                this.orientationListener = new EngineOrientationListener(this, context, this.mainHandler);
            }
        }
    }

    /**
     * Validates config, logs it, applies it to the sub-engines, derives the rate and resolution
     * indices, and asks the net engine to connect. It returns true only when the connect call
     * succeeds and connecting flips from false to true. Each validation failure resets the status
     * to 1 before throwing, so a rejected config leaves the engine ready for another attempt.
     */
    @Override
    public final synchronized boolean joinChannel(JoinParams config) {
        boolean result = false;
        OrcTrace.info("RtcEngineImpl_J", "joinChannel");
        EngineUtil.checkNotNull(config, "join channel error [config is null]");
        // Allows one join at a time: it moves the status from 1 to 2 atomically. A call made while
        // joining, running or leaving returns false without touching anything.
        if (!this.status.compareAndSet(1, 2)) {
            OrcTrace.error("RtcEngineImpl_J", "joinChannel error (status not stop)");
            return result;
        } else {
            // mediaType must be 1 (audio) or 2 (video), the two values the mode-switch methods
            // use.
            if (config.mediaType != 2 && config.mediaType != 1) {
                this.status.set(1);
                throw new IllegalArgumentException("RtcConfig invalid [rtc_type]");
            }

            // The remaining checks need a positive user id, at least one TURN group, a non-zero
            // channel id, one of the listed user types, a non-null token and an encryption type of
            // 0, 1 or 2.
            if (config.userId <= 0L) {
                this.status.set(1);
                throw new IllegalArgumentException("RtcConfig invalid [id]");
            }

            if (config.turnAddresses == null || config.turnAddresses.size() == 0) {
                this.status.set(1);
                throw new IllegalArgumentException("RtcConfig invalid [turn]");
            }

            if (config.channelId == 0L) {
                this.status.set(1);
                throw new IllegalArgumentException("RtcConfig invalid [channel]");
            }

            if (config.userType != 201 && config.userType != 101 && config.userType != 1 && config.userType != 0 && config.userType != 2 && config.userType != 3) {
                this.status.set(1);
                throw new IllegalArgumentException("RtcConfig invalid [user_type]");
            }

            if (config.encryptToken == null) {
                this.status.set(1);
                throw new IllegalArgumentException("RtcConfig invalid [encrypt_token]");
            }

            if (config.encryptType != 1 && config.encryptType != 2 && config.encryptType != 0) {
                this.status.set(1);
                throw new IllegalArgumentException("RtcConfig invalid [encrypt_type]");
            }

            // The token itself is never written to the trace; only a masked placeholder is logged.
            OrcTrace.info("Config_J", "type:" + config.mediaType + ", user_id:" + config.userId + ", user_type:" + (int) config.userType + ", remote_user_type:" + (int) config.remoteUserType);
            OrcTrace.info("Config_J", "channel:" + config.channelId);
            OrcTrace.info("Config_J", "encrypt_type:" + config.encryptType + ", token:*********************");
            // The three optional sections are logged field by field, with null printed for any
            // missing part. This is for diagnostics only; nothing below reads these strings.
            StringBuilder builder = new StringBuilder();
            builder.append("net optional = {");
            if (config.netOptional == null) {
                builder.append("null");
            } else {
                builder.append("rtt_2g:");
                if (config.netOptional.rtt2g == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[min:").append(config.netOptional.rtt2g.min);
                    builder.append(", max:").append(config.netOptional.rtt2g.max).append("]");
                }

                builder.append(", rtt_3g:");
                if (config.netOptional.rtt3g == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[min:").append(config.netOptional.rtt3g.min);
                    builder.append(", max:").append(config.netOptional.rtt3g.max).append("]");
                }

                builder.append(", rtt_4g:");
                if (config.netOptional.rtt4g == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[min:").append(config.netOptional.rtt4g.min);
                    builder.append(", max:").append(config.netOptional.rtt4g.max).append("]");
                }

                builder.append(", rtt_wifi:");
                if (config.netOptional.rttWifi == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[min:").append(config.netOptional.rttWifi.min);
                    builder.append(", max:").append(config.netOptional.rttWifi.max).append("]");
                }

                builder.append(", p2p:");
                if (config.netOptional.p2p == null) {
                    builder.append("[null]");
                } else {
                    builder.append(config.netOptional.p2p.enabled);
                }

                builder.append(", dTunnel:");
                if (config.netOptional.dTunnel == null) {
                    builder.append("[null]");
                } else {
                    builder.append(config.netOptional.dTunnel.enabled);
                }

                builder.append(", other:");
                if (config.netOptional.other == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[bandwidth:").append(config.netOptional.other.bandwidth);
                    builder.append(", packet loss:").append(config.netOptional.other.packetLoss);
                    builder.append("]");
                }
            }

            builder.append("}");
            OrcTrace.info("Config_J", builder.toString());
            builder = new StringBuilder();
            builder.append("audio_optional = {");
            if (config.audioOptional == null) {
                builder.append("null");
            } else {
                builder.append("2g:");
                if (config.audioOptional.net2g == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[v:").append(config.audioOptional.net2g.version);
                    builder.append(", op:").append(config.audioOptional.net2g.option);
                    builder.append("]");
                }

                builder.append(", 3g:");
                if (config.audioOptional.net3g == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[v:").append(config.audioOptional.net3g.version);
                    builder.append(", op:").append(config.audioOptional.net3g.option);
                    builder.append("]");
                }

                builder.append(", 4g:");
                if (config.audioOptional.net4g == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[v:").append(config.audioOptional.net4g.version);
                    builder.append(", op:").append(config.audioOptional.net4g.option);
                    builder.append("]");
                }

                builder.append(", wifi:");
                if (config.audioOptional.wifi == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[v:").append(config.audioOptional.wifi.version);
                    builder.append(", op:").append(config.audioOptional.wifi.option);
                    builder.append("]");
                }

                builder.append(", weight:");
                if (config.audioOptional.weight == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[up:").append(config.audioOptional.weight.up);
                    builder.append(", down:").append(config.audioOptional.weight.down);
                    builder.append("]");
                }
            }

            builder.append("}");
            OrcTrace.info("Config_J", builder.toString());
            builder = new StringBuilder();
            builder.append("video_optional = {");
            if (config.videoOptional == null) {
                builder.append("null");
            } else {
                builder.append("cellular:");
                if (config.videoOptional.cellular == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[v:").append(config.videoOptional.cellular.version);
                    builder.append(", op:").append(config.videoOptional.cellular.option);
                    builder.append("]");
                }

                builder.append(", wifi:");
                if (config.videoOptional.wifi == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[v:").append(config.videoOptional.wifi.version);
                    builder.append(", op:").append(config.videoOptional.wifi.option);
                    builder.append("]");
                }

                builder.append(", ethernet:");
                if (config.videoOptional.ethernet == null) {
                    builder.append("[null]");
                } else {
                    builder.append("[v:").append(config.videoOptional.ethernet.version);
                    builder.append(", op:").append(config.videoOptional.ethernet.option);
                    builder.append("]");
                }
            }

            builder.append("}");
            OrcTrace.info("Config_J", builder.toString());
            // Stored before connecting, because buildNetConfig and the later callbacks read
            // this.config.
            this.config = config;
            // Cropping before sending is always turned off in multi mode, overriding the
            // parameter.
            if (this.multiMode) {
                this.cropBeforeSend = false;
            }

            // The BitrateManager singleton is initialised with the per-network option sets. This
            // must happen before buildNetConfig reads its rate and round-trip limits.
            BitrateManager.getInstance().init(this.appContext, config.netOptional, config.audioOptional, config.videoOptional);
            AudioDeviceManager audioDeviceManager = this.audioDeviceManager;
            // Each join resets the proximity setting and clears any pending audio route left from
            // an earlier call.
            audioDeviceManager.callProximity = this.callProximity;
            audioDeviceManager.pendingRoute = null;
            this.audioDeviceManager.rtcMode = config.mediaType;
            VideoEngineController videoController = this.videoEngine;
            // The local uid is stored both on the controller and in the capture core.
            // setupVideoCanvas and takeSnapshot compare against it to tell local from remote.
            long uid = videoController.localUid = config.userId;
            videoController.core.setLocalUid(uid);
            this.videoEngine.setCropBeforeSend(this.cropBeforeSend);
            this.videoEngine.setRotateBeforeRendering(this.rotateBeforeRendering);
            this.videoEngine.setRotation(EngineUtil.rotationToDegrees(this.defaultRotation));
            this.audioRateIndex = AudioDeviceManager.getRateIndex(this.multiMode);
            this.audioSampleRateType = 5;
            // Starts from a device-derived encode index, which videoQuality then clamps.
            this.videoEncodeResolution = EngineUtil.getVideoEncodeIndex(this.appContext, this.multiMode);
            this.videoRateIndex = EngineUtil.getDefaultQuality(this.multiMode);
            this.videoEncodeResolution = EngineUtil.clampQuality(this.videoQuality, this.videoEncodeResolution);
            // The rate index never sits below the encode resolution. Example: a default rate index
            // of 3 and a clamped encode index of 4 give max(3, 4) = 4.
            this.videoRateIndex = Math.max(this.videoRateIndex, this.videoEncodeResolution);
            // A fresh statistic object per call, so the figures from the previous call are dropped
            // at this point.
            this.statistic = new RtcStatistic();
            NetConfig connectConfig = this.buildNetConfig();
            // Both conditions are needed. connecting is only claimed after connect returns true,
            // because && short-circuits.
            result = this.netEngine.connect(connectConfig) && this.connecting.compareAndSet(false, true);
            if (result) {
                this.status.set(3);
            } else {
                this.status.set(1);
            }

            // Signalling, bitrate listening, network monitoring and the orientation sensor start
            // only after a successful connect. leaveChannel stops the same four.
            if (result) {
                this.signalSender.start();
                BitrateManager.getInstance().setListening(this, true);
                NetworkMonitor monitor = NetworkMonitor.instance;
                OrcTrace.info("NetworkMonitor_J", "Start network monitoring");
                monitor.setMonitoring(true);
                OrientationListener listener = this.orientationListener;
                // Registration happens under the listener's lock and only when not already
                // registered, so repeated joins do not register twice. With no sensor it only
                // logs.
                synchronized (listener.lock) {
                    if (listener.sensor == null) {
                        OrcTrace.error("WindowOrientationListener_J", "Cannot detect sensors. Not enabled");
                    } else if (!listener.registered) {
                        listener.sensorListener.reset();
                        listener.sensorManager.registerListener(listener.sensorListener, listener.sensor, listener.rate, listener.handler);
                        listener.registered = true;
                    }
                }
            }

            OrcTrace.info("RtcEngineImpl_J", new StringBuilder("joinChannel (").append(result ? "OK" : "Failed").append(")").toString());
            return result;
        }
    }

    /**
     * Flattens the join config, this engine's parameters and the BitrateManager limits into the
     * NetConfig given to NetEngine.connect. It must run after this.config is set and
     * BitrateManager is initialised.
     */
    private NetConfig buildNetConfig() {
        NetConfig netCfg = new NetConfig();
        netCfg.proxyMode = 0;
        netCfg.userType = this.config.userType;
        netCfg.remoteUserType = this.config.remoteUserType;
        StringBuilder sb = new StringBuilder();
        // Non-empty proxy addresses are joined with commas. Example: ["a", "", "b"] gives "a,b". A
        // list whose entries are all empty gives null, and proxyMode stays 0.
        if (this.config.proxyAddresses != null) {
            Iterator addresses = this.config.proxyAddresses.iterator();

            while (addresses.hasNext()) {
                String item = (String) addresses.next();
                if (!TextUtils.isEmpty(item)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }

                    sb.append(item);
                }
            }
        }

        String proxy = sb.toString();
        if (TextUtils.isEmpty(proxy)) {
            netCfg.proxyAddresses = null;
        } else {
            netCfg.proxyAddresses = proxy;
        }

        // TURN groups are separated by # and the addresses inside a group by commas. Empty
        // addresses are skipped but empty groups are not. Example: [[a, b], [c]] gives "a,b#c",
        // and [[a], []] gives "a#".
        sb = new StringBuilder();
        Iterator groups = this.config.turnAddresses.iterator();

        while (groups.hasNext()) {
            List group = (List) groups.next();
            if (sb.length() > 0) {
                sb.append("#");
            }

            StringBuilder sbGroup = new StringBuilder();
            Iterator items = group.iterator();

            while (items.hasNext()) {
                String item = (String) items.next();
                if (!TextUtils.isEmpty(item)) {
                    if (sbGroup.length() > 0) {
                        sbGroup.append(",");
                    }

                    sbGroup.append(item);
                }
            }

            sb.append(sbGroup.toString());
        }

        netCfg.turnAddresses = sb.toString();
        // The proxy mode switches to 1 only when at least one proxy address remains.
        if (!TextUtils.isEmpty(netCfg.proxyAddresses)) {
            netCfg.proxyMode = 1;
        }

        // Ids are passed as decimal strings.
        netCfg.userId = "" + this.config.userId;
        netCfg.channelId = "" + this.config.channelId;
        // P2P and the dTunnel default to on. They are overridden only when the matching optional
        // section is present.
        netCfg.p2pEnabled = 1;
        netCfg.dTunnelEnabled = true;
        if (this.config.netOptional != null) {
            if (this.config.netOptional.p2p != null) {
                netCfg.p2pEnabled = this.config.netOptional.p2p.enabled ? 1 : 0;
            }

            if (this.config.netOptional.dTunnel != null) {
                netCfg.dTunnelEnabled = this.config.netOptional.dTunnel.enabled;
            }
        }

        netCfg.flags = 0;
        if (TextUtils.isEmpty(this.logDir)) {
            netCfg.logDir = "";
        } else {
            netCfg.logDir = this.logDir;
        }

        netCfg.libraryName = "nrtc_net";
        // Trace level 7 is used only for debuggable apps whose package name starts with the prefix
        // checked here; every other app gets 6.
        netCfg.traceLevel = EngineUtil.isDebuggable(this.appContext) && this.appContext.getPackageName().startsWith("com.netease.nim") ? 7 : 6;
        netCfg.audioSampleRateType = this.audioSampleRateType;
        netCfg.videoRateIndex = this.videoRateIndex;
        netCfg.audioRateIndex = this.audioRateIndex;
        netCfg.mediaType = this.config.mediaType;
        netCfg.encryptToken = this.config.encryptToken;
        netCfg.encryptType = this.config.encryptType;
        // The bitrate limits are taken once, at connect time. Later changes reach the network
        // library through onBitrateChanged.
        netCfg.videoRateLimit = BitrateManager.getInstance().getVideoRateLimit();
        netCfg.videoRateMin = BitrateManager.getInstance().getVideoRateMin();
        netCfg.videoRttMin = BitrateManager.getInstance().getVideoRttMin();
        netCfg.audioBitrateMax = BitrateManager.getInstance().getAudioRange().max;
        netCfg.audioBitrateMin = BitrateManager.getInstance().getAudioRange().min;
        netCfg.audioRateLimit = BitrateManager.getInstance().getAudioRateLimit();
        netCfg.audioRateMin = BitrateManager.getInstance().getAudioRateMin();
        netCfg.audioRttLimit = BitrateManager.getInstance().getAudioRttLimit();
        netCfg.audioRttMin = BitrateManager.getInstance().getAudioRttMin();
        // 255 stays when there is no usable SIM code. Only operator strings that start with 460
        // are parsed, and the characters after the first three become the number. Example: "46001"
        // gives "01", which is 1; "310260" keeps 255.
        netCfg.mobileNetworkCode = 255;
        TelephonyManager tm = (TelephonyManager) this.appContext.getSystemService("phone");
        String simOperator = null;
        if (tm != null) {
            simOperator = tm.getSimOperator();
        }

        if (!TextUtils.isEmpty(simOperator) && simOperator.startsWith("460")) {
            String mnc = simOperator.substring(3);
            if (TextUtils.isDigitsOnly(mnc)) {
                netCfg.mobileNetworkCode = Integer.parseInt(mnc);
            }
        }

        netCfg.deviceType = 1;
        // The screen resolution index is only sent when this SDK's versionCode is at least 1011;
        // otherwise this method leaves the field unset.
        if (this.versionCode() >= 1011) {
            WindowManager wd = (WindowManager) this.appContext.getSystemService("window");
            Display dp = wd.getDefaultDisplay();
            netCfg.screenResolutionIndex = EngineUtil.getResolutionIndex(dp.getWidth(), dp.getHeight());
        }

        netCfg.serverAudioRecord = this.serverAudioRecord;
        netCfg.serverVideoRecord = this.serverVideoRecord;
        netCfg.multiMode = this.multiMode;
        // Live streaming needs multi mode, live mode and a non-empty URL. The live-mode flag needs
        // only the first two.
        netCfg.liveStreamEnabled = this.multiMode && this.liveMode && !TextUtils.isEmpty(this.liveUrl);
        netCfg.liveMode = this.multiMode && this.liveMode;
        netCfg.liveUrl = this.liveUrl;
        return netCfg;
    }

    /**
     * Reads the native receive statistics of one voice channel and stores them in
     * statistic.receiveStats under that user id. It is called just before the channel is deleted,
     * so the figures remain available to leaveChannel's summary. Nothing is stored when the engine
     * cannot be locked or the native call fails.
     */
    private void updateChannelStats(long userId) {
        VoiceEngineController controller = this.voiceEngine;
        int[] channelStats;
        // The lock(false)/release pair brackets every native voice call in this class. release
        // runs whether or not lock succeeded.
        if (controller.engine.lock(false)) {
            channelStats = new int[3];
            VoiceEngineNative engine = controller.engine;
            if (!engine.getReceiveChannelStatistics(engine.handle, userId, channelStats)) {
                channelStats = null;
            }
        } else {
            channelStats = null;
        }

        controller.engine.release();
        if (channelStats != null) {
            // Array slots: 0 holds packets lost, 1 the loss rate, 2 the level that leaveChannel
            // later ranks users by.
            RtcStatistic.AudioRecvStats stats = new RtcStatistic.AudioRecvStats();
            stats.packetLost = channelStats[0];
            stats.packetLostRate = channelStats[1];
            stats.level = channelStats[2];
            this.statistic.receiveStats.put(userId, stats);
        }
    }

    /**
     * Sets up the local video channel from the local user's entry in remoteUsers, which
     * onCallEstablished puts there. It then opens the camera at the encode resolution and frame
     * rate, and finally applies the local video mute.
     */
    private void startVideoSend() {
        OrcTrace.info("RtcEngineImpl_J", "startVideoSend");
        // Having no camera is only logged; the code still goes on and attempts capture.
        if (Camera.getNumberOfCameras() <= 0) {
            OrcTrace.error("RtcEngineImpl_J", "no video capture device");
        }
        // The local protocol version is the lower of the two sides, stored at establishment,
        // mapped through videoProtocolVersion.
        int vproto = videoProtocolVersion(((RemoteUser) this.remoteUsers.get(Long.valueOf(this.config.userId))).protocolVersion);
        OrcTrace.info("RtcEngineImpl_J", "local video protocol ver -> " + vproto);
        this.videoEngine.setProtocolVersion(this.config.userId, vproto);
        // The crop size may be null, which turns cropping off (see onCallEstablished).
        this.videoEngine.core.setCropSize(this.videoResolution);
        this.videoEngine.setCodec(this.config.userId, this.videoCodecIndex);
        this.videoEngine.startRendering(this.config.userId);
        VideoSize size = AudioDeviceManager.getVideoSize(this.videoEncodeResolution);

        boolean prefer;
        // A camera facing already known to the core takes priority over defaultFrontCamera.
        int facing = this.videoEngine.core.getCameraFacing();
        if (facing >= 0) {
            prefer = AudioDeviceManager.isFrontFacing(facing);
        } else {
            prefer = this.defaultFrontCamera;
        }

        boolean front;
        // When front is preferred, the front camera is used only if getCameraId(1) is non-empty.
        // Otherwise it is used only when getCameraId(0) is empty.
        if (prefer) {
            front = !TextUtils.isEmpty(AudioDeviceManager.getCameraId(1));
        } else {
            front = TextUtils.isEmpty(AudioDeviceManager.getCameraId(0));
        }

        this.videoEngine.core.startCapture(front, size.width, size.height, this.frameRate);
        // The mute is applied after capture starts, so a mute set before the call takes effect
        // here.
        if (this.localVideoMuted) {
            this.videoEngine.pauseCamera();
        } else {
            this.videoEngine.resumeCamera();
        }
    }

    /**
     * Only stops camera capture; encoder and channel teardown are left to leaveChannel and
     * onUserLeave. It always returns true.
     */
    private boolean stopVideoSend() {
        OrcTrace.info("RtcEngineImpl_J", "stopVideoSend");
        this.videoEngine.core.stopCapture();
        OrcTrace.info("RtcEngineImpl_J", "stopVideoSend done");
        return true;
    }

    /**
     * Does nothing when the id is the local user's. For -1 it creates and starts a voice channel
     * for each key in remoteUsers, each inside its own try so one failure does not stop the rest,
     * and then starts global playout. For a single id it creates and starts that channel and
     * starts playout on it alone.
     */
    private void startVoicePlayout(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "startVoicePlayout ->" + userId);
        if (this.config.userId != userId) {
            if (userId == -1L) {
                for (Long channelId : (Set<Long>) this.remoteUsers.keySet()) {
                    if (userId != this.config.userId) {
                        try {
                            this.voiceEngine.createChannel(channelId);
                            this.voiceEngine.startChannel(channelId.longValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                VoiceEngineController controller = this.voiceEngine;
                if (controller.engine.lock(false)) {
                    VoiceEngineNative engine = controller.engine;
                    engine.startPlayout(engine.handle);
                }
                controller.engine.release();
            } else {
                this.voiceEngine.createChannel(userId);
                this.voiceEngine.startChannel(userId);
                VoiceEngineController controller = this.voiceEngine;
                if (controller.engine.lock(false)) {
                    VoiceEngineNative engine = controller.engine;
                    engine.startPlayoutOnChannel(engine.handle, userId);
                }
                controller.engine.release();
            }
        }

        OrcTrace.info("RtcEngineImpl_J", "startVoicePlayout done");
    }

    /**
     * The network library is loaded before the engine library.
     */
    private void loadLibraries() {
        EngineUtil.loadLibrary(this.appContext, "nrtc_network");
        EngineUtil.loadLibrary(this.appContext, "nrtc_engine");
    }

    /**
     * Only logging: each missing permission is written to the trace, and empty names are skipped.
     */
    private void checkPermissions() {
        List missingPermissions = EngineUtil.getMissingPermissions(this.appContext);
        if (missingPermissions.isEmpty()) {
            OrcTrace.info("RtcEngineImpl_J", "permission is OK");
        } else {
            for (String permission : (List<String>) missingPermissions) {
                if (!TextUtils.isEmpty(permission)) {
                    OrcTrace.error("RtcEngineImpl_J", "permission miss : " + permission);
                }
            }
        }

    }

    /**
     * Writes details of the host app and the device to the trace. Any exception, such as a package
     * lookup failure, is caught and reduced to a single "Unknown" line, so logging never breaks
     * construction.
     */
    private void logHostInfo() {
        try {
            PackageInfo pi = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0);
            String name = pi.packageName;
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            int target = pi.applicationInfo.targetSdkVersion;
            String[] abis;
            // SUPPORTED_ABIS exists from API 21; older devices report their single CPU_ABI
            // instead.
            if (EngineUtil.isSdkAtLeast(21)) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[] {Build.CPU_ABI};
            }

            StringBuilder abiBuilder = new StringBuilder();
            abiBuilder.append("SUPPORTED_ABIS:[ ");
            if (abis != null) {
                for (int i = 0; i < abis.length; ++i) {
                    abiBuilder.append(abis[i]).append(" ");
                }
            }

            abiBuilder.append("]");
            StringBuilder sb = (new StringBuilder("Host App->{[")).append(name).append("]#version:").append(versionName).append("#build:").append(versionCode).append("#targetSdkVer:").append(target).append("#debuggable:").append(EngineUtil.isDebuggable(this.appContext)).append("#largeheap:");
            Context context = this.appContext;
            EngineUtil.checkNotNull((Object) context);
            // Tests the large-heap bit of the application flags.
            boolean largeHeap = (context.getApplicationInfo().flags & 0x100000) != 0;
            OrcTrace.info("RtcEngineImpl_J", sb.append(largeHeap).append("}").toString());
            OrcTrace.info("RtcEngineImpl_J", "Host Device->{MANUFACTURER:" + Build.MANUFACTURER + "#MODEL:" + Build.MODEL + "#VERSION.SDK_INT:" + Build.VERSION.SDK_INT + "#" + abiBuilder.toString() + "}");
        } catch (Exception e) {
            OrcTrace.info("RtcEngineImpl_J", "Host -> {Unknown}");
        }

    }

    /**
     * Has the same shape as startVoicePlayout. The local id is ignored, -1 walks every key in
     * remoteUsers with a try per entry, and any other id stops receiving on that one channel.
     */
    private void stopVoiceReceiving(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "stopVoiceReceiving ->" + userId);
        if (this.config.userId != userId) {
            if (userId == -1L) {
                for (Long channelId : (Set<Long>) this.remoteUsers.keySet()) {
                    if (userId != this.config.userId) {
                        try {
                            this.voiceEngine.stopReceiving(channelId.longValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                this.voiceEngine.stopReceiving(userId);
            }
        }

        OrcTrace.info("RtcEngineImpl_J", "stopVoiceReceiving done");
    }

    /**
     * Statistics are captured before each channel is deleted. If these two steps were swapped, the
     * native channel would be gone and leaveChannel would summarise nothing for that user.
     */
    private void deleteVoiceChannel(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "deleteVoiceChannel ->" + userId);
        if (this.config.userId != userId) {
            if (userId == -1L) {
                for (Long channelId : (Set<Long>) this.remoteUsers.keySet()) {
                    if (userId != this.config.userId) {
                        try {
                            this.updateChannelStats(channelId.longValue());
                            this.voiceEngine.deleteChannel(channelId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                this.updateChannelStats(userId);
                this.voiceEngine.deleteChannel(userId);
            }
        }

        OrcTrace.info("RtcEngineImpl_J", "deleteVoiceChannel done");
    }

    /**
     * Stops the local recorder and reports the files it produced. A sync signal goes out only if a
     * recording was in progress.
     */
    private void stopRecorder(int failReason) {
        OrcTrace.info("RtcEngineImpl_J", "stopRecorderImpl(" + failReason + ")");
        if (this.localRecorder != null) {
            if (this.localRecorder.isRecording()) {
                this.sendSignal(SignalSender.SignalType.SYNC_RECORD, -1L);
            }

            this.localRecorder.stop();
        }

        String[] recorded = null;
        if (!TextUtils.isEmpty(this.recordPath)) {
            File file = new File(this.recordPath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    recorded = new String[files.length];

                    for (int i = 0; i < files.length; ++i) {
                        recorded[i] = files[i].getAbsolutePath();
                    }

                    OrcTrace.info("RtcEngineImpl_J", "Record file path->" + file.getAbsolutePath() + "#count->" + files.length);
                }
            }
        }

        // The result goes to the main thread with the file list and failReason: 0 comes from
        // stopLocalRecording, 1 from onRecordWarning. The list is null when there is no record
        // path, the path is not a directory, or listing fails.
        this.mainHandler.post(new StopRecorderTask(this, recorded, failReason));
    }

    /**
     * The local id is ignored. -1 stops playout in the native engine as a whole; any other id
     * stops only that channel.
     */
    private void stopVoicePlayout(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "stopVoicePlayout ->" + userId);
        if (this.config.userId != userId) {
            if (userId == -1L) {
                VoiceEngineController controller = this.voiceEngine;
                if (controller.engine.lock(false)) {
                    VoiceEngineNative engine = controller.engine;
                    engine.stopPlayout(engine.handle);
                }
                controller.engine.release();
            } else {
                this.voiceEngine.stopPlayoutChannel(userId);
            }
        }

        OrcTrace.info("RtcEngineImpl_J", "stopVoicePlayout done");
    }

    /**
     * Maps a negotiated protocol version to the video protocol level. Example: 11 gives 0, 12
     * gives 1, and 13 or 15 give 2.
     */
    private static int videoProtocolVersion(int protoVer) {
        return protoVer == 12 ? 1 : (protoVer >= 13 ? 2 : 0);
    }

    /**
     * For each targeted user it sets the remote protocol, the codec and the protocol version, and
     * then starts receiving and rendering. It returns false only for the local id. A single id
     * missing from remoteUsers still returns true, with nothing started.
     */
    private boolean startVideoReceive(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "startVideoReceive ->" + userId);
        boolean startReceiving = false;
        if (this.config.userId != userId) {
            if (userId == -1L) {
                for (RemoteUser remoteUser : (Collection<RemoteUser>) this.remoteUsers.values()) {
                    // The version used is the lower of the local library's and the peer's.
                    // Example: a library version of 13 and a peer at 12 give 12, which maps to 1.
                    this.videoEngine.setRemoteProtocol(remoteUser.userId, videoProtocolVersion(Math.min(Netlib.version(), remoteUser.protocolVersion)));
                    this.videoEngine.setCodec(remoteUser.userId, this.videoCodecIndex);
                    this.videoEngine.setProtocolVersion(remoteUser.userId, videoProtocolVersion(Math.min(Netlib.version(), remoteUser.protocolVersion)));
                    this.videoEngine.startReceiving(remoteUser.userId);
                    this.videoEngine.startRendering(remoteUser.userId);
                }

                startReceiving = true;
            } else {
                RemoteUser remoteUser = (RemoteUser) this.remoteUsers.get(userId);
                if (remoteUser != null) {
                    this.videoEngine.setRemoteProtocol(remoteUser.userId, videoProtocolVersion(Math.min(Netlib.version(), remoteUser.protocolVersion)));
                    this.videoEngine.setCodec(remoteUser.userId, this.videoCodecIndex);
                    this.videoEngine.setProtocolVersion(remoteUser.userId, videoProtocolVersion(Math.min(Netlib.version(), remoteUser.protocolVersion)));
                    this.videoEngine.startReceiving(remoteUser.userId);
                    this.videoEngine.startRendering(remoteUser.userId);
                }

                startReceiving = true;
            }
        }

        OrcTrace.info("RtcEngineImpl_J", "startVideoReceive done");
        return startReceiving;
    }

    /**
     * -1 walks every entry in remoteUsers, the local user's included; any other id is passed
     * straight to the video engine.
     */
    private void stopVideoRendering(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "stopVideoRending(" + userId + ") start");
        if (userId == -1L) {
            for (RemoteUser remoteUser : (Collection<RemoteUser>) this.remoteUsers.values()) {
                this.videoEngine.stopRendering(remoteUser.userId);
            }
        } else {
            this.videoEngine.stopRendering(userId);
        }

        OrcTrace.info("RtcEngineImpl_J", "stopVideoRending(" + userId + ") done");
    }

    /**
     * Same walk as stopVideoRendering, but it stops the receive side instead.
     */
    private void stopVideoReceive(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "stopVideoReceive(" + userId + ") start");
        if (userId == -1L) {
            for (RemoteUser remoteUser : (Collection<RemoteUser>) this.remoteUsers.values()) {
                this.videoEngine.stopReceiving(remoteUser.userId);
            }
        } else {
            this.videoEngine.stopReceiving(userId);
        }

        OrcTrace.info("RtcEngineImpl_J", "stopVideoReceive(" + userId + ") done");
    }

    /**
     * Removes the video channels; after this, startVideoReceive must set protocol and codec again
     * before receiving.
     */
    private void deleteVideoChannel(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "deleteVideoChannel ->" + userId);
        if (userId == -1L) {
            for (RemoteUser remoteUser : (Collection<RemoteUser>) this.remoteUsers.values()) {
                this.videoEngine.removeChannel(remoteUser.userId);
            }
        } else {
            this.videoEngine.removeChannel(userId);
        }

        OrcTrace.info("RtcEngineImpl_J", "deleteVideoChannel done");
    }

    /**
     * Chooses and configures the audio send codec, sets the engine's mute, and starts sending with
     * the audio effects applied. It returns false when the native start fails or a sender is
     * already running. Callers that get false post a failure task.
     */
    private boolean startVoiceSend() {
        VoiceCodec audioCodec = null;
        OrcTrace.info("RtcEngineImpl_J", "startVoiceSend");
        RemoteUser user = (RemoteUser) this.remoteUsers.get(this.config.userId);
        BitrateManager.getInstance().setAudioCodec(this.audioCodecIndex);
        // Peers below protocol 3 count as compatible. They, and live mode, always get each codec's
        // default factory, whatever the packet length.
        boolean compatible = user.protocolVersion < 3;
        int codecIndex = this.audioCodecIndex;
        boolean defaultPacket = compatible || this.isLiveMode();
        int audioRate = BitrateManager.getInstance().getAudioRange().current;
        int audioPacket = BitrateManager.getInstance().getPacketMs();
        if (defaultPacket) {
            // Codec index 2 is G.711, 4 Opus, 5 iLBC and 6 iSAC; any other index leaves the codec
            // null for the fallback below.
            switch (codecIndex) {
                case 2:
                    audioCodec = G711Codec.create();
                    break;
                case 4:
                    audioCodec = OpusCodec.create();
                    break;
                case 5:
                    audioCodec = IlbcCodec.create();
                    break;
                case 6:
                    audioCodec = IsacCodec.create();
                    break;
                default:
                    audioCodec = null;
                    break;
            }
        } else {
            // Otherwise the packet length reported by BitrateManager picks the variant. 0 and 50
            // use the secondary Opus factory, 30 and 40 use the defaults, and 20 builds explicit
            // codecs.
            switch (audioPacket) {
                case 0:
                    switch (codecIndex) {
                        case 2:
                            audioCodec = G711Codec.create();
                            break;
                        case 4:
                            audioCodec = OpusCodec.createSecondary();
                            break;
                        case 5:
                            audioCodec = IlbcCodec.create();
                            break;
                        case 6:
                            audioCodec = IsacCodec.create();
                            break;
                        default:
                            break;
                    }
                    break;
                // For 20 the codecs are built with an explicit sample rate and frame length,
                // matching the trace tags: G.711 and iLBC at 8000 Hz and 30 ms, Opus at 16000 Hz
                // and 40 ms, iSAC at 16000 Hz and 30 ms.
                case 20:
                    switch (codecIndex) {
                        case 2:
                            OrcTrace.info("CodecG711Inst_J", "createCodec30Ms8K");
                            audioCodec = new G711Codec(8000, 30);
                            break;
                        case 4:
                            OrcTrace.info("CodecOpusInst_J", "createCodec40Ms16K");
                            audioCodec = new OpusCodec(16000, 40);
                            break;
                        case 5:
                            OrcTrace.info("CodecILBCInst_J", "createCodec30Ms8K");
                            audioCodec = new IlbcCodec(8000, 30);
                            break;
                        case 6:
                            OrcTrace.info("CodecISACInst_J", "createCodec30Ms16K");
                            audioCodec = new IsacCodec(16000, 30);
                            break;
                        default:
                            break;
                    }
                    break;
                case 30:
                case 40:
                    switch (codecIndex) {
                        case 2:
                            audioCodec = G711Codec.create();
                            break;
                        case 4:
                            audioCodec = OpusCodec.create();
                            break;
                        case 5:
                            audioCodec = IlbcCodec.create();
                            break;
                        case 6:
                            audioCodec = IsacCodec.create();
                            break;
                        default:
                            break;
                    }
                    break;
                case 50:
                    switch (codecIndex) {
                        case 2:
                            audioCodec = G711Codec.create();
                            break;
                        case 4:
                            audioCodec = OpusCodec.createSecondary();
                            break;
                        case 5:
                            audioCodec = IlbcCodec.create();
                            break;
                        case 6:
                            audioCodec = IsacCodec.create();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    audioCodec = null;
                    break;
            }
        }

        // Any unknown codec index or packet length falls back to default iLBC, so a codec always
        // exists past this point.
        if (audioCodec == null) {
            audioCodec = IlbcCodec.create();
        }

        // The send bitrate is the current value of BitrateManager's audio range, set after the
        // codec has been chosen.
        audioCodec.bitrate = audioRate;
        VoiceEngineController controller = this.voiceEngine;
        if (controller.engine.lock(false)) {
            VoiceEngineNative engine = controller.engine;
            engine.setSendCodec(engine.handle, audioCodec.payloadType, audioCodec.sampleRate, audioCodec.channels, audioCodec.packetSize, audioCodec.bitrate);
        }
        controller.engine.release();
        // Manual engine mode is set only for compatible peers, using the chosen payload type and
        // sample rate.
        if (compatible) {
            if (controller.engine.lock(false)) {
                VoiceEngineNative engine = controller.engine;
                engine.setEngineManualMode(engine.handle, audioCodec.payloadType, audioCodec.sampleRate);
            }
            controller.engine.release();
        }

        // The mute is applied before sending starts, so a stream muted earlier never sends audible
        // audio.
        this.voiceEngine.setMute(this.localAudioMuted);
        // The sender is created lazily. If a running sender already exists, the method returns
        // false instead of starting twice.
        if (controller.sender == null) {
            controller.sender = controller.new Sender();
        }

        boolean result;
        if (!controller.sender.running.get()) {
            if (controller.engine.lock(false)) {
                VoiceEngineNative engine = controller.engine;
                result = engine.startSend(engine.handle) == 0;
            } else {
                result = false;
            }
            controller.engine.release();
            if (result) {
                VoiceEngineController.Sender sender = controller.sender;
                // First the platform effects are disabled wherever the SDK-first option was
                // chosen, then each platform effect is requested. An engine-built-in effect is
                // switched on only when it is enabled and the platform effect did not take.
                // Example: noise suppression enabled and the platform suppressor applied gives
                // built-in suppression off; gain control enabled but the platform control
                // unavailable gives built-in gain control on.
                if (sender.running.compareAndSet(false, true)) {
                    PlatformEffects.disablePlatformAgc(!AudioDeviceManager.agcPlatformBuiltin.get());
                    PlatformEffects.disablePlatformAec(!AudioDeviceManager.aecPlatformBuiltin.get());
                    PlatformEffects.disablePlatformNs(!AudioDeviceManager.nsPlatformBuiltin.get());
                    boolean nsApplied = sender.effects.enableNoiseSuppressor(AudioDeviceManager.nsEnabled.get());
                    boolean agcApplied = sender.effects.enableGainControl(AudioDeviceManager.agcEnabled.get());
                    boolean aecApplied = sender.effects.enableEchoCanceler(AudioDeviceManager.aecEnabled.get());
                    // 平台音效未生效时启用引擎内置音效
                    if (controller.engine.lock(false)) {
                        VoiceEngineNative engine = controller.engine;
                        engine.enableBuiltInNs(engine.handle, AudioDeviceManager.nsEnabled.get() && !nsApplied);
                        engine.enableBuiltInAgc(engine.handle, AudioDeviceManager.agcEnabled.get() && !agcApplied);
                        engine.enableBuiltInAec(engine.handle, AudioDeviceManager.aecEnabled.get() && !aecApplied);
                    }
                    controller.engine.release();
                    // The sender's sequence restarts at -1 for each new send session.
                    sender.sequence.set(-1);
                    sender.running.set(true);
                    sender.effects.apply();
                }
            }
        } else {
            OrcTrace.info("VoiceEngine_J", "sender is already running");
            result = false;
        }

        return EngineUtil.checkResult(result, "RtcEngineImpl_J", "voe#startSend");
    }

    /**
     * Stops the sender, if one is running, and the native send. The sender is dropped so the next
     * startVoiceSend builds a new one. The result is only logged.
     */
    private void stopVoiceSend() {
        boolean result = false;
        VoiceEngineController controller = this.voiceEngine;
        if (controller.sender != null && controller.sender.running.get()) {
            controller.sender.stop();
            controller.sender = null;
        }

        if (controller.engine.lock(false)) {
            VoiceEngineNative engine = controller.engine;
            if (engine.stopSend(engine.handle) == 0) {
                result = true;
            }
        }
        controller.engine.release();
        EngineUtil.checkResult(result, "RtcEngineImpl_J", "voe#stopSend");
    }

    /**
     * Called from the connection-change path. While running, it arms reconnecting according to
     * whether the net engine can reconnect, so the next onConnectedServer is treated as a
     * reconnect.
     */
    final void updateCallState() {
        if (this.status.get() == 3) {
            this.reconnecting.set(this.netEngine.canReconnect());
        }

    }

    /**
     * Sends a status signal whose payload snapshots the local audio mute, whether the camera is
     * capturing, the media type and whether recording is on. A positive id targets that user
     * alone. Any other value targets every user in remoteUsers except the local one. Before the
     * call is established, nothing is sent.
     */
    private void sendSignal(SignalSender.SignalType type, long toUserId) {
        if (this.signalSender != null && this.callEstablished) {
            SignalSender.SignalInfo info = new SignalSender.SignalInfo(this.localAudioStreamMuted(), this.videoEngine.core.isCapturing(), this.config.mediaType, this.localRecorder.isRecording());
            List toUserIds;
            if (toUserId > 0L) {
                toUserIds = new ArrayList();
                toUserIds.add(Long.valueOf(toUserId));
            } else {
                toUserIds = new ArrayList(this.remoteUsers.keySet());
                toUserIds.remove(Long.valueOf(this.config.userId));
            }

            this.signalSender.send(type, info, toUserIds);
        }
    }

    /**
     * Takes or releases a Wi-Fi lock and a partial wake lock when EngineUtil allows wake locks.
     * Both locks are non-reference-counted, so a single release frees each one however often it
     * was acquired.
     */
    private void updateWakeLocks(boolean set) {
        if (EngineUtil.canUseWakeLocks(this.appContext)) {
            OrcTrace.info("RtcEngineImpl_J", (set ? "acquire" : "release") + " high performance wifi lock");
            if (set) {
                WifiManager wm = (WifiManager) this.appContext.getSystemService("wifi");
                // Mode 3, the high-performance lock, is used from API 12; earlier versions get
                // mode 1.
                this.wifiLock = wm.createWifiLock(EngineUtil.isSdkAtLeast(12) ? 3 : 1, "nrtc.voip.wifilock");
                this.wifiLock.setReferenceCounted(false);
                if (!this.wifiLock.isHeld()) {
                    WifiInfo wifiInfo = wm.getConnectionInfo();
                    if (wifiInfo != null) {
                        // The Wi-Fi lock is only taken while Wi-Fi is obtaining an address or
                        // already connected; otherwise it stays created but unheld.
                        NetworkInfo.DetailedState s = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                        if (s == NetworkInfo.DetailedState.OBTAINING_IPADDR || s == NetworkInfo.DetailedState.CONNECTED) {
                            this.wifiLock.acquire();
                        }
                    }
                }
            } else if (this.wifiLock != null && this.wifiLock.isHeld()) {
                this.wifiLock.release();
                this.wifiLock = null;
            }

            OrcTrace.info("RtcEngineImpl_J", (set ? "acquire" : "release") + " partial wake lock");
            if (set) {
                PowerManager pm = (PowerManager) this.appContext.getSystemService("power");
                if (this.wakeLock == null) {
                    // Level 1 is the partial wake lock, which keeps the CPU running while the
                    // screen may turn off.
                    this.wakeLock = pm.newWakeLock(1, "nrtc.voip.wakelock");
                    this.wakeLock.setReferenceCounted(false);
                }

                if (!this.wakeLock.isHeld()) {
                    this.wakeLock.acquire();
                }
            } else if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
                this.wakeLock = null;
            }

        }
    }

    /**
     * Applies a batch of parameters. Most keys only store a field that is read at the next join or
     * media start; a few are also pushed to the running engines. While the call is running, the
     * whole batch is rejected if any key is not runtime-supported.
     */
    @Override
    public final synchronized void setParameters(RtcParameters options) {
        EngineUtil.checkArgument(options != null, "RtcParameters is null");
        Set set = options.keys();
        if (set.size() != 0) {
            String[] keys = new String[set.size()];
            Object[] values = new Object[set.size()];
            int index = 0;

            // Keys and values are copied out first, so the runtime check below can reject the
            // batch before any field changes.
            for (Iterator iterator = set.iterator(); iterator.hasNext(); index++) {
                String key = (String) iterator.next();
                keys[index] = key;
                values[index] = options.getObject(key);
            }

            // All or nothing: one unsupported key while running throws before a single value is
            // applied.
            if (this.status.get() == 3) {
                for (String key : keys) {
                    if (!RtcParameters.supportRuntime(key)) {
                        throw new IllegalArgumentException("Rtc Engine is running, param unsupported runtime");
                    }
                }
            }

            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                Object value = values[i];
                OrcTrace.info("RtcEngineImpl_J", "set parameter: [" + key.toUpperCase() + ", " + value + "]");
                // A null value is skipped, so a parameter cannot be reset to null this way.
                if (value == null) {
                    OrcTrace.info("RtcEngineImpl_J", "ignore parameter: [" + key.toUpperCase() + "]");
                } else {
                    switch (key) {
                        // Auto clears the hardware flag but allows hardware; software disallows
                        // it; hardware forces it. An unknown string leaves both settings as they
                        // were.
                        case "key_video_encoder_mode":
                            switch ((String) value) {
                                case "media_codec_auto":
                                    EngineUtil.hwEncoderEnabled.set(false);
                                    EngineUtil.setVideoEncoderHw(true);
                                    break;
                                case "media_codec_software":
                                    EngineUtil.hwEncoderEnabled.set(false);
                                    EngineUtil.setVideoEncoderHw(false);
                                    break;
                                case "media_codec_hardware":
                                    EngineUtil.hwEncoderEnabled.set(true);
                                    EngineUtil.setVideoEncoderHw(true);
                                    break;
                                default:
                                    break;
                            }

                            // While running, the video engine is told to re-evaluate its encoder;
                            // the decoder case below passes false instead.
                            if (this.status.get() == 3) {
                                this.videoEngine.setHardwareCodec(true);
                            }
                            break;
                        case "key_video_decoder_mode":
                            switch ((String) value) {
                                case "media_codec_auto":
                                    EngineUtil.hwDecoderEnabled.set(false);
                                    EngineUtil.setVideoDecoderHw(true);
                                    break;
                                case "media_codec_software":
                                    EngineUtil.hwDecoderEnabled.set(false);
                                    EngineUtil.setVideoDecoderHw(false);
                                    break;
                                case "media_codec_hardware":
                                    EngineUtil.hwDecoderEnabled.set(true);
                                    EngineUtil.setVideoDecoderHw(true);
                                    break;
                                default:
                                    break;
                            }

                            if (this.status.get() == 3) {
                                this.videoEngine.setHardwareCodec(false);
                            }
                            break;
                        // The values are cast to the expected boxed type. A wrong type throws
                        // ClassCastException partway through, and the keys handled before it stay
                        // applied.
                        case "key_server_audio_record":
                            this.serverAudioRecord = (Boolean) value;
                            break;
                        case "key_server_video_record":
                            this.serverVideoRecord = (Boolean) value;
                            break;
                        case "key_audio_call_proximity":
                            this.callProximity = (Boolean) value;
                            break;
                        // With a custom quality active, the capture resolution changes at once:
                        // the size for the lower of the peer's decode index and the clamped encode
                        // index. Example: a clamped encode index of 6 and a decode index of 4 give
                        // the size for index 4.
                        case "key_video_quality":
                            this.videoQuality = (Integer) value;
                            if (this.videoEngine.core.isCustomQuality()) {
                                int encodeIndex = EngineUtil.clampQuality(this.videoQuality, EngineUtil.getVideoEncodeIndex(this.appContext, this.multiMode));
                                VideoSize size = AudioDeviceManager.getVideoSize(Math.min(this.videoDecodeResolution, encodeIndex));
                                this.videoEngine.core.setResolution(size.width, size.height);
                            }
                            break;
                        // Crop and rotate are pushed to the video engine immediately while
                        // running, and applied at join otherwise.
                        case "key_video_crop_before_send":
                            this.cropBeforeSend = (Boolean) value;
                            if (this.status.get() == 3) {
                                this.videoEngine.setCropBeforeSend(this.cropBeforeSend);
                            }
                            break;
                        case "key_video_rotate_before_rending":
                            this.rotateBeforeRendering = (Boolean) value;
                            if (this.status.get() == 3) {
                                this.videoEngine.setRotateBeforeRendering(this.rotateBeforeRendering);
                            }
                            break;
                        case "key_video_default_front_camera":
                            this.defaultFrontCamera = (Boolean) value;
                            break;
                        // Only stores the flag; startVoiceSend applies it. muteLocalAudioStream,
                        // by contrast, mutes immediately.
                        case "key_audio_mute_local_stream":
                            this.localAudioMuted = (Boolean) value;
                            break;
                        // Only stores the flag; startVideoSend, or muteLocalVideoStream during a
                        // call, applies it.
                        case "key_video_mute_local_stream":
                            this.localVideoMuted = (Boolean) value;
                            break;
                        // Role and multi mode are read at join and connection time, so changing
                        // them mid-call has no effect here. setRole is the runtime path for the
                        // role.
                        case "key_session_multi_mode_user_role":
                            this.userRole = (Integer) value;
                            break;
                        case "key_session_multi_mode":
                            this.multiMode = (Boolean) value;
                            break;
                        case "key_video_fps_reported":
                            this.fpsReported = (Boolean) value;
                            break;
                        // Forwarded to BitrateManager; the new limits reach the network library on
                        // its next bitrate callback.
                        case "key_video_max_bitrate":
                            BitrateManager.getInstance().setVideoMaxBitrate(((Integer) value).intValue());
                            break;
                        // The three effect keys share one mapping. Disable clears the enabled flag
                        // and leaves the platform preference untouched. The two priority modes
                        // enable the effect and choose platform-first or SDK-first.
                        case "key_audio_effect_acoustic_echo_canceler":
                            switch ((String) value) {
                                case "audio_effect_mode_disable":
                                    AudioDeviceManager.aecEnabled.set(false);
                                    break;
                                case "audio_effect_mode_platform_builtin_priority":
                                    AudioDeviceManager.aecEnabled.set(true);
                                    AudioDeviceManager.aecPlatformBuiltin.set(true);
                                    break;
                                case "audio_effect_mode_sdk_builtin_priority":
                                    AudioDeviceManager.aecEnabled.set(true);
                                    AudioDeviceManager.aecPlatformBuiltin.set(false);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "key_audio_effect_automatic_gain_control":
                            switch ((String) value) {
                                case "audio_effect_mode_disable":
                                    AudioDeviceManager.agcEnabled.set(false);
                                    break;
                                case "audio_effect_mode_platform_builtin_priority":
                                    AudioDeviceManager.agcEnabled.set(true);
                                    AudioDeviceManager.agcPlatformBuiltin.set(true);
                                    break;
                                case "audio_effect_mode_sdk_builtin_priority":
                                    AudioDeviceManager.agcEnabled.set(true);
                                    AudioDeviceManager.agcPlatformBuiltin.set(false);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "key_audio_effect_noise_suppressor":
                            switch ((String) value) {
                                case "audio_effect_mode_disable":
                                    AudioDeviceManager.nsEnabled.set(false);
                                    break;
                                case "audio_effect_mode_platform_builtin_priority":
                                    AudioDeviceManager.nsEnabled.set(true);
                                    AudioDeviceManager.nsPlatformBuiltin.set(true);
                                    break;
                                case "audio_effect_mode_sdk_builtin_priority":
                                    AudioDeviceManager.nsEnabled.set(true);
                                    AudioDeviceManager.nsPlatformBuiltin.set(false);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "key_device_default_rotation":
                            this.defaultRotation = (Integer) value;
                            break;
                        case "key_device_rotation_fixed_offset":
                            this.rotationFixedOffset = (Integer) value;
                            break;
                        case "key_session_live_mode":
                            this.liveMode = (Boolean) value;
                            break;
                        // While running, the URL is sent to the network library at once, if the
                        // net engine state is 1. Otherwise buildNetConfig carries it at the next
                        // join.
                        case "key_session_live_url":
                            this.liveUrl = (String) value;
                            if (this.status.get() == 3) {
                                NetEngine engine = this.netEngine;
                                String url = this.liveUrl;
                                if (engine.state.get() == 1) {
                                    Netlib.setLiveUrl(url);
                                }
                            }
                            break;
                        // Read only when capture starts or adjustLiveFrameRate recomputes the
                        // rate; it does not change a running capture directly.
                        case "key_video_frame_rate":
                            this.frameRate = (Integer) value;
                            break;
                        // Unknown keys are logged, not thrown. Only the runtime check above can
                        // reject a key.
                        default:
                            OrcTrace.error("RtcEngineImpl_J", "Set Parameter [" + key.toUpperCase() + "] unsupported!");
                            break;
                    }
                }
            }

        }
    }

    /**
     * Binds a render canvas to the local user or a remote user. Unlike most API methods it is not
     * synchronized. A canvas already attached to a different uid must be detached before it can be
     * reused, otherwise this throws.
     */
    @Override
    public final void setupVideoCanvas(VideoCanvasConfig cfg) {
        OrcTrace.info("RtcEngineImpl_J", (new StringBuilder("setupVideoCanvas:")).append(cfg.uid).append("#").append(cfg.canvas == null ? "null" : "canvas").toString());
        EngineUtil.checkNotNull(cfg, "config is null");
        EngineUtil.checkArgument(cfg.uid != 0L, "uid can not be 0.");
        if (cfg.canvas != null && cfg.canvas.attached() && cfg.canvas.attachedId() != cfg.uid) {
            throw new RuntimeException("the canvas already attached a user, reuse need detach.");
        } else {
            VideoEngineController controller = this.videoEngine;
            // The uid is compared with the local uid that joinChannel stored on the controller.
            // Any other uid is treated as remote.
            if (cfg.uid == controller.localUid) {
                controller.core.setupLocalCanvas(cfg.canvas, cfg.scalingType, cfg.mirror);
            } else {
                controller.remote.setupCanvas(cfg.uid, cfg.canvas, cfg.scalingType, cfg.mirror);
            }

        }
    }

    /**
     * Returns the current values of the requested keys, or of a fixed default list when the
     * argument is null. Keys whose value is null are left out.
     */
    @Override
    public final synchronized RtcParameters getParameters(RtcParameters parameters) {
        RtcParameters rtcParameters = new RtcParameters();
        List keys = new ArrayList();
        // The default list does not contain key_video_max_bitrate, so that value is returned only
        // when asked for explicitly.
        if (parameters == null) {
            keys.add("key_video_encoder_mode");
            keys.add("key_video_decoder_mode");
            keys.add("key_video_supported_hw_decoder");
            keys.add("key_video_supported_hw_encoder");
            keys.add("key_video_mute_local_stream");
            keys.add("key_video_quality");
            keys.add("key_video_crop_before_send");
            keys.add("key_video_rotate_before_rending");
            keys.add("key_video_default_front_camera");
            keys.add("key_video_fps_reported");
            keys.add("key_audio_call_proximity");
            keys.add("key_audio_mute_local_stream");
            keys.add("key_audio_effect_acoustic_echo_canceler");
            keys.add("key_audio_effect_automatic_gain_control");
            keys.add("key_audio_effect_noise_suppressor");
            keys.add("key_session_multi_mode_user_role");
            keys.add("key_session_multi_mode");
            keys.add("key_server_audio_record");
            keys.add("key_server_video_record");
            keys.add("key_device_default_rotation");
            keys.add("key_device_rotation_fixed_offset");
            keys.add("key_session_live_mode");
            keys.add("key_session_live_url");
            keys.add("key_video_frame_rate");
        } else {
            keys.addAll(parameters.keys());
        }

        // Keys with a null value are skipped, such as an unset live URL or an unknown key.
        for (String key : (List<String>) keys) {
            if (this.getParameterValue(key) != null) {
                rtcParameters.setObject(key, this.getParameterValue(key));
            }
        }

        return rtcParameters;
    }

    /**
     * Reads one parameter. While the call is running, codec modes report what the engines actually
     * use; otherwise they report the configured preference. Unknown keys give null and are logged.
     */
    private Object getParameterValue(String key) {
        Object value;
        switch (key) {
            case "key_video_encoder_mode":
                // While running, the capture core's actual encoder is reported, so the answer is
                // hardware or software, never auto.
                if (this.status.get() == 3) {
                    value = this.videoEngine.core.isHwEncoder() ? "media_codec_hardware" : "media_codec_software";
                    break;
                }
                // When idle: hardware if hardware is supported and forced, auto if supported and
                // auto-enabled, software otherwise.
                if (VideoCodecUtil.isHwEncoderSupported()) {
                    if (EngineUtil.hwEncoderEnabled.get()) {
                        value = "media_codec_hardware";
                        break;
                    }
                    if (VideoCodecUtil.isHwEncoderAutoEnabled()) {
                        value = "media_codec_auto";
                        break;
                    }
                }
                value = "media_codec_software";
                break;
            case "key_video_decoder_mode":
                // In a running one-to-one call, the first remote user's hardware decode support is
                // reported. The loop skips the local id, and falls back to id 0 when no one else
                // is present.
                if (this.status.get() == 3 && !this.multiMode) {
                    VideoEngineController controller = this.videoEngine;
                    Iterator iterator = this.remoteUsers.keySet().iterator();
                    long userId;
                    // 取第一个远端用户
                    do {
                        if (!iterator.hasNext()) {
                            userId = 0L;
                            break;
                        }
                        userId = (Long) iterator.next();
                    } while (userId == this.config.userId);
                    value = controller.remote.isHwDecodeSupported(userId) ? "media_codec_hardware" : "media_codec_software";
                    break;
                }
                value = defaultDecoderMode();
                break;
            case "key_video_supported_hw_encoder":
                value = VideoCodecUtil.isHwEncoderSupported();
                break;
            case "key_video_supported_hw_decoder":
                value = VideoCodecUtil.isHwDecoderSupported();
                break;
            case "key_audio_effect_acoustic_echo_canceler":
                value = AudioDeviceManager.aecEnabled.get() ? (AudioDeviceManager.aecPlatformBuiltin.get() ? "audio_effect_mode_platform_builtin_priority" : "audio_effect_mode_sdk_builtin_priority") : "audio_effect_mode_disable";
                break;
            case "key_audio_effect_automatic_gain_control":
                value = AudioDeviceManager.agcEnabled.get() ? (AudioDeviceManager.agcPlatformBuiltin.get() ? "audio_effect_mode_platform_builtin_priority" : "audio_effect_mode_sdk_builtin_priority") : "audio_effect_mode_disable";
                break;
            case "key_audio_effect_noise_suppressor":
                value = AudioDeviceManager.nsEnabled.get() ? (AudioDeviceManager.nsPlatformBuiltin.get() ? "audio_effect_mode_platform_builtin_priority" : "audio_effect_mode_sdk_builtin_priority") : "audio_effect_mode_disable";
                break;
            case "key_server_audio_record":
                value = this.serverAudioRecord;
                break;
            case "key_server_video_record":
                value = this.serverVideoRecord;
                break;
            case "key_audio_call_proximity":
                value = this.callProximity;
                break;
            case "key_video_quality":
                // When a custom quality is active, the core's quality index is reported instead of
                // the stored field.
                value = this.videoEngine.core.isCustomQuality() ? this.videoEngine.core.getQualityIndex() : this.videoQuality;
                break;
            case "key_video_crop_before_send":
                value = this.cropBeforeSend;
                break;
            case "key_video_rotate_before_rending":
                value = this.rotateBeforeRendering;
                break;
            case "key_video_default_front_camera":
                value = this.defaultFrontCamera;
                break;
            case "key_audio_mute_local_stream":
                value = this.localAudioMuted;
                break;
            case "key_video_mute_local_stream":
                value = this.localVideoMuted;
                break;
            case "key_session_multi_mode_user_role":
                value = this.userRole;
                break;
            case "key_session_multi_mode":
                value = this.multiMode;
                break;
            case "key_video_fps_reported":
                value = this.fpsReported;
                break;
            case "key_device_default_rotation":
                value = this.defaultRotation;
                break;
            case "key_device_rotation_fixed_offset":
                value = this.rotationFixedOffset;
                break;
            // Read from BitrateManager's video range, not from the value last set, so it may
            // reflect later adjustments.
            case "key_video_max_bitrate":
                value = BitrateManager.getInstance().getVideoRange().max;
                break;
            case "key_session_live_mode":
                value = this.liveMode;
                break;
            case "key_session_live_url":
                value = this.liveUrl;
                break;
            case "key_video_frame_rate":
                value = this.frameRate;
                break;
            default:
                OrcTrace.error("RtcEngineImpl_J", "Get Parameter [" + key.toUpperCase() + "] unsupported!");
                value = null;
                break;
        }

        return value;
    }

    /**
     * Same preference order as the idle encoder case: forced hardware, then auto, then software;
     * both hardware answers need decoder support.
     */
    private static String defaultDecoderMode() {
        if (VideoCodecUtil.isHwDecoderSupported()) {
            if (EngineUtil.hwDecoderEnabled.get()) {
                return "media_codec_hardware";
            }

            if (VideoCodecUtil.isHwDecoderAutoEnabled()) {
                return "media_codec_auto";
            }
        }

        return "media_codec_software";
    }

    @Override
    public final synchronized void setSpeaker(boolean enabled) {
        this.audioDeviceManager.setSpeakerOn(enabled);
    }

    @Override
    public final synchronized boolean speakerEnabled() {
        return this.audioDeviceManager.isSpeakerOn();
    }

    /**
     * Only allowed in one-to-one calls and for non-audience roles. It rewrites mediaType to audio,
     * stops camera capture and video receiving, tells the net engine, and signals every peer. It
     * returns true only when the switch was made.
     */
    @Override
    public final synchronized boolean switchToAudioMode() {
        boolean swResult = false;
        OrcTrace.info("RtcEngineImpl_J", "switchToAudioMode");
        if (this.multiMode) {
            OrcTrace.info("RtcEngineImpl_J", "the channel is multi, unsupported switch mode");
        } else if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience unsupported switch mode");
        } else {
            this.config.mediaType = 1;
            this.audioDeviceManager.rtcMode = this.config.mediaType;
            this.stopVideoSend();
            this.stopVideoReceive(-1L);
            this.netEngine.setMode(this.config.mediaType);
            this.sendSignal(SignalSender.SignalType.SYNC_MODE, -1L);
            swResult = true;
        }

        return swResult;
    }

    /**
     * The mirror of switchToAudioMode. The speaker is forced on unless a headset is plugged in or
     * Bluetooth is connected, then capture and receiving start for every peer.
     */
    @Override
    public final synchronized boolean switchToVideoMode() {
        boolean result = false;
        OrcTrace.info("RtcEngineImpl_J", "switchToVideoMode");
        if (this.multiMode) {
            OrcTrace.info("RtcEngineImpl_J", "the channel is multi, unsupported switch mode");
        } else if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience unsupported switch mode");
        } else {
            this.config.mediaType = 2;
            this.audioDeviceManager.rtcMode = this.config.mediaType;
            AudioDeviceManager audioManager = this.audioDeviceManager;
            if (!audioManager.isHeadsetPlugged() && !audioManager.bluetoothConnected) {
                audioManager.setSpeakerOn(true);
            }

            this.startVideoSend();
            this.startVideoReceive(-1L);
            this.netEngine.setMode(this.config.mediaType);
            this.sendSignal(SignalSender.SignalType.SYNC_MODE, -1L);
            result = true;
        }

        return result;
    }

    @Override
    public final synchronized boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Audience members cannot mute. Otherwise the voice engine is muted at once, the flag is
     * stored for later send starts, and peers are told once the call is established.
     */
    @Override
    public final synchronized boolean muteLocalAudioStream(boolean mute) {
        boolean isSuccess = false;
        if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience unsupported muteLocalAudioStream");
            return isSuccess;
        } else {
            this.voiceEngine.setMute(mute);
            this.localAudioMuted = mute;
            if (this.callEstablished) {
                this.sendSignal(SignalSender.SignalType.SYNC_AUDIO_MUTE, -1L);
            }

            isSuccess = true;
            return isSuccess;
        }
    }

    /**
     * Before establishment only the flag is stored, and startVideoSend applies it. During a call
     * the camera is paused or resumed and peers are signalled.
     */
    @Override
    public final synchronized boolean muteLocalVideoStream(boolean mute) {
        boolean isSuccess = false;
        OrcTrace.info("RtcEngineImpl_J", "muteLocalVideoStream: " + mute);
        if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience, unsupported muteLocalVideoStream");
            return isSuccess;
        } else {
            this.localVideoMuted = mute;
            if (this.callEstablished) {
                if (mute) {
                    this.videoEngine.pauseCamera();
                } else {
                    this.videoEngine.resumeCamera();
                }

                this.sendSignal(SignalSender.SignalType.SYNC_VIDEO_CAMERA, -1L);
            }

            isSuccess = true;
            return isSuccess;
        }
    }

    /**
     * Acts only when the state actually changes. Muted means the voice engine is not playing that
     * user, so a repeated mute or unmute does nothing.
     */
    @Override
    public final synchronized void muteRemoteAudioStream(long userId, boolean mute) {
        if (mute) {
            if (!this.remoteAudioStreamMuted(userId)) {
                this.stopVoicePlayout(userId);
            }
        } else if (this.remoteAudioStreamMuted(userId)) {
            this.startVoicePlayout(userId);
        }

    }

    /**
     * Muted means the user is not being rendered. A mute stops receiving, and an unmute restarts
     * receiving, which also restarts rendering. It always returns true.
     */
    @Override
    public final synchronized boolean muteRemoteVideoStream(long userId, boolean mute) {
        OrcTrace.info("RtcEngineImpl_J", "muteRemoteVideoStream: " + userId + "#" + mute);
        if (mute) {
            if (!this.remoteVideoStreamMuted(userId)) {
                this.stopVideoReceive(userId);
            }
        } else if (this.remoteVideoStreamMuted(userId)) {
            this.startVideoReceive(userId);
        }

        return true;
    }

    /**
     * The local uid goes to the capture core, any other uid to the remote side.
     */
    @Override
    public final synchronized boolean takeSnapshot(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "takeSnapshot: " + userId);
        VideoEngineController controller = this.videoEngine;
        return userId == controller.localUid ? controller.core.takeSnapshot() : controller.remote.snapshot(userId);
    }

    /**
     * A user counts as muted whenever the engine reports no playback, including when the engine
     * cannot be locked.
     */
    @Override
    public final synchronized boolean remoteAudioStreamMuted(long userId) {
        boolean isPlaying;
        VoiceEngineController controller = this.voiceEngine;
        if (controller.engine.lock(false)) {
            VoiceEngineNative engine = controller.engine;
            isPlaying = engine.playing(engine.handle, userId);
        } else {
            isPlaying = false;
        }
        controller.engine.release();

        return !isPlaying;
    }

    @Override
    public final synchronized boolean remoteVideoStreamMuted(long userId) {
        return !this.videoEngine.remote.isRendering(userId);
    }

    /**
     * Tears the call down in a fixed order: sending first, then rendering, receiving and channel
     * removal for video and voice. Then it stops recording, audio devices, signalling, bitrate
     * listening, network monitoring and the orientation sensor. Last it fills the statistics and
     * returns to status 1. When the status is not 3 it only clears the connection flags.
     */
    @Override
    public final synchronized void leaveChannel() {
        int minLevel = Integer.MAX_VALUE;
        OrcTrace.info("RtcEngineImpl_J", "leaveChannel");
        // Cleared before the status check, so even a failed leave suppresses a later
        // onConnectedServer.
        this.connecting.set(false);
        this.reconnecting.set(false);
        if (!this.status.compareAndSet(3, 4)) {
            OrcTrace.error("RtcEngineImpl_J", "leaveChannel error (status not running)");
        } else {
            // Cleared first, so packet and signal callbacks arriving during teardown are ignored.
            this.callEstablished = false;
            this.stopVideoSend();
            // Sending stops before the receive side is torn down, and voice channels are deleted
            // last so that deleteVoiceChannel can still read their statistics.
            this.stopVoiceSend();
            this.stopVideoRendering(-1L);
            this.stopVideoReceive(-1L);
            this.deleteVideoChannel(-1L);
            this.stopVoicePlayout(-1L);
            this.stopVoiceReceiving(-1L);
            this.deleteVoiceChannel(-1L);
            if (this.isLocalRecording()) {
                this.stopLocalRecording();
            }

            this.audioDeviceManager.stop();
            this.signalSender.stop();
            BitrateManager.getInstance().setListening(this, false);
            NetworkMonitor monitor = NetworkMonitor.instance;
            OrcTrace.info("NetworkMonitor_J", "Stop network monitoring");
            monitor.setMonitoring(false);
            OrientationListener listener = this.orientationListener;
            synchronized (listener.lock) {
                if (listener.sensor == null) {
                    OrcTrace.error("WindowOrientationListener_J", "Cannot detect sensors. Invalid disable");
                } else if (listener.registered) {
                    listener.sensorManager.unregisterListener(listener.sensorListener);
                    listener.registered = false;
                }
            }

            // Reads send-side totals: slot 0 is packets sent, slot 1 bytes sent.
            VoiceEngineController controller = this.voiceEngine;
            int[] sendStatistics;
            if (controller.engine.lock(false)) {
                sendStatistics = new int[2];
                VoiceEngineNative engine = controller.engine;
                if (!engine.getSendChannelStatistics(engine.handle, sendStatistics)) {
                    sendStatistics = null;
                }
            } else {
                sendStatistics = null;
            }
            controller.engine.release();
            int maxPacketLost = Integer.MAX_VALUE;
            int minLevelPacketLost = Integer.MAX_VALUE;

            // Picks the receiving user with the lowest level and keeps that user's loss figures.
            // Example: levels 3 and 1 give the figures of the level-1 user. With no receive stats,
            // all three values stay Integer.MAX_VALUE.
            for (RtcStatistic.AudioRecvStats stats : (Collection<RtcStatistic.AudioRecvStats>) this.statistic.receiveStats.values()) {
                if (stats.level < minLevel) {
                    maxPacketLost = stats.packetLost;
                    minLevelPacketLost = stats.packetLostRate;
                    minLevel = stats.level;
                }
            }

            // The net engine turns the chosen figures into upstream and downstream values; a null
            // result records zeros.
            long[] recvStats = this.netEngine.getQualityStats(minLevel, maxPacketLost, minLevelPacketLost);
            if (recvStats != null) {
                this.statistic.netStats.upstream = recvStats[0];
                this.statistic.netStats.downstream = recvStats[1];
            } else {
                this.statistic.netStats.upstream = 0L;
                this.statistic.netStats.downstream = 0L;
            }

            if (sendStatistics != null) {
                this.statistic.sendStats.sentPackets = sendStatistics[0];
                this.statistic.sendStats.sentBytes = sendStatistics[1];
            } else {
                this.statistic.sendStats.sentPackets = 0;
                this.statistic.sendStats.sentBytes = 0;
            }

            // The local user's entry goes too, so the next call starts from an empty map. Status 1
            // then makes getStatistic return this call's figures.
            this.remoteUsers.clear();
            this.status.set(1);
            OrcTrace.info("RtcEngineImpl_J", "leaveChannel done");
            OrcTrace.info("RtcEngineImpl_J", this.statistic.toString());
        }

    }

    /**
     * Releases everything in one pass and nulls the helper fields, so the instance cannot be used
     * afterwards. When the net engine refuses to release, the rest is still torn down and tracing
     * shut down, and then IllegalStateException is thrown.
     */
    @Override
    public final synchronized void dispose() {
        OrcTrace.info("RtcEngineImpl_J", "dispose");
        boolean hasError = !this.netEngine.release();
        VoiceEngineController voiceController = this.voiceEngine;
        OrcTrace.info("VoiceEngine_J", "dispose start");
        if (voiceController.sender != null) {
            voiceController.sender.stop();
        }
        voiceController.engine.release();
        OrcTrace.info("VoiceEngine_J", "dispose done");
        VideoEngineController videoController = this.videoEngine;
        OrcTrace.info("VideoEngine2_J", "vie2 dispose start");
        videoController.core.dispose();
        videoController.remote.dispose();
        videoController.core = null;
        videoController.remote = null;
        OrcTrace.info("VideoEngine2_J", "vie2 dispose done");
        this.signalSender.stop();
        this.audioDeviceManager.stop();
        this.localRecorder.stop();
        NetworkMonitor.removeListener(this);
        BitrateManager.getInstance().release();
        this.updateWakeLocks(false);
        this.voiceEngine = null;
        this.videoEngine = null;
        this.signalSender = null;
        this.audioDeviceManager = null;
        this.localRecorder = null;
        this.orientationListener = null;
        this.eventHandler = null;
        OrcTrace.info("RtcEngineImpl_J", "dispose done");
        OrcTrace.shutdown();
        if (hasError) {
            throw new IllegalStateException("need leave channel before dispose");
        }
    }

    /**
     * Changes the role in a multi-mode call. Before a config exists, or outside multi mode, it
     * returns false; setting the current role again returns true without doing anything. Once the
     * call is established, becoming audience (1) stops recording and sending, and any other role
     * starts voice sending, plus video sending in video mode.
     */
    @Override
    public final synchronized boolean setRole(int role) {
        boolean isSuccess = false;
        OrcTrace.info("RtcEngineImpl_J", "setRole: " + role);
        if (this.config == null) {
            OrcTrace.info("RtcEngineImpl_J", "setRole config is null");
        } else if (!this.multiMode) {
            OrcTrace.info("RtcEngineImpl_J", "role only supported multi mode");
        } else if (role == this.userRole) {
            isSuccess = true;
        } else {
            this.userRole = role;
            if (this.callEstablished) {
                if (this.userRole == 1) {
                    if (this.isLocalRecording()) {
                        this.stopLocalRecording();
                    }

                    this.stopVideoSend();
                    this.stopVoiceSend();
                } else {
                    if (!this.startVoiceSend()) {
                        // A failed voice start is reported through a task posted to the main
                        // thread instead of failing setRole.
                        this.mainHandler.post(new RoleVoiceSendTask(this));
                    }

                    if (this.config.mediaType == 2) {
                        this.startVideoSend();
                    }
                }
            }

            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    public final synchronized void switchCamera() {
        OrcTrace.info("RtcEngineImpl_J", "switchCamera");
        this.videoEngine.core.switchCamera();
    }

    @Override
    public final synchronized boolean frontCameraIsUsing() {
        return this.videoEngine.core.isFrontCamera();
    }

    /**
     * Records into a new directory under the app's external "record" folder, named with a 14-digit
     * timestamp down to seconds. It needs a recorder, storage permission, an available external
     * directory and a successful mkdirs. On success peers are signalled; audience members cannot
     * record.
     */
    @Override
    public final synchronized boolean startLocalRecording() {
        boolean result = false;
        OrcTrace.info("RtcEngineImpl_J", "startLocalRecording");
        if (this.isAudienceRole()) {
            OrcTrace.info("RtcEngineImpl_J", "audience unsupported recorder");
        } else {
            if (this.localRecorder != null) {
                if (EngineUtil.hasStoragePermission(this.appContext)) {
                    if (this.appContext.getExternalFilesDir("record") != null) {
                        File recordDir = this.appContext.getExternalFilesDir("record");
                        String externalPath = null;
                        if (recordDir != null) {
                            externalPath = recordDir.getAbsolutePath();
                        }

                        if (!TextUtils.isEmpty(externalPath)) {
                            String recDir = externalPath + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                            File file = new File(recDir);
                            // An existing entry with the same name is deleted first, so mkdirs can
                            // create a fresh directory.
                            if (file.exists()) {
                                file.delete();
                            }

                            if (file.mkdirs()) {
                                this.recordPath = file.getAbsolutePath();
                                result = this.localRecorder.start(this.recordPath);
                            }
                        }
                    } else {
                        OrcTrace.error("RtcEngineImpl_J", "start recorder error -> external files dir ");
                    }
                } else {
                    OrcTrace.error("RtcEngineImpl_J", "start recorder error -> no permission");
                }
            } else {
                OrcTrace.error("RtcEngineImpl_J", "start recorder error -> rec is null");
            }

            if (result) {
                this.sendSignal(SignalSender.SignalType.SYNC_RECORD, -1L);
            }
        }

        return result;
    }

    @Override
    public final synchronized void stopLocalRecording() {
        OrcTrace.info("RtcEngineImpl_J", "stopLocalRecording");
        // Reason 0 marks a stop requested by the user, as opposed to the warning path.
        this.stopRecorder(0);
    }

    @Override
    public final synchronized boolean isLocalRecording() {
        return this.localRecorder != null && this.localRecorder.isRecording();
    }

    /**
     * 判断是否是观众
     */
    private boolean isAudienceRole() {
        // Audience exists only in multi mode; in one-to-one calls role 1 carries no such meaning.
        return this.multiMode && this.userRole == 1;
    }

    /**
     * Live mode counts only in multi mode, matching the flags buildNetConfig sends.
     */
    private boolean isLiveMode() {
        return this.liveMode && this.multiMode;
    }

    @Override
    public final synchronized RtcStatistic getStatistic() {
        // Only available after leaveChannel has filled the figures and reset the status to 1;
        // otherwise it returns null.
        return this.status.get() == 1 ? this.statistic : null;
    }

    @Override
    public final synchronized int getRtcMode() {
        return this.config.mediaType;
    }

    /**
     * Starts media for a call the network has just established. It runs only while running, and
     * only once per call; a repeat call only logs a reconnect. It records the negotiated protocol,
     * codecs and resolution limits, starts audio devices and sending, and then replays any joins
     * that arrived early.
     */
    @Override
    public final synchronized void onCallEstablished(NetCallInfo callInfo) {
        OrcTrace.info("RtcEngineImpl_J", "onCallEstablished");
        OrcTrace.info("RtcEngineImpl_J", callInfo.toString());
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else if (!this.callEstablished) {
            this.callEstablished = true;
            // The lower of the two versions governs. Example: a local version of 14 and a remote
            // of 12 give 12.
            int protocolVer = Math.min(callInfo.localProtocolVersion, callInfo.remoteProtocolVersion);
            OrcTrace.info("RtcEngineImpl_J", "my protocol version -> " + callInfo.localProtocolVersion);
            OrcTrace.info("RtcEngineImpl_J", "remote protocol version -> " + callInfo.remoteProtocolVersion);
            RemoteUser usr = new RemoteUser();
            usr.userId = this.config.userId;
            usr.protocolVersion = protocolVer;
            // The local user's entry is what startVoiceSend and startVideoSend read their protocol
            // version from.
            this.remoteUsers.put(this.config.userId, usr);
            this.audioCodecIndex = callInfo.audioCodec;
            OrcTrace.info("RtcEngineImpl_J", "audio codec index -> " + this.audioCodecIndex);
            this.videoCodecIndex = callInfo.videoCodec;
            OrcTrace.info("RtcEngineImpl_J", "video codec index -> " + this.videoCodecIndex);
            OrcTrace.info("RtcEngineImpl_J", "video other decode resolution index -> " + callInfo.decodeResolution);
            this.videoDecodeResolution = callInfo.decodeResolution;
            // The encode index never exceeds the peer's decode limit. Example: an encode index of
            // 5 and a decode index of 3 give 3.
            this.videoEncodeResolution = Math.min(this.videoEncodeResolution, this.videoDecodeResolution);
            OrcTrace.info("RtcEngineImpl_J", "video encode resolution index -> " + this.videoEncodeResolution);
            int idx = callInfo.resolutionIndex;
            if (EngineUtil.resolutions == null) {
                EngineUtil.initResolutions();
            }
            // The table is built lazily. The peer's resolution index selects the crop size, which
            // may be null.
            this.videoResolution = (VideoResolution) EngineUtil.resolutions.get(idx);
            OrcTrace.info("RtcEngineImpl_J", new StringBuilder("video other resolution -> ").append(this.videoResolution == null ? "null" : this.videoResolution.toString()).toString());
            // Cropping is turned off for peers below protocol 10, or when this SDK's versionCode
            // is under 1011.
            if (protocolVer < 10 || this.versionCode() < 1011) {
                this.videoResolution = null;
                OrcTrace.info("RtcEngineImpl_J", "disable video crop");
            }

            if (this.eventHandler != null) {
                this.eventHandler.onCallEstablished();
            }

            this.audioDeviceManager.start();
            BitrateManager bitrateManager = BitrateManager.getInstance();
            int packetMs = 0;
            // In one-to-one calls the packet type maps to a length: 1 gives 40 ms, 2 gives 20 ms,
            // 11 gives 50 ms, 12 gives 30 ms, and anything else 0. Multi mode always uses 0.
            // BitrateManager receives this before startVoiceSend reads its packet length.
            if (!this.multiMode) {
                switch (callInfo.packetType) {
                    case 1:
                        packetMs = 40;
                        break;
                    case 2:
                        packetMs = 20;
                        break;
                    case 11:
                        packetMs = 50;
                        break;
                    case 12:
                        packetMs = 30;
                        break;
                    default:
                        packetMs = 0;
                        break;
                }
            }
            bitrateManager.setMode(packetMs);

            // Audience members receive but never send.
            if (this.isAudienceRole()) {
                OrcTrace.info("RtcEngineImpl_J", "role is audience");
            } else {
                if (!this.startVoiceSend()) {
                    this.mainHandler.post(new VoiceSendFailedTask(this));
                }

                if (this.config.mediaType == 2) {
                    this.startVideoSend();
                }
            }

            // 处理等待中的用户
            for (Iterator iterator = this.pendingUsers.keySet().iterator(); iterator.hasNext(); ) {
                // Each parked join is replayed now that callEstablished is true, so onUserJoin
                // takes its normal path instead of parking the user again. The map is cleared
                // after the loop.
                long userId = (Long) iterator.next();
                this.onUserJoin(userId, (NetUserInfo) this.pendingUsers.get(Long.valueOf(userId)));
            }
            this.pendingUsers.clear();
        } else {
            OrcTrace.info("RtcEngineImpl_J", "reConnecting");
        }
    }

    @Override
    public final void onRecordWarning(long userId) {
        OrcTrace.error("RtcEngineImpl_J", "onRecordWarning ->" + userId);
        // Reason 1 marks a stop forced by the recorder's warning.
        this.stopRecorder(1);
    }

    /**
     * A negative size sets the halve flag for the native engine. It returns -1 when not running, 0
     * when the engine cannot be locked, and the native result otherwise.
     */
    @Override
    public final int adjustVoicePacketSize(int packetSize) {
        int result = 0;
        OrcTrace.info("RtcEngineImpl_J", "Voice packet size->" + packetSize);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
            result = -1;
        } else {
            VoiceEngineController controller = this.voiceEngine;
            boolean halve = packetSize < 0;
            if (controller.engine.lock(false)) {
                VoiceEngineNative engine = controller.engine;
                result = engine.adjustPacketSize(engine.handle, halve);
            }

            controller.engine.release();
        }
        return result;
    }

    /**
     * Applies the audio send rate even when not running; the status check only logs. It always
     * returns 0.
     */
    @Override
    public final int setAudioBitrate(int bitrate) {
        OrcTrace.info("RtcEngineImpl_J", "Voice bitrate->" + bitrate);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        }

        if (this.voiceEngine != null) {
            VoiceEngineController controller = this.voiceEngine;
            long newRate = bitrate;
            if (controller.engine.lock(false)) {
                VoiceEngineNative engine = controller.engine;
                engine.setSendCodecRate(engine.handle, newRate);
            }
            controller.engine.release();
        }
        return 0;
    }

    /**
     * Returns -1 when not running. While running, the bitrate is applied only if the camera is
     * capturing, and the method returns 0 either way.
     */
    @Override
    public final int setVideoBitrate(int bitrate) {
        OrcTrace.info("RtcEngineImpl_J", "Video bitrate->" + bitrate);
        int result;
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
            result = -1;
        } else {
            if (this.videoEngine.core.isCapturing()) {
                this.videoEngine.core.setBitrate(bitrate);
            }
            result = 0;
        }
        return result;
    }

    /**
     * Always posts the new type to the main thread. For any type other than the threshold value,
     * users of type 2 retry through a task delayed by 1000 ms; everyone else re-evaluates
     * reconnecting at once.
     */
    @Override
    public final void onConnectionTypeChanged(int newType) {
        OrcTrace.info("RtcEngineImpl_J", "onConnectionTypeChanged (" + newType + ")");
        this.mainHandler.post(new ConnectionTypeTask(this, newType));
        if (newType != KEY_NET_OFFLINE_THRESHOLD) {
            if (this.config.userType == 2) {
                this.mainHandler.postDelayed(new ConnectionRetryTask(this), 1000L);
            } else {
                this.updateCallState();
            }
        }
    }

    /**
     * Forwarded directly on the calling thread, and only while running.
     */
    @Override
    public final void onDisconnectServer() {
        OrcTrace.info("RtcEngineImpl_J", "onDisconnectServer");
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else if (this.eventHandler != null) {
            this.eventHandler.onDisconnectServer();
        }

    }

    @Override
    public final void onP2PState(int p2pState) {
        OrcTrace.info("RtcEngineImpl_J", "onP2PState->" + p2pState);
    }

    /**
     * While running, the peer's network type is passed to BitrateManager.setMode, the same method
     * onCallEstablished calls with the packet length.
     */
    @Override
    public final void onPeerNetTypeChange(int netType) {
        OrcTrace.info("RtcEngineImpl_J", "onPeerNetTypeChange->" + netType);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            BitrateManager.getInstance().setMode(netType);
        }
    }

    @Override
    public final void onPeerDisconnected() {
        OrcTrace.info("RtcEngineImpl_J", "onPeerDisconnected");
    }

    /**
     * Commands from users not in remoteUsers are dropped, as are commands arriving after dispose
     * has cleared signalSender.
     */
    @Override
    public final void onSignalReceived(byte[] cmd, long fromUserId) {
        if (cmd != null && this.signalSender != null && this.remoteUsers.containsKey(fromUserId)) {
            this.signalSender.deliverCommand(new String(cmd), fromUserId);
        }
    }

    @Override
    public final void onRequestKeyFrame(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "onRequestKeyFrame->" + userId);
        // Asks the capture core for a key frame on the next encode.
        this.videoEngine.core.requestKeyFrame();
    }

    /**
     * Sends only when the call is established, running, and the net engine state is 1. The command
     * is encoded as UTF-8 before it reaches the network library.
     */
    @Override
    public final void sendCommand(String command, long toUserId) {
        if (this.callEstablished && this.status.get() == 3 && this.netEngine != null) {
            if (this.netEngine.state.get() == 1) {
                byte[] bytes = command.getBytes(Charset.forName("UTF-8"));
                Netlib.sendNotify(bytes, bytes.length, toUserId);
            }
        } else {
            OrcTrace.info("RtcEngineImpl_J", "can not send command");
        }
    }

    @Override
    public final void onAudioRouteChanged(boolean speakerOn) {
        if (this.audioDeviceManager.started) {
            // Engine mode 3 is used for the speaker; otherwise 1 with a headset plugged in, else
            // 2. This applies only once audio devices have started.
            int mode = speakerOn ? 3 : this.audioDeviceManager.isHeadsetPlugged() ? 1 : 2;
            VoiceEngineController controller = this.voiceEngine;
            if (controller.engine.lock(false)) {
                VoiceEngineNative engine = controller.engine;
                engine.setAecmMode(engine.handle, mode);
            }
            controller.engine.release();
        }
    }

    /**
     * Pushes BitrateManager's current audio and video limits and its quality to the network
     * library while the net engine state is 1. videoQuality is overwritten even when they are not
     * pushed.
     */
    @Override
    public final void onBitrateChanged(boolean videoSwitch, boolean audioSwitch, boolean audioEncoderSwitch) {
        BitrateRange vRange = BitrateManager.getInstance().getVideoRange();
        BitrateRange aRange = BitrateManager.getInstance().getAudioRange();
        NetEngine engine = this.netEngine;
        int audioMax = aRange.max;
        int audioMin = aRange.min;
        int audioRttLimit = BitrateManager.getInstance().getAudioRttLimit();
        int audioRttMin = BitrateManager.getInstance().getAudioRttMin();
        int videoMax = vRange.max;
        int videoMin = vRange.min;
        int videoCurrent = vRange.current;
        if (engine.state.get() == 1) {
            Netlib.setAudioRateAndRttThreshold(audioMax, audioMin, audioRttLimit, audioRttMin);
            Netlib.setVideoRateThreshold(videoCurrent, videoMax, videoMin);
        }

        this.videoQuality = BitrateManager.getInstance().getQuality();
        if (this.netEngine.state.get() == 1) {
            Netlib.setVideoQuality(this.videoQuality);
        }

        // Logging only; the video and audio ranges are written when a switch flag says they
        // changed.
        if (videoSwitch || audioSwitch) {
            OrcTrace.info("RtcEngineImpl_J", "video bitrate -> " + vRange.toString());
        }

        if (videoSwitch || audioEncoderSwitch) {
            OrcTrace.info("RtcEngineImpl_J", "audio bitrate -> " + aRange.toString());
        }

    }

    @Override
    public final void onVideoFpsReported(long channelId, int fps) {
        // Frame rates are forwarded to the main thread only when fps reporting was turned on
        // through parameters.
        if (this.fpsReported) {
            this.mainHandler.post(new VolumeTask(this, channelId, fps));
        }

    }

    @Override
    public final void onRtcModeChange(long userId, int mode) {
        OrcTrace.info("RtcEngineImpl_J", "onRtcModeChange->" + userId + "#" + mode);
        // Media-side callbacks from here on are traced and then posted to the main thread as
        // tasks, so application code never runs on the engine thread.
        this.mainHandler.post(new RtcModeChangeTask(this, mode, userId));
    }

    @Override
    public final void onFirstVideoFrameAvailable(long channelId) {
        OrcTrace.info("RtcEngineImpl_J", "onFirstVideoFrameAvailable->" + channelId);
        this.mainHandler.post(new FirstVideoFrameTask(this, channelId));
    }

    @Override
    public final void onFirstFrameRendered(long userId) {
        OrcTrace.info("RtcEngineImpl_J", "onFirstFrameRendered->" + userId);
        this.mainHandler.post(new FirstFrameRenderedTask(this, userId));
    }

    @Override
    public final void onSnapshot(long channelId, boolean success, String filePath) {
        OrcTrace.info("RtcEngineImpl_J", "onSnapshot->" + channelId + "#" + success);
        this.mainHandler.post(new SnapshotTask(this, channelId, success, filePath));
    }

    @Override
    public final void onCameraStatusChange(long userId, boolean isOpened) {
        OrcTrace.info("RtcEngineImpl_J", "onCameraStatusChange->" + userId + "#" + isOpened);
        this.mainHandler.post(new CameraStatusTask(this, userId, isOpened));
    }

    @Override
    public final void onMuteStatusChange(long userId, boolean muted) {
        OrcTrace.info("RtcEngineImpl_J", "onMuteStatusChange->" + userId + "#" + muted);
        this.mainHandler.post(new MuteStatusTask(this, userId, muted));
    }

    @Override
    public final void onRecordStatusChange(long userId, boolean recording) {
        OrcTrace.info("RtcEngineImpl_J", "onRecordStatusChange->" + userId + "#" + recording);
        this.mainHandler.post(new RecordStatusTask(this, userId, recording));
    }

    @Override
    public final void onAudioDeviceEvent(int event, String extra) {
        OrcTrace.info("RtcEngineImpl_J", "onAudioDeviceEvent->" + event + "#" + extra);
        this.mainHandler.post(new AudioDeviceEventTask(this, event, extra));
    }

    @Override
    public final void onSpeakerStateChanged(boolean enabled) {
        this.mainHandler.post(new SpeakerTask(this, enabled));
    }

    @Override
    public final void onNetChange(long userId, int netCode) {
        OrcTrace.info("RtcEngineImpl_J", "onNetChange->" + netCode);
        // While running, the code is stored as the network level, which widens the key-frame
        // request interval, and is forwarded directly to the handler.
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            this.networkLevel = netCode;
            if (this.eventHandler != null) {
                this.eventHandler.onNetworkQuality(userId, netCode);
            }
        }
    }

    @Override
    public final void onVideoPacketReceived(byte[] data, long uid, int type, int size) {
        // Packets that arrive before establishment, or after leave has begun, are dropped.
        if (this.callEstablished) {
            this.videoEngine.remote.deliverFrame(uid, type, data, size);
        }
    }

    @Override
    public final void onAudioPacketReceived(byte[] data, long uid, int timestamp, int size) {
        if (this.callEstablished) {
            VoiceEngineController controller = this.voiceEngine;
            // The int timestamp is widened to long for the native receive call.
            long packetTime = timestamp;
            if (controller.engine.lock(false)) {
                VoiceEngineNative engine = controller.engine;
                engine.receivePacket(engine.handle, uid, data, 0, size, packetTime);
            }
            controller.engine.release();
        }
    }

    /**
     * 根据设备旋转方向更新视频旋转角度
     */
    static void updateOrientation(RtcEngineImpl engine, int rotation) {
        int degrees = 0;
        // Rotation codes 1, 2 and 3 map to 270, 180 and 90 degrees; anything else counts as 0.
        switch (rotation) {
            case 1:
                degrees = 270;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 90;
                break;
            default:
                break;
        }
        // The offset is added and the sum wrapped. Example: code 1 (270) with an offset that
        // converts to 180 gives (270 + 180) % 360 = 90. A result equal to the current orientation
        // is not pushed again.
        int newOrientation = (degrees + EngineUtil.rotationToDegrees(engine.rotationFixedOffset)) % 360;
        if (newOrientation != engine.orientation) {
            engine.orientation = newOrientation;
            OrcTrace.info("RtcEngineImpl_J", "orientationChanged -> " + engine.orientation);
            if (engine.videoEngine != null) {
                engine.videoEngine.setRotation(engine.orientation);
            }
        }
    }

    /**
     * Device event codes 1 to 5 become 3001 to 3005; any other code becomes 0.
     */
    static int toVideoEventCode(int event) {
        int code;
        switch (event) {
            case 1:
                code = 3001;
                break;
            case 2:
                code = 3002;
                break;
            case 3:
                code = 3003;
                break;
            case 4:
                code = 3004;
                break;
            case 5:
                code = 3005;
                break;
            default:
                code = 0;
                break;
        }
        return code;
    }

    /**
     * Codes 1 to 5 become 1001 to 1005, 10 becomes 1110 and 11 becomes 1111; anything else becomes
     * 0.
     */
    static int toAudioEventCode(int event) {
        int code;
        switch (event) {
            case 1:
                code = 1001;
                break;
            case 2:
                code = 1002;
                break;
            case 3:
                code = 1003;
                break;
            case 4:
                code = 1004;
                break;
            case 5:
                code = 1005;
                break;
            case 10:
                code = 1110;
                break;
            case 11:
                code = 1111;
                break;
            default:
                code = 0;
                break;
        }
        return code;
    }

    /**
     * 直播模式下多人时限制发送帧率
     */
    private void adjustLiveFrameRate() {
        if (this.isLiveMode()) {
            // remoteUsers includes the local user, so a size above 1 means someone else is
            // present. Then a configured rate above 15 is capped at 15. When alone, the configured
            // rate is restored. Example: a rate of 24 with two entries gives 15.
            if (this.remoteUsers.size() > 1) {
                if (this.frameRate > 15) {
                    this.videoEngine.setFrameRate(15);
                }
            } else {
                this.videoEngine.setFrameRate(this.frameRate);
            }
        }
    }

    /**
     * While running, it removes one user: voice playout, receiving and channel, then video
     * rendering, receiving and channel. Then it forgets the user, recomputes the live frame rate,
     * and notifies the handler directly.
     */
    @Override
    public final synchronized void onUserLeave(long userId, int reason) {
        OrcTrace.info("RtcEngineImpl_J", "onUserLeave->" + userId + " #" + reason);
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            this.stopVoicePlayout(userId);
            this.stopVoiceReceiving(userId);
            this.deleteVoiceChannel(userId);
            this.stopVideoRendering(userId);
            this.stopVideoReceive(userId);
            this.deleteVideoChannel(userId);
            this.remoteUsers.remove(Long.valueOf(userId));
            this.signalSender.removeUser(userId);
            this.adjustLiveFrameRate();
            OrcTrace.info("RtcEngineImpl_J", "user remained->" + this.remoteUsers.size());
            if (this.eventHandler != null) {
                this.eventHandler.onUserLeave(userId, reason);
            }
        }
    }

    @Override
    public final void onFrameResolutionChanged(long userId, int width, int height, int angle) {
        OrcTrace.info("RtcEngineImpl_J", "onFrameResolutionChanged->" + userId + "#" + width + "x" + height + ":" + angle);
        this.mainHandler.post(new ResolutionChangedTask(this, userId, width, height, angle));
    }

    @Override
    public final void onVideoDeviceEvent(long userId, int event, String extra) {
        OrcTrace.info("RtcEngineImpl_J", "onVideoDeviceEvent->" + userId + "#" + event + "#" + extra);
        this.mainHandler.post(new VideoDeviceEventTask(this, event, extra));
    }

    /**
     * Before establishment the user is parked in pendingUsers. While running, a new user is
     * recorded with its protocol version; a known user rejoining has its old voice and video
     * channels torn down first. Either way playout and receiving are started and the handler is
     * notified. Finally all local status goes to that user alone.
     */
    @Override
    public final synchronized void onUserJoin(long userId, NetUserInfo userInfo) {
        OrcTrace.info("RtcEngineImpl_J", "onUserJoin->" + userId + ", " + userInfo.toString());
        if (!this.callEstablished) {
            this.pendingUsers.put(userId, userInfo);
            OrcTrace.info("RtcEngineImpl_J", "pending user");
        } else if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else {
            // On a rejoin the existing RemoteUser entry is kept, so the protocol version recorded
            // at first join stays in use.
            if (this.remoteUsers.containsKey(userId)) {
                this.videoEngine.stopRendering(userId);
                this.videoEngine.stopReceiving(userId);
                this.videoEngine.removeChannel(userId);
                this.voiceEngine.stopPlayoutChannel(userId);
                this.voiceEngine.stopReceiving(userId);
                this.voiceEngine.deleteChannel(userId);
                if (this.signalSender != null) {
                    this.signalSender.removeUser(userId);
                }
            } else {
                RemoteUser user = new RemoteUser();
                user.userId = userId;
                user.protocolVersion = userInfo.protocolVersion;
                this.remoteUsers.put(userId, user);
            }
            this.startVoicePlayout(userId);
            this.startVideoReceive(userId);
            this.adjustLiveFrameRate();
            if (this.eventHandler != null) {
                this.eventHandler.onUserJoined(userId);
            }
            this.sendSignal(SignalSender.SignalType.SYNC_ALL_STATUS, userId);
        }
    }

    @Override
    public final void onConnectedServer(NetConnectInfo info) {
        // Both flags are consumed atomically, so only the first callback after a join or a
        // reconnect is handled; duplicates are ignored.
        boolean connected = this.connecting.compareAndSet(true, false);
        boolean reconnected = this.reconnecting.compareAndSet(true, false);
        if (connected || reconnected) {
            OrcTrace.info("RtcEngineImpl_J", "onConnectedServer->" + info.toString());
            if (this.status.get() != 3) {
                OrcTrace.info("RtcEngineImpl_J", "status not running");
            } else {
                // The first connection is always reported. A reconnect is reported only when its
                // code is not 200.
                if (this.eventHandler != null && (!reconnected || info.code != 200)) {
                    this.eventHandler.onJoinedChannel(info.code, info.detail, info.extra);
                }
                // 多人模式下连接成功即视为会话建立
                if (this.multiMode && info.code == 200) {
                    NetCallInfo callInfo = new NetCallInfo();
                    callInfo.audioCodec = AudioDeviceManager.getRateIndex(this.multiMode);
                    callInfo.videoCodec = 5;
                    callInfo.decodeResolution = EngineUtil.getDefaultQuality(this.multiMode);
                    callInfo.localProtocolVersion = Netlib.version();
                    callInfo.remoteProtocolVersion = Netlib.version();
                    callInfo.resolutionIndex = 0;
                    callInfo.packetType = 2;
                    this.onCallEstablished(callInfo);
                }
            }
        }
    }

    @Override
    public final void sendAudioPacket(byte[] data, int size, int type) {
        // Audio and video output go to the network library only while the net engine state is 1;
        // otherwise packets are dropped.
        if (this.netEngine != null && this.netEngine.state.get() == 1) {
            Netlib.sendAudio(data, size, type);
        }
    }

    @Override
    public final void sendVideoPacket(byte[] data, int size, int type) {
        if (this.netEngine != null && this.netEngine.state.get() == 1) {
            Netlib.sendVideo(data, size, type);
        }
    }

    @Override
    public final void onSelfLeave() {
        OrcTrace.info("RtcEngineImpl_J", "onSelfLeave");
        if (this.eventHandler != null) {
            this.eventHandler.onLeaveChannel();
        }
    }

    @Override
    public final void requestRemoteKeyFrame(long userId) {
        // Key-frame requests are limited in one-to-one calls. The minimum gap is (networkLevel +
        // 1) seconds; for example, level 2 allows one request every 3000 ms. Multi mode never
        // sends them.
        if (!this.multiMode && SystemClock.elapsedRealtime() - this.lastKeyFrameTime > (this.networkLevel + 1) * 1000) {
            this.sendSignal(SignalSender.SignalType.REQ_VIDEO_KEY_FRAME, userId);
            OrcTrace.info("RtcEngineImpl_J", "request remote key frame!");
            this.lastKeyFrameTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final void onDeviceNotice() {
        this.mainHandler.post(new DeviceNoticeTask(this));
    }

    @Override
    public final void onProtocolIncompatible(int version) {
        OrcTrace.info("RtcEngineImpl_J", "onProtocolIncompatible->" + version);
        // Forwarded directly, and only while running.
        if (this.status.get() != 3) {
            OrcTrace.info("RtcEngineImpl_J", "status not running");
        } else if (this.eventHandler != null) {
            this.eventHandler.onProtocolIncompatible(version);
        }
    }

    @Override
    public final synchronized int getRole() {
        return this.userRole;
    }

    @Override
    public final synchronized boolean localAudioStreamMuted() {
        // Reads the native engine's state; when the engine cannot be locked, it reports false.
        boolean muted = false;
        VoiceEngineController controller = this.voiceEngine;
        if (controller.engine.lock(false)) {
            VoiceEngineNative engine = controller.engine;
            muted = engine.isMute(engine.handle);
        }
        controller.engine.release();
        return muted;
    }

    @Override
    public final synchronized boolean localVideoStreamMuted() {
        // Returns the stored flag, which can differ from the camera state before the call is
        // established.
        return this.localVideoMuted;
    }
}
