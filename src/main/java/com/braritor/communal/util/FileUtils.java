/*
 * Static helpers that check whether a path exists, delete a file or a whole directory tree, report
 * free external storage in whole megabytes, and unpack a zip archive into a directory. The methods
 * share no state and can be called in any order. The String overloads return false for a null path
 * before touching the file system.
 */
package com.braritor.communal.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers.
 */
public class FileUtils {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file, or the directory with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * Works depth-first: children are removed before their directory, because File.delete fails on
     * a directory that still has entries. Only the final delete decides the result, so a child
     * that cannot be removed leaves the parent in place and returns false.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the directory cannot be read; the loop is then skipped and
            // only the directory's own delete is tried.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** Free space on the external storage in MB (0 when it is not mounted). */
    public static long getSDFreeSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Integer division truncates, e.g. 1,572,864 available bytes gives 1, not 1.5.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * Unpacks the zip file into the directory (made when missing). Entries that would land
     * outside the directory are skipped.
     *
     * @return whether everything was unpacked
     */
    public static boolean unZip(String zipPath, String directory) {
        File target = new File(directory);
        // If the target cannot be created, the method fails before the archive is opened.
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            // The trailing separator stops a sibling such as "/data/out2/a" from passing the
            // prefix check against "/data/out".
            String base = target.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                // An entry named "../x" resolves above the base and is passed over without being
                // reported.
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Entries can come before their folder's own entry, so missing parent folders are
                // created here.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            // Any read or write error returns false, and files already extracted stay on disk.
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
