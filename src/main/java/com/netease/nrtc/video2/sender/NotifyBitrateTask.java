/*
 * Passes a bitrate value to a receiver's listener through onReport, keyed by the receiver's uid,
 * and does nothing when that listener is null.
 */
package com.netease.nrtc.video2.sender;

final class NotifyBitrateTask implements Runnable {
    /**
     * 发送通知码率任务。
     *
     * @param videoReceiver 视频接收器
     * @param bitrate       码率
     */
    NotifyBitrateTask(VideoReceiver videoReceiver, int bitrate) {
        this.target = videoReceiver;
        this.bitrate = bitrate;
    }

    @Override
    public final void run() {
        if (target.listener != null) {
            target.listener.onReport(target.getUid(), bitrate);
        }
    }

    private VideoReceiver target;
    private int bitrate;
}
