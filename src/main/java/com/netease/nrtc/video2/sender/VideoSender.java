/*
 * Captures camera frames, sends them through a native encoder, and packs each encoded frame by
 * protocol version before passing it to the RtcEngine. A "sender" HandlerThread runs the native
 * work. postToSenderThread puts a task at the front of that thread's queue and blocks until it has
 * run, while postTask queues listener notifications and returns at once. Setters store
 * configuration under several small locks and mark changes with flags such as codecChanged and
 * sizeChanged. registerCodec, applyFrameRate and onEncoded must run on the thread that
 * frameCounter checks. startSend and stopSend open and close the camera, and dispose ends the
 * sender thread.
 */
package com.netease.nrtc.video2.sender;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

import com.netease.nrtc.engine.AudioDeviceManager;
import com.netease.nrtc.engine.EngineUtil;
import com.netease.nrtc.engine.RtcEngine;
import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.NetworkUtil;
import com.netease.nrtc.util.VideoResolution;
import com.netease.nrtc.util.bitrate.BitrateManager;
import com.netease.nrtc.util.bitrate.BitrateRange;
import com.netease.nrtc.util.thread.ThreadChecker;
import com.netease.nrtc.video2.CaptureEvents;
import com.netease.nrtc.video2.EncodedFrame;
import com.netease.nrtc.video2.FrameRateController;
import com.netease.nrtc.video2.VideoEngine;
import com.netease.nrtc.video2.VideoNative;
import com.netease.nrtc.video2.callback.VideoCallback;
import com.netease.nrtc.video2.capture.CameraEnumerator;
import com.netease.nrtc.video2.capture.CameraVideoCapturer;
import com.netease.nrtc.video2.capture.CapturerObserver;
import com.netease.nrtc.video2.capture.SurfaceTextureHelper;
import com.netease.nrtc.video2.capture.SurfaceTextureHelperFactory;
import com.netease.nrtc.video2.capture.VideoCapturer;
import com.netease.nrtc.video2.capture.camera.CameraCapturer;
import com.netease.nrtc.video2.codec.CodecConfig;
import com.netease.nrtc.video2.codec.FramePacker;
import com.netease.nrtc.video2.render2.RendererEvents;
import com.netease.nrtc.video2.render2.VideoRenderBase;
import com.netease.nrtc.video2.render2.VideoRenderer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视频发送器。负责视频采集，编码及发送。
 */
public final class VideoSender
        extends BaseVideoSender
        implements BitrateManager.Callback,
        CaptureEvents, VideoEngine.Callback, RendererEvents {
    /**
     * 视频发送器。
     *
     * @param context  上下文
     * @param engine   引擎
     * @param listener 监听者
     */
    public VideoSender(Context context,
                       RtcEngine engine,
                       VideoCallback listener) {
        // Java monitors are reentrant, so the nested stateLock inside postToSenderThread does not
        // block here. The constructor waits until SenderInitTask has finished on the new thread.
        synchronized (stateLock) {
            this.context = context;
            this.engine = engine;
            this.listener = listener;
            frameHolder = new FrameRateController();
            packer = new FramePacker();
            senderThread = new HandlerThread("sender", Process.THREAD_PRIORITY_URGENT_DISPLAY);
            senderThread.start();
            senderHandler = new Handler(senderThread.getLooper());
            frameCounter = new ThreadChecker();
            // Both frame slots start free, and acquireFrameSlot hands them out one at a time.
            Arrays.fill(slotFree, true);
            nativeEngine = new VideoNative();
            postToSenderThread(new SenderInitTask(this));
        }
    }

    @Override
    public final void onEncoderReset() {
        postTask(new EncoderResetTask(this));
    }

    @Override
    public final void setBitrate(int bitrateKbps) {
        // registerCodec reuses the stored value as its starting bitrate. The native change happens
        // later on the sender thread, so this method returns without waiting.
        synchronized (lock) {
            this.bitrate = bitrateKbps;
            OrcTrace.info(TAG, "set bitrate -> " + bitrateKbps);
        }
        postTask(new SetBitrateTask(this, bitrateKbps));
    }

    @Override
    public final void changeCaptureSize(int captureWidth, int captureHeight) {
        // The capture format is changed only when a dimension differs, for example 640x480 to
        // 640x360, and the current frameRate is reused. The send state is then reset to 1 and the
        // trace window reopens.
        synchronized (sizeLock) {
            if (captureWidth != this.captureWidth || captureHeight != this.captureHeight) {
                // 尺寸变化了，刷新采集格式
                applyCaptureFormat(captureWidth, captureHeight, frameRate);
            }
            this.captureWidth = captureWidth;
            this.captureHeight = captureHeight;
        }
        resetSendState();
        resetFrameCount();
    }

    @Override
    public final void notifySize(int reason, int errorCode, int bandwidth) {
        // The three values are forwarded in order without being checked.
        postTask(new NotifySizeTask(this, reason, errorCode, bandwidth));
    }

    @Override
    public final void onNativeError(long errorCode) {
        // Unlike the notify methods, the error task jumps to the front of the sender queue, and
        // the caller blocks until it has run.
        postToSenderThread(new NativeErrorTask(this, errorCode));
    }

    @Override
    public final void onStartResult(long channelId, boolean success, String sessionId) {
        // The channelId argument is not forwarded. NotifyStartTask reads the current channel id
        // when it runs.
        postTask(new NotifyStartTask(this, success, sessionId));
    }

    @Override
    public final void setRemoteFitSize(VideoResolution resolution) {
        // A null resolution is accepted and logged as "null". sizeChanged is raised on every call,
        // even when the resolution is unchanged.
        synchronized (lock) {
            fitSize = resolution;
            sizeChanged = true;
            OrcTrace.info(TAG, "set remote fit size -> " + (resolution == null ? "null" : resolution.toString()));
        }
    }

    @Override
    public final void setSendEnabled(boolean enable) {
        // onEncoded reads this flag on every frame. While it is false, frames are still copied and
        // traced but are not packed or sent.
        synchronized (sendLock) {
            OrcTrace.info(TAG, " enable sending -> " + enable);
            sendEnabled = enable;
        }
    }


    @Override
    public final void startSend(boolean isFront, int captureWidth, int captureHeight, int fps) {
        OrcTrace.info(TAG, "start : "
                + (isFront ? "front" : "back")
                + captureWidth + "x" + captureHeight + "@" + fps);
        // 检查是否正在捕捉
        synchronized (capturerLock) {
            // A second start while a capturer exists is only logged and ignored, so stopSend must
            // come first.
            if (capturer != null) {
                OrcTrace.error(TAG, "startSend : Capturer is running!");
                return;
            }
        }
        // 保存配置
        synchronized (sizeLock) {
            // The configuration is saved before the camera opens, so changeCaptureSize and
            // setFrameRate work from these values.
            this.captureWidth = captureWidth;
            this.captureHeight = captureHeight;
            this.frameRate = fps;
        }
        // 打开摄像头
        synchronized (capturerLock) {
            // getCameraName is asked for index 1 for the front camera and 0 for the back camera.
            String name = AudioDeviceManager.getCameraName(isFront ? 1 : 0);
            OrcTrace.info(TAG, "startSend on camera : " + name);
            try {
                // If construction fails, capturer stays null, and the check below turns that into
                // a DisableSendTask.
                capturer = new CameraCapturer(name, cameraListener, false);
            } catch (Exception e) {
                OrcTrace.error(TAG, e.getMessage());
            }
            // 初始化并开始采集
            if (capturer != null) {
                try {
                    // The SurfaceTextureHelper is built on its own "capturer" thread.
                    // invokeAtFrontUninterruptibly runs the factory on that handler and hands back
                    // the result.
                    HandlerThread thread = new HandlerThread("capturer");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    SurfaceTextureHelperFactory helperFactory = new SurfaceTextureHelperFactory(null, handler, "capturer");
                    capturerHandle = (SurfaceTextureHelper) EngineUtil.invokeAtFrontUninterruptibly(handler, helperFactory);
                    capturer.initialize(capturerHandle, context, frameListener);
                    // 开始接收数据
                    capturer.startCapture(captureWidth, captureHeight, fps);
                } catch (Exception e) {
                    // Any failure during initialization or start rolls back both the capturer and
                    // the texture helper, so a later startSend can try again.
                    capturer.dispose();
                    capturer = null;
                    if (capturerHandle != null) {
                        capturerHandle.dispose();
                    }
                    capturerHandle = null;
                    OrcTrace.error(TAG, e.getMessage());
                }
            }
            // The listener hears onCapturerStarted(false) asynchronously. Frame pacing, the
            // bitrate callback and the start time are not set up.
            if (capturer == null) {
                // 未开启成功，通知上层
                postTask(new DisableSendTask(this));
                return;
            }
        }
        // 设置发送帧率
        frameHolder.setFrameRate(fps);
        // 注册码率管理回调
        BitrateManager.getInstance().registerCallback(this, true);
        synchronized (timeLock) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final void onConditionChanged(boolean screen, boolean network, boolean power) {
        // Only a screen or power change resets the bitrate to the manager's default. A
        // network-only change has no effect here.
        if (screen || power) {
            BitrateRange range = BitrateManager.getInstance().getBitrateRange();
            setBitrate(range.defaultBitrate);
        }
    }

    @Override
    public final boolean setupRenderer(VideoRenderBase view, boolean isMirror, int scalingType) {
        // Returns false once dispose has cleared senderHandler.
        synchronized (stateLock) {
            if (senderHandler == null) {
                return false;
            }
        }
        synchronized (rendererLock) {
            // An already-attached view throws unless this sender holds a canvas and the view's
            // attached id equals the channel id. In that case only mirror and scaling are updated,
            // without rebuilding the renderer.
            if (view != null && view.attached()) {
                if (canvas == null) {
                    throw new RuntimeException("the canvas already attached a user");
                }
                if (view.attachedId() != getChannelId()) {
                    throw new RuntimeException("A render already exists");
                }
                // 同一个画布已经绑定当前发送者，只更新mirror和缩放方式
                canvas.setMirror(isMirror);
                canvas.setScalingType(EngineUtil.toScalingType(scalingType));
                return true;
            }

            if (view != null) {
                // tryAttachId fails when the view is bound to another id, and the current canvas
                // is then kept.
                if (!view.tryAttachId(getChannelId())) {
                    OrcTrace.error(TAG, getChannelId(), "try attach id error");
                    return false;
                }
                view.init(null, this);
                view.setMirror(isMirror);
                view.setScalingType(EngineUtil.toScalingType(scalingType));
                // The previous canvas is released before the new view replaces it.
                if (canvas != null) {
                    canvas.release();
                    canvas = null;
                }
                canvas = view;
            } else {
                // A null view only releases the current canvas, and UpdateRendererTask then leaves
                // native rendering detached.
                if (canvas != null) {
                    canvas.release();
                    canvas = null;
                }
            }
        }
        // The renderer is rebuilt on the sender thread, and this call waits for it to finish.
        postToSenderThread(new UpdateRendererTask(this));
        return true;
    }

    @Override
    public final void onFirstFrame() {
        postTask(new NotifyRenderTask(this));
    }

    @Override
    public final void setDeviceOrientation(int orientation) {
        // onEncoded reads this angle for every frame. Protocol 2 maps it to a rotation code from 0
        // to 3.
        synchronized (orientationLock) {
            this.orientation = orientation;
            OrcTrace.info(TAG, "device orientation->" + orientation);
        }
    }

    @Override
    public final void resetCodecIfNeeded() {
        // Compares the current codec with the one selectCodec picks for the present encode size.
        // Only a difference raises codecChanged.
        synchronized (lock) {
            if (codec != EngineUtil.selectCodec(context, encodeWidth, encodeHeight)) {
                codecChanged = true;
                OrcTrace.info(TAG, "reset video codec");
            }
        }
        resetFrameCount();
    }

    @Override
    public final void setProtocolVersion(int protocolVersion) {
        // Selects the packing used by onEncoded, which handles versions 0, 1 and 2. Any version
        // above 0 also allows layer-based important frames.
        synchronized (lock) {
            OrcTrace.info(TAG, "set protocol ver -> " + protocolVersion);
            this.protocolVersion = protocolVersion;
        }
    }

    @Override
    public final void setChannelId(long id) {
        OrcTrace.info(TAG, "setChannelId->" + id);
        synchronized (channelLock) {
            channelId = id;
        }
    }

    @Override
    public final void setRenderEnabled(boolean enable) {
        // refreshRender posts nothing while this flag is false.
        synchronized (renderLock) {
            OrcTrace.info(TAG, " enable rending -> " + enable);
            renderEnabled = enable;
        }
    }

    @Override
    public final boolean isSendEnabled() {
        synchronized (sendLock) {
            return sendEnabled;
        }
    }

    @Override
    public final void setFormat(int format) {
        synchronized (lock) {
            // codecChanged is raised only when the format actually changes. Repeating the same
            // value only logs it.
            if (this.format != format) {
                this.format = format;
                codecChanged = true;
            }
            OrcTrace.info(TAG, "set format -> " + format);
        }
    }

    @Override
    public final void setAutoCrop(boolean enable) {
        synchronized (lock) {
            // sizeChanged is set only when the crop mode flips.
            if (autoCrop != enable) {
                sizeChanged = true;
            }
            autoCrop = enable;
        }
        OrcTrace.info(TAG, "set video auto crop->" + enable);
    }

    @Override
    public final void stopSend() {
        OrcTrace.info(TAG, "stop");
        // 注销码率管理回调
        BitrateManager.getInstance().registerCallback(this, false);
        synchronized (capturerLock) {
            if (capturer == null) {
                OrcTrace.error(TAG, "stopSend : capturer is null");
            } else {
                try {
                    // An InterruptedException from stopCapture is printed, and disposal still
                    // continues.
                    capturer.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                capturer.dispose();
                capturer = null;
            }
            if (capturerHandle != null) {
                capturerHandle.dispose();
                capturerHandle = null;
            }
        }
    }

    @Override
    public final void reportFormat(int fmt) {
        postTask(new ReportFormatTask(this, fmt));
    }

    @Override
    public final void switchCamera() {
        OrcTrace.info(TAG, "switchCamera");
        synchronized (capturerLock) {
            // With no capturer, the listener gets onError with code 11. A capturer that is not a
            // CameraVideoCapturer is left unchanged.
            if (capturer == null) {
                if (listener != null) {
                    String msg = "switchCamera : capturer is null";
                    listener.onError(getChannelId(), 11, msg);
                }
            } else if (capturer instanceof CameraVideoCapturer) {
                ((CameraVideoCapturer) capturer).switchCamera(switchListener);
            }
        }
    }

    @Override
    public final void setFrameRate(int fps) {
        // While running, the limit is bitrateConfig.maxFramerate when one is set, and otherwise
        // the stored frameRate. Example: with a limit of 15, a new fps of 24 reformats capture to
        // 24, while an fps of 10 only lowers the target.
        if (!running.get()) {
            // 未运行时只记录帧率
            synchronized (sizeLock) {
                this.frameRate = fps;
            }
        } else {
            // 帧率超过当前上限时需要重新设置采集格式
            int encodeFrameRate;
            synchronized (sizeLock) {
                encodeFrameRate = frameRate;
            }
            synchronized (configLock) {
                if (bitrateConfig != null) {
                    encodeFrameRate = bitrateConfig.maxFramerate;
                }
            }
            synchronized (sizeLock) {
                if (fps > encodeFrameRate) {
                    applyCaptureFormat(captureWidth, captureHeight, fps);
                }
                frameRate = fps;
            }
            // Pacing, the encoder rate through FrameRateUpdateTask, the send state and the trace
            // window are all refreshed after the new rate is stored.
            frameHolder.setFrameRate(fps);
            postTask(new FrameRateUpdateTask(this));
            resetSendState();
            resetFrameCount();
        }
    }

    @Override
    public final void dispose() {
        OrcTrace.info(TAG, "dispose");
        // A second call returns here. DisposeTask runs and is awaited before senderHandler is
        // cleared, and after that postTask and postToSenderThread do nothing.
        synchronized (stateLock) {
            if (senderHandler == null) {
                return;
            }
            postToSenderThread(new DisposeTask(this));
            senderHandler = null;
        }
        // 彻底停止handler线程
        senderThread.quit();
        // 释放渲染器
        synchronized (rendererLock) {
            // The Java renderer is disposed on the caller's thread, after DisposeTask has already
            // detached it from the native engine.
            if (renderer != null) {
                renderer.dispose();
                renderer = null;
            }
            if (canvas != null) {
                canvas.release();
                canvas = null;
            }
        }
        synchronized (capturerLock) {
            if (capturer != null) {
                try {
                    capturer.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                capturer.dispose();
                capturer = null;
            }
            if (capturerHandle != null) {
                capturerHandle.dispose();
            }
        }
        // sentFrames counts only frames handed to a non-null engine.
        OrcTrace.info(TAG, "statistics -> (send:"
                + sentFrames + ")");
    }

    @Override
    public final boolean isFrontCamera() {
        synchronized (cameraLock) {
            return AudioDeviceManager.isFrontCamera(cameraId);
        }
    }

    @Override
    public final int getCameraId() {
        synchronized (cameraLock) {
            return cameraId;
        }
    }

    @Override
    public final boolean isHardwareCodec() {
        synchronized (lock) {
            return EngineUtil.isHardwareCodec(codec);
        }
    }

    @Override
    public final boolean refreshRender() {
        // Short-circuits, so nothing is posted while rendering is disabled. Otherwise it returns
        // whether the handler accepted the task, which is false after dispose.
        return isRenderingEnabled() && postTask(new RenderFrameTask(this));
    }

    @Override
    public final int getResolutionLevel() {
        // Prefers the encode size and falls back to the capture size when the encode area is zero.
        // For example, encode 0x0 with capture 1280x720 is rated as 1280x720.
        int w = 0, h = 0;
        synchronized (lock) {
            if (encodeWidth * encodeHeight > 0) {
                w = encodeWidth;
                h = encodeHeight;
            }
        }
        if (w * h == 0) {
            synchronized (sizeLock) {
                w = captureWidth;
                h = captureHeight;
            }
        }
        return EngineUtil.getResolutionLevel(w, h);
    }

    @Override
    public final boolean isRunning() {
        return running.get();
    }

    @Override
    public final int onEncoded(ByteBuffer data, int length, byte keyFrame,
                               byte temporalLayerId, long time, long encodeTime) {
        // The native buffer is copied into a reusable heap buffer that grows to the source
        // capacity and never shrinks. frame.data points at that backing array, so the next
        // callback overwrites it.
        frameCounter.checkIsOnValidThread();
        // 拷贝数据区
        if (encodeBuffer == null ||
                encodeBuffer.capacity() < data.capacity()) {
            encodeBuffer = ByteBuffer.allocate(data.capacity());
        }
        // Both buffers are rewound so the whole source is copied from position zero.
        data.rewind();
        encodeBuffer.rewind();
        encodeBuffer.put(data);
        frame.length = length;
        frame.data = encodeBuffer.array();
        // 包装为帧
        frame.keyFrame = keyFrame;
        frame.temporalLayer = temporalLayerId;
        frame.timestamp = time;
        long encodeEndTime = SystemClock.elapsedRealtime();
        // 允许发送时封包并发送
        if (isSendEnabled()) {
            frameCounter.checkIsOnValidThread();
            // 计算PID
            if (frame.keyFrame == 1) {
                // pictureId advances only on key frames and wraps from 126 back to 0, so it stays
                // within 0 to 126 in a signed byte. For example, the 127th key frame after start
                // gets 0.
                pictureId++;
                if (pictureId == 127) {
                    pictureId = 0;
                }
            }
            frame.pictureId = pictureId;
            // 配置标志位
            frame.flags = protocolFlags;
            // 重设置发送标志位
            frame.important = false;
            // 设置方向
            frame.orientation = getOrientation();
            // 关键帧，或标志位开启时的0、1层帧，标记为重要帧
            if (frame.keyFrame == 1 || (protocolVersion > 0 && (protocolFlags & 1) != 0 &&
                    (frame.temporalLayer == 0 || frame.temporalLayer == 1))) {
                frame.important = true;
            }
            // 对齐分配数据
            if (sendBuffer == null ||
                    sendBuffer.length < frame.data.length + 24) {
                // Sized to the data length plus 24, the largest header written below, and it only
                // ever grows.
                sendBuffer = ByteBuffer.allocateDirect(frame.data.length + 24).array();
            }
            // 按协议版本封包
            int packedLength;
            // Version 0 writes length, timestamp and int width and height ahead of the payload.
            // Versions 1 and 2 write 24, timestamp, short dimensions, picture id, key flag and
            // layer, then a zero byte for version 1 or a rotation code for version 2, and finally
            // the flags.
            switch (protocolVersion) {
                case 0: {
                    int packetSize = frame.length + 20;
                    if (packer.buffer.capacity() < packetSize) {
                        packer.buffer = ByteBuffer.allocateDirect(packetSize);
                    }
                    packer.writer.reset(packer.buffer.array());
                    packer.writer.put(frame.length).put(frame.timestamp);
                    packer.writer.put(frame.width).put(frame.height);
                    packer.writer.put(frame.data, frame.length);
                    packedLength = packer.writer.writeTo(sendBuffer);
                    break;
                }
                case 1: {
                    int packetSize = frame.length + 24;
                    if (packer.buffer.capacity() < packetSize) {
                        packer.buffer = ByteBuffer.allocateDirect(packetSize);
                    }
                    packer.writer.reset(packer.buffer.array());
                    packer.writer.put(24).put(frame.timestamp);
                    packer.writer.put((short) frame.width).put((short) frame.height);
                    packer.writer.put(frame.pictureId).put(frame.keyFrame);
                    packer.writer.put(frame.temporalLayer).put((byte) 0);
                    packer.writer.put(frame.flags);
                    packer.writer.put(frame.data, frame.length);
                    packedLength = packer.writer.writeTo(sendBuffer);
                    break;
                }
                case 2: {
                    int packetSize = frame.length + 24;
                    if (packer.buffer.capacity() < packetSize) {
                        packer.buffer = ByteBuffer.allocateDirect(packetSize);
                    }
                    packer.writer.reset(packer.buffer.array());
                    packer.writer.put(24).put(frame.timestamp);
                    packer.writer.put((short) frame.width).put((short) frame.height);
                    packer.writer.put(frame.pictureId).put(frame.keyFrame);
                    packer.writer.put(frame.temporalLayer);
                    // 方向角度转换为 0~3
                    int rotationCode;
                    // For example, 270 maps to 3. 360 counts as 0, and any other angle also falls
                    // back to 0.
                    switch (frame.orientation) {
                        case 0:
                        case 360:
                            rotationCode = 0;
                            break;
                        case 90:
                            rotationCode = 1;
                            break;
                        case 180:
                            rotationCode = 2;
                            break;
                        case 270:
                            rotationCode = 3;
                            break;
                        default:
                            rotationCode = 0;
                            break;
                    }
                    packer.writer.put((byte) rotationCode);
                    packer.writer.put(frame.flags);
                    packer.writer.put(frame.data, frame.length);
                    packedLength = packer.writer.writeTo(sendBuffer);
                    break;
                }
                default:
                    // Unknown versions produce a packed length of -1.
                    packedLength = -1;
                    break;
            }
            if (engine != null) {
                // Important frames are sent with priority value 2, and all other frames with 0.
                engine.sendVideoData(sendBuffer, packedLength, frame.important ? 2 : 0);
                sentFrames++;
            }
        }
        // 记录跟踪信息
        if (traceCount.get() < 8) {
            // While fewer than 8 lines have been logged, every 20th callback logs one line.
            // resetFrameCount reopens this window. toSendTime subtracts EngineUtil.clockOffset
            // from the frame timestamp before comparing it with elapsedRealtime.
            if (logCounter++ % 20 == 0) {
                long endTime = SystemClock.elapsedRealtime();
                long sendTime = endTime - encodeEndTime;
                long toSendTime = endTime - time - EngineUtil.clockOffset;
                OrcTrace.info(TAG, "trace Frame to send:" + toSendTime
                        + " encTime:" + encodeTime
                        + " sendTime:" + sendTime
                        + " keyFrame:" + (keyFrame == 1));
                traceCount.incrementAndGet();
            }
        }
        // Always returns 0, whether the frame was sent or not.
        return 0;
    }

    public final boolean isRenderingEnabled() {
        synchronized (renderLock) {
            return renderEnabled;
        }
    }

    void releaseFrameSlot(int index) {
        synchronized (slotLock) {
            // Out-of-range indexes are ignored, including the -1 returned by a failed acquire.
            if (index >= 0 && index < 2) {
                slotFree[index] = true;
            }
        }
    }

    /**
     * Callers such as changeCaptureSize and setFrameRate hold sizeLock, so the nesting order is
     * sizeLock then capturerLock, which nothing in this class takes in reverse. A null capturer is
     * only logged.
     */
    private void applyCaptureFormat(int width, int height, int fps) {
        synchronized (capturerLock) {
            if (capturer == null) {
                OrcTrace.error(TAG, "changeCaptureFormat : Capturer is null!");
            } else {
                // 调整摄像头采集格式
                capturer.changeCaptureFormat(width, height, fps);
            }
        }
    }

    void applyFrameRate() {
        // 编码帧率调整
        frameCounter.checkIsOnValidThread();
        // Uses the rate already capped by getTargetFrameRate. For codec 1, the new rate takes
        // effect only through re-registration via codecChanged.
        int fps = getTargetFrameRate();
        synchronized (lock) {
            if (codec == 1) {
                // 该编码器需要重新注册编码器
                codecChanged = true;
            } else {
                // 调整编码器帧率
                nativeEngine.setFramerate(nativeEngine.nativeHandle, fps);
            }
        }
    }

    long getChannelId() {
        synchronized (channelLock) {
            return channelId;
        }
    }

    /**
     * Returns the requested rate capped by bitrateConfig.maxFramerate when a config exists. For
     * example, 30 requested with a maximum of 20 gives 20, while 15 stays 15. The two locks are
     * taken one after the other, never nested.
     */
    int getTargetFrameRate() {
        int fps;
        synchronized (sizeLock) {
            fps = frameRate;
        }
        synchronized (configLock) {
            if (bitrateConfig != null) {
                if (fps > bitrateConfig.maxFramerate) {
                    fps = bitrateConfig.maxFramerate;
                }
            }
        }
        return fps;
    }

    int registerCodec() {
        frameCounter.checkIsOnValidThread();
        int webrtcCodecType;
        int framrate = getTargetFrameRate();
        // 配置编码
        synchronized (lock) {
            // 重设置编码器
            codec = EngineUtil.selectCodec(context, encodeWidth, encodeHeight);
            // 通知码率管理器编码器重置
            BitrateManager.getInstance().onCodecChanged(codec);
            // Network types 1 and 2 map to 0, types 3 and 4 map to 1, and everything else maps to
            // 2, which becomes the native codec type argument.
            switch (NetworkUtil.getNetworkType()) {
                case 1:
                case 2:
                    webrtcCodecType = 0;
                    break;
                case 3:
                case 4:
                    webrtcCodecType = 1;
                    break;
                default:
                    webrtcCodecType = 2;
                    break;
            }
            String config = "";
            // Only codec 1 with a protocol version above 0 sets protocolFlags to 1 and builds a
            // config string. Otherwise the config stays empty and protocolFlags keeps its earlier
            // value.
            if (protocolVersion > 0 && codec == 1) {
                protocolFlags = 1;
                CodecConfig configBuilder = new CodecConfig();
                configBuilder.mode = 4;
                configBuilder.frameCount = 16;
                configBuilder.interval = -1;
                config = configBuilder.build();
            }
            // 配置与码率相关的东西
            BitrateRange range = BitrateManager.getInstance().getBitrateRange();
            // A stored 0 takes the range default, and anything below the range minimum is raised
            // to it. For example, 0 with a default of 600 gives 600, and 100 with a minimum of 200
            // gives 200. No upper limit is applied here.
            this.bitrate = (this.bitrate == 0) ? range.defaultBitrate : this.bitrate;
            if (this.bitrate < range.minBitrate) {
                this.bitrate = range.minBitrate;
            }
            return nativeEngine.registerSendCodec(nativeEngine.nativeHandle, codec,
                    encodeWidth, encodeHeight, framrate, bitrate, 5242880,
                    webrtcCodecType, config);
        }
    }

    private int getOrientation() {
        synchronized (orientationLock) {
            return orientation;
        }
    }

    /**
     * Posts at the front of the queue so the task runs ahead of queued notifications, then blocks
     * uninterruptibly until LatchedTask counts down. After dispose it returns without running the
     * task. It must not be called from the sender thread, because it would then wait on a task
     * queued behind itself.
     */
    private void postToSenderThread(Runnable task) {
        CountDownLatch latch = new CountDownLatch(1);
        synchronized (stateLock) {
            if (senderHandler == null) {
                return;
            }
            senderHandler.postAtFrontOfQueue(new LatchedTask(this, task, latch));
        }
        EngineUtil.awaitUninterruptibly(latch);
    }

    boolean postTask(Runnable task) {
        synchronized (stateLock) {
            // Returns false after dispose or when Handler.post fails, and never waits for the task
            // to run.
            return senderHandler != null && senderHandler.post(task);
        }
    }

    private void resetFrameCount() {
        // Reopens the 8-line trace window used by onEncoded.
        traceCount.set(0);
    }

    private void resetSendState() {
        synchronized (timeLock) {
            sendState = 1;
        }
    }

    /**
     * Returns the lowest free index of the two slots, or -1 when both are taken. A slot stays
     * taken until releaseFrameSlot frees it.
     */
    int acquireFrameSlot() {
        synchronized (slotLock) {
            for (int index = 0; index < 2; index++) {
                if (slotFree[index]) {
                    slotFree[index] = false;
                    return index;
                }
            }
        }
        return -1;
    }

    private static final String TAG = "VideoSender_J";
    // 捕获数据监听
    private int captureWidth;
    private int captureHeight;
    /**
     * The requested capture and encode rate, guarded by sizeLock. getTargetFrameRate caps it with
     * bitrateConfig.
     */
    int frameRate;
    private int logCounter = 0;
    private AtomicInteger traceCount = new AtomicInteger(0);
    private VideoCapturer capturer;
    private SurfaceTextureHelper capturerHandle;
    private final Object capturerLock = new Object();
    private CapturerObserver frameListener = new SenderCapturerObserver(this);
    private CameraVideoCapturer.CameraEventsHandler cameraListener = new SenderCameraEvents(this);
    private CameraVideoCapturer.CameraSwitchHandler switchListener = new SenderCameraSwitchHandler(this);
    // 编码发送
    VideoNative nativeEngine;
    private FramePacker packer;
    /**
     * Key-frame picture id, kept within 0 to 126 by onEncoded.
     */
    private byte pictureId = 0;
    private long sentFrames = 0L;
    private ByteBuffer encodeBuffer;
    private byte[] sendBuffer;
    int outputWidth;
    int outputHeight;
    int outputRotation;
    int encodeWidth;
    int encodeHeight;
    CameraEnumerator.CaptureFormat bitrateConfig;
    EncodedFrame frame;
    // 外部控制
    VideoCallback listener = null;
    boolean started = false;
    int cameraId = -1;
    final Object cameraLock = new Object();
    // 多帧优化
    ByteBuffer[] buffers = new ByteBuffer[2];
    private boolean[] slotFree = new boolean[2];
    private final Object slotLock = new Object();
    // 渲染器
    VideoRenderer renderer = null;
    VideoRenderBase canvas = null;
    final Object rendererLock = new Object();
    // 上下文环境
    Context context;
    private HandlerThread senderThread;
    private Handler senderHandler;
    private RtcEngine engine;
    private final Object stateLock = new Object();
    FrameRateController frameHolder;
    // 尺寸控制
    final Object sizeLock = new Object();
    final Object configLock = new Object();
    VideoResolution fitSize = null;
    boolean autoCrop = true;
    boolean sizeChanged = true;
    // 编码配置
    private int protocolVersion = 2;
    boolean codecChanged = true;
    private int format = 5;
    private int protocolFlags = 0;
    private int codec = 1;
    // 码率控制
    private int bitrate = 0;
    final Object lock = new Object();
    // 发送控制
    private boolean sendEnabled = false;
    private final Object sendLock = new Object();
    // 渲染控制
    private boolean renderEnabled = false;
    private final Object renderLock = new Object();
    // 其它
    long channelId;
    private final Object channelLock = new Object();
    private int orientation = 0;
    private final Object orientationLock = new Object();

    // 线程检查及运行状态
    ThreadChecker frameCounter;
    AtomicBoolean running = new AtomicBoolean(false);
    int sendState = 1;
    int errorCount = 0;
    long startTime = 0L;
    long lastReportTime = 0L;
    long lastEncodeTime = 0L;
    long lastSendTime = 0L;
    final Object timeLock = new Object();
}
