/*
 * Sums and deletes the contents of the app's internal cache directory and, when external storage
 * is mounted, its external cache directory. getFolderSize adds up sizes with a recursive walk, and
 * getFormatSize turns the total into text. Deletion walks depth-first so each directory is emptied
 * before it is deleted, while the two cache roots themselves stay.
 */
package com.my.hexin.o2.s.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的统计与清除（内部缓存目录及外部存储上的缓存目录）
 */
public class DataCleanManager {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * 缓存总大小，格式见{@link #getFormatSize(long)}
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (isExternalStorageMounted()) {
            // getExternalCacheDir can return null, which getFolderSize counts as 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存目录下的所有内容（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (isExternalStorageMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除目录下的所有文件及子目录
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error or when access is denied, and that directory is
        // then skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            // File.delete fails on a non-empty directory, so its contents are deleted first.
            deleteContents(file);
        }
        // deleteContents ignores this result, so one file that can't be deleted doesn't stop the
        // rest.
        return file.delete();
    }

    /**
     * 文件或目录的大小（字节）
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The size is the sum of file lengths only; directory entries themselves add
                // nothing.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小：0字节为"0K"，不足1KB为"512B"，其余保留一位小数，如"12.5KB"、"3.2MB"、"1.1GB"
     */
    private static String getFormatSize(long size) {
        if (size <= 0) {
            return "0K";
        }
        if (size < KB) {
            return size + "B";
        }
        if (size < MB) {
            // Example: 1536 bytes gives 1536 / 1024 = 1.5, shown as "1.5KB". Locale.US keeps the
            // decimal point a dot in every locale.
            return String.format(Locale.US, "%.1fKB", (double) size / KB);
        }
        if (size < GB) {
            return String.format(Locale.US, "%.1fMB", (double) size / MB);
        }
        return String.format(Locale.US, "%.1fGB", (double) size / GB);
    }
}
