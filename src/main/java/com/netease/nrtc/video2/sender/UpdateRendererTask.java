package com.netease.nrtc.video2.sender;

import com.netease.nrtc.video2.render2.VideoRenderer;

/**
 * Rebuilds the native renderer from the sender's current canvas. Under rendererLock it detaches
 * native rendering first, so the engine never keeps the handle of the renderer it is about to
 * dispose. If a canvas is set, it wraps the canvas in a new VideoRenderer and hands that
 * renderer's native handle to the engine. A null canvas leaves rendering detached.
 */
final class UpdateRendererTask implements Runnable {
    /**
     * 更新渲染器任务。
     *
     * @param videoSender 视频发送器
     */
    UpdateRendererTask(VideoSender videoSender) {
        this.sender = videoSender;
    }

    @Override
    public final void run() {
        synchronized (sender.rendererLock) {
            sender.nativeEngine.setRenderer(0L);
            if (sender.renderer != null) {
                sender.renderer.dispose();
                sender.renderer = null;
            }
            if (sender.canvas != null) {
                sender.renderer = new VideoRenderer(sender.canvas);
                sender.nativeEngine.setRenderer(sender.renderer.nativeRenderer);
            }
        }
    }

    private VideoSender sender;
}
