/*
 * Forwards a start result, a success flag and an accompanying string, to the sender's listener
 * through onStartResult. The channel id is the one current when the task runs, not a value
 * captured at posting.
 */
package com.netease.nrtc.video2.sender;

final class NotifyStartTask implements Runnable {
    /**
     * 发送通知开始任务。
     *
     * @param videoSender 视频发送器
     * @param variable1   是否成功
     * @param variable2   附带信息
     */
    NotifyStartTask(VideoSender videoSender,
                    boolean variable1, String variable2) {
        this.sender = videoSender;
        this.enabled = variable1;
        this.info = variable2;
    }

    @Override
    public final void run() {
        if (sender.listener != null) {
            sender.listener.onStartResult(sender.getChannelId(), enabled, info);
        }
    }

    private VideoSender sender;
    private boolean enabled;
    private String info;
}
