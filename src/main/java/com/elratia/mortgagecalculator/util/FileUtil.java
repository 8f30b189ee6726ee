/*
 * Folder helpers: create a path with its parents, add up file sizes recursively, turn a byte count
 * into a short text and delete a tree.
 */
package com.elratia.mortgagecalculator.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static void createDirs(String path) {
        // mkdirs creates any missing parents and leaves an existing folder as it is.
        new File(path).mkdirs();
    }

    /**
     * Bytes of all files below the folder.
     */
    public static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * For example 0 gives "0KB", 512 gives "512B" and 1536 gives "1.5KB".
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0KB";
        }
        double value = size;
        int unit = 0;
        // Dividing stops at GB, so 2 TB shows as "2048GB". For example, 1100 gives 1.07421875 and
        // "1.07KB", and 1048576 gives "1MB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // The pattern drops trailing zeros and rounds to two places; the decimal separator follows
        // the device's default locale.
        return new DecimalFormat("#.##").format(value) + UNITS[unit];
    }

    /**
     * Removes the file, or the folder and all it holds.
     */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a folder that is not empty. A plain file
        // returns null here and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
