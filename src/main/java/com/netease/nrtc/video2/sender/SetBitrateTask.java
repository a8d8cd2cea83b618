/*
 * Applies a bitrate in kbps to the native encoder from the sender's handler thread.
 * VideoSender.setBitrate has already stored the value under lock, so a later registerCodec starts
 * from it.
 */
package com.netease.nrtc.video2.sender;

import com.netease.nrtc.video2.VideoNative;

final class SetBitrateTask implements Runnable {
    /**
     * 设置码率任务。
     *
     * @param videoSender 视频发送器
     * @param bitrate     码率
     */
    SetBitrateTask(VideoSender videoSender, int bitrate) {
        this.sender = videoSender;
        this.bitrate = bitrate;
    }

    @Override
    public final void run() {
        VideoNative nativeEngine = sender.nativeEngine;
        nativeEngine.setBitrate(nativeEngine.nativeHandle, bitrate);
    }

    private VideoSender sender;
    private int bitrate;
}
