/*
 * Empty bodies for every FileDownloadListener callback, so a subclass overrides only the events it
 * needs; DownloadManager attaches such a listener to each task it creates.
 */
package com.braritor.map.listener;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class DownloadListenerAdapter extends FileDownloadListener {

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    /**
     * Byte counts arrive as ints; DownloadManager.getProgressValue takes them as longs and returns
     * a percentage.
     */
    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void completed(BaseDownloadTask task) {

    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable ex) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
