/*
 * File size helpers. Sizes under 1024 bytes print in bytes; larger ones print in kilobytes with
 * one decimal. Example: 1536 gives "1.5KB" and 2000000 gives "1953.1KB".
 */
package com.quaralia.yiyang.util;

import java.io.File;
import java.util.Locale;

public class Utils {
    public static long getFileSize(File file) {
        return file.length();
    }

    public static String getFileSizeString(long size) {
        return size < 1024 ? size + "B" : String.format(Locale.US, "%.1fKB", size / 1024f);
    }
}
