/*
 * Reports to the sender's listener that the capturer did not start, by calling
 * onCapturerStarted(false); it does nothing when no listener is set.
 */
package com.netease.nrtc.video2.sender;

final class DisableSendTask implements Runnable {
    /**
     * 通知监听者采集未能开启。
     *
     * @param videoSender 视频发送器
     */
    DisableSendTask(VideoSender videoSender) {
        this.sender = videoSender;
    }

    @Override
    public final void run() {
        if (sender.listener != null) {
            sender.listener.onCapturerStarted(false);
        }
    }

    private VideoSender sender;
}
