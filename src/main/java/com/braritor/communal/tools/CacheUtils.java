/*
 * Reports how much space the app's caches take and deletes old cached files. sumcache adds the
 * sizes of the internal and external cache directories and, when the image loader is initialised,
 * its disk cache directory, but only if that directory lies outside both cache directories so
 * nothing is counted twice. folderSize walks the tree recursively, and formatSize turns the byte
 * total into text. clearCacheFolder walks a tree separately and removes files older than the given
 * time, keeping every directory. No state is kept between calls.
 */
package com.braritor.communal.tools;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's caches.
 */
public class CacheUtils {

    /**
     * The size of the app's caches (cache directories and the image disk cache) as text, e.g.
     * "0.00kb", "12.50kb", "3.20MB".
     */
    public static String sumcache(Context context) {
        // Either directory may be null, for example the external one when storage is unavailable;
        // folderSize counts a null or missing directory as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a singleton that another part of the app may not have configured yet, so
        // its disk cache is only read once it is initialised.
        if (imageLoader.isInited() && imageLoader.getDiskCache() != null) {
            File dir = imageLoader.getDiskCache().getDirectory();
            // The image cache often lives inside a cache directory that was already summed above;
            // adding it again would double the total.
            if (dir != null && !isInside(dir, context.getCacheDir()) && !isInside(dir, context.getExternalCacheDir())) {
                size += folderSize(dir);
            }
        }
        // For example, 12800 bytes is 12.5 kb and prints as "12.50kb", while 3355443 bytes is
        // 3276.8 kb, which passes the 1024 kb threshold and prints as "3.20MB".
        return formatSize(size);
    }

    /**
     * Deletes the files in the folder (and its sub-folders) last changed before the time in
     * milliseconds; the folders stay.
     *
     * @return how many files were deleted
     */
    public static int clearCacheFolder(File dir, long curTime) {
        int deleted = 0;
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error or a denied read, so such a directory contributes
        // no deletions.
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleted += clearCacheFolder(child, curTime);
            } else if (child.lastModified() < curTime && child.delete()) {
                deleted++;
            }
        }
        return deleted;
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static boolean isInside(File file, File dir) {
        if (dir == null) {
            return false;
        }
        // Walks from the file up through its parents. The File objects are compared by their paths
        // as given, so it matches only when both paths are written the same way.
        for (File f = file; f != null; f = f.getParentFile()) {
            if (f.equals(dir)) {
                return true;
            }
        }
        return false;
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        // The unit switches at 1024 of the smaller unit, so an empty cache prints "0.00kb".
        // Locale.US keeps the decimal point a dot whatever the phone's language.
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fkb", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
