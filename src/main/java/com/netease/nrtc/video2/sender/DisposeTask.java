/*
 * Releases the native engine on the sender thread, first detaching rendering by passing a zero
 * renderer handle, then disposing the engine.
 */
package com.netease.nrtc.video2.sender;

final class DisposeTask implements Runnable {
    /**
     * 释放任务。
     *
     * @param videoSender 视频发送器
     */
    DisposeTask(VideoSender videoSender) {
        this.sender = videoSender;
    }

    @Override
    public final void run() {
        sender.nativeEngine.setRenderer(0L);
        sender.nativeEngine.dispose();
    }

    private VideoSender sender;
}
