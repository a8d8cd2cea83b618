/*
 * Reports the value from VideoSender.reportFormat to the listener's onReport, keyed by the
 * sender's channel id. Receiver bitrates use the same callback through NotifyBitrateTask.
 */
package com.netease.nrtc.video2.sender;

final class ReportFormatTask implements Runnable {
    /**
     * 报告格式任务。
     *
     * @param videoSender 视频发送器
     * @param value       数值
     */
    ReportFormatTask(VideoSender videoSender, int value) {
        this.sender = videoSender;
        this.value = value;
    }

    @Override
    public final void run() {
        if (sender.listener != null) {
            sender.listener.onReport(sender.getChannelId(), value);
        }
    }

    private VideoSender sender;
    private int value;
}
