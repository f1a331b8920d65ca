/*
 * Turns byte counts into short readable size strings and gives the current time as an RFC 3339
 * string; both helpers are static and share only the log tag.
 */
package com.renbevex.app;

import android.annotation.TargetApi;
import android.text.format.Time;
import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;

@TargetApi(3)
public final class Utils {

    protected static final String LOG_TAG = "DMC_UTILS";

    /**
     * Format size to higher resolution.
     *
     * @param sizeBytes count of bytes
     * @return friendly string
     */
    public static String formatSize(double sizeBytes) {
        Log.d(LOG_TAG, "formatSize:" + sizeBytes);

        String s;
        // Units are binary, so KB is 1024, MB 1048576 and GB 1073741824; checking largest first
        // puts each size in the biggest unit it reaches.
        long BASE = 1024;
        long KB = BASE;
        long MB = KB * BASE;
        long GB = MB * BASE;
        DecimalFormat sizeFormat = null;
        BigDecimal result = null;
        if (sizeBytes >= GB) {
            sizeFormat = new DecimalFormat("#.#");
            result = new BigDecimal(String.valueOf(sizeBytes / (double) GB));
            // ROUND_UP rounds away from zero, so 1.04 GB shows as 1.1 GB.
            result = result.setScale(1, BigDecimal.ROUND_UP);
            s = sizeFormat.format(result.doubleValue()) + " GB";
        } else if (sizeBytes >= MB) {
            sizeFormat = new DecimalFormat("#.#");
            result = new BigDecimal(String.valueOf(sizeBytes / (double) MB));
            result = result.setScale(1, BigDecimal.ROUND_UP);
            s = sizeFormat.format(result.doubleValue()) + " MB";
        } else if (sizeBytes >= KB) {
            sizeFormat = new DecimalFormat("#");
            result = new BigDecimal(String.valueOf(sizeBytes / (double) KB));
            // Only whole kilobytes are shown: 1536 bytes gives 1.5, rounded up to 2 kB.
            result = result.setScale(0, BigDecimal.ROUND_UP);
            s = sizeFormat.format(result.doubleValue()) + " kB";
        } else {
            // The cast drops any fraction; values below 1024, negatives included, land here.
            s = (int) sizeBytes + " bytes";
        }
        return s;
    }

    /**
     * The method returns the current time in RFC 3339 format.
     * @return String with the time.
     */
    public static String getCurrentTime() {
        Time now = new Time();
        now.setToNow();
        // Passing false keeps the time of day rather than a date-only string.
        return now.format3339(false);
    }
}
