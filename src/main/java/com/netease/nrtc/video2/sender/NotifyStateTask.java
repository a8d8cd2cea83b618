/*
 * Reports a receiver's first frame to that receiver's listener with its uid, and is skipped when
 * no listener is set.
 */
package com.netease.nrtc.video2.sender;

final class NotifyStateTask implements Runnable {
    /**
     * 发送通知任务。
     *
     * @param target 视频接收器
     */
    NotifyStateTask(VideoReceiver target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (target.listener != null) {
            target.listener.onFirstFrame(target.getUid());
        }
    }

    private VideoReceiver target;
}
