/*
 * Forwards three int values to the sender's listener through onVideoSize, along with the channel
 * id read at run time. It is skipped when no listener is set.
 */
package com.netease.nrtc.video2.sender;

final class NotifySizeTask implements Runnable {
    /**
     * 发送通知大小任务。
     *
     * @param videoSender 视频发送器
     * @param info        第一个数值
     * @param errValue    第二个数值
     * @param bandwidth   第三个数值
     */
    NotifySizeTask(VideoSender videoSender,
                   int info, int errValue, int bandwidth) {
        this.sender = videoSender;
        // The constructor arguments are stored by position, so the first goes to width, the second
        // to height and the third to mode, and they reach onVideoSize in that order.
        this.width = info;
        this.height = errValue;
        this.mode = bandwidth;
    }

    @Override
    public final void run() {
        if (sender.listener != null) {
            sender.listener.onVideoSize(sender.getChannelId(), width, height, mode);
        }
    }

    private VideoSender sender;
    private int width;
    private int height;
    private int mode;
}
