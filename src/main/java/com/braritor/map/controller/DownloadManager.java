/*
 * Wraps one FileDownloader task that fetches a zip for an attraction to its root directory path
 * plus ".zip". setData and setDownloadListener must run before download, because createTask reads
 * url, zipPath and listener at that moment. download starts only once storage permission is
 * granted and keeps the task and its id, so pause, pauseOrStart and reStart can act on it later.
 */
package com.braritor.map.controller;

import android.app.Activity;
import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.braritor.base.AppConfig;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.map.listener.DownloadListenerAdapter;

public class DownloadManager {


    private Context context;
    private BaseDownloadTask task;
    private int downloadId;
    private DownloadListenerAdapter listener;
    String attractionId;
    String rootDirectory;
    String zipPath;
    String url;

    /**
     * The context is cast to Activity in download, so it has to be an Activity instance.
     */
    public DownloadManager(Context context) {
        this.context = context;
    }

    public void setData(String url, String attractionId) {
        this.attractionId = attractionId;
        this.url = url;
        rootDirectory = AppConfig.getAttractionRootDirectory(attractionId);
        // Example: a root directory of "/x/123" gives a zipPath of "/x/123.zip".
        zipPath = rootDirectory + ".zip";
    }

    public void setDownloadListener(DownloadListenerAdapter adapter) {
        this.listener = adapter;
    }

    /**
     * Returns the new task id, or -1 when requestStoragePermission (called with request code 987)
     * returns false. Each successful call builds a new task and replaces the task and downloadId
     * fields.
     */
    public int download() {
        if (PermissionUtil.requestStoragePermission((Activity) context, 987)) {
            task = createTask(url, zipPath);
            downloadId = task.start();
            return downloadId;
        }
        return -1;

    }

    /**
     * Speed is recalculated at most once every 400 ms; the listener set earlier receives all
     * callbacks of the task.
     */
    private BaseDownloadTask createTask(String url, String path) {
        return FileDownloader.getImpl().
                create(url).
                setPath(path).
                setCallbackProgressTimes(300)/*设置可触发的progress回调次数*/
                .setMinIntervalUpdateSpeed(400)
                .setListener(listener);
    }

    public int getDownLoadId() {
        return downloadId;
    }


    /**
     * Pauses a running task, or starts a fresh download when the status is over but not completed,
     * so a finished file is never fetched again. Does nothing before the first download call.
     */
    public void pauseOrStart() {
        if (task != null) {
            final byte status = task.getStatus();
            if (FileDownloadStatus.isIng(status)) {
                // Pauses through the global FileDownloader by id, while pause() pauses the task
                // object directly.
                FileDownloader.getImpl().pause(downloadId);

            } else if (FileDownloadStatus.isOver(status)) {
                if (status != FileDownloadStatus.completed)
                    download();
            }
        }
    }

    /**
     * Same restart rule as pauseOrStart, but a running task is left alone.
     */
    public void reStart() {
        if (task != null) {
            final byte status = task.getStatus();
            if (FileDownloadStatus.isOver(status)) {
                if (status != FileDownloadStatus.completed)
                    download();
            }
        }
    }

    public void pause() {
        if (task != null) {
            final byte status = task.getStatus();
            if (FileDownloadStatus.isIng(status)) {
                task.pause();
            }
        }
    }

    /**
     * Percentage of bytes done; a total of -1 gives 0. Multiplying before dividing keeps integer
     * division from flooring to 0: soFar 512, total 2048 gives 51200 / 2048 = 25.
     */
    public int getProgressValue(long total, long soFar) {
        return total == -1 ? 0 : (int) ((soFar * 100) / total);
    }

    public BaseDownloadTask getDownloadTask() {
        return task;
    }

}
