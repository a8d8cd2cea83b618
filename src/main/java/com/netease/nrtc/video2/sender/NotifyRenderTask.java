/*
 * Tells the sender's listener that the first frame was rendered, using the channel id read under
 * channelLock at the time the task runs.
 */
package com.netease.nrtc.video2.sender;

final class NotifyRenderTask implements Runnable {

    /**
     * 通知渲染任务。
     *
     * @param videoSender 视频发送器
     */
    NotifyRenderTask(VideoSender videoSender) {
        this.sender = videoSender;
    }

    @Override
    public final void run() {
        if (sender.listener != null) {
            sender.listener.onFirstFrame(sender.getChannelId());
        }
    }

    private VideoSender sender;
}
