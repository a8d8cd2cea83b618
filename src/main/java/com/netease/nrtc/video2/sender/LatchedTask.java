package com.netease.nrtc.video2.sender;

import java.util.concurrent.CountDownLatch;

/**
 * Wraps a task so that a waiting thread can tell when it has run. run executes the wrapped task
 * and then counts the latch down, which releases the wait in VideoSender.postToSenderThread.
 */
final class LatchedTask implements Runnable {
    /**
     * 同步任务，任务执行完后通过闩锁唤醒等待的线程。
     *
     * @param sender 视频发送器
     * @param task   任务
     * @param latch  闩锁
     */
    LatchedTask(VideoSender sender, Runnable task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public final void run() {
        task.run();
        latch.countDown();
    }

    private Runnable task;
    private CountDownLatch latch;
}
