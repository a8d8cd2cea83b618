package com.braritor.map.listener;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Empty overrides of every abstract callback, so a subclass overrides only the ones it needs. Each
 * callback here does nothing.
 */
public class DownloadListenerAdapter extends FileDownloadListener {

    @Override
    protected void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void b(BaseDownloadTask task) {

    }

    @Override
    protected void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void a(BaseDownloadTask task, Throwable ex) {

    }

    @Override
    protected void c(BaseDownloadTask task) {

    }
}
