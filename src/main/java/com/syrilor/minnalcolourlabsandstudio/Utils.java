/*
 * Static helpers for the download screens: a MIME type lookup with a wildcard fallback, a
 * recursive file delete, and readable ETA and speed texts built from string resources.
 */
package com.syrilor.minnalcolourlabsandstudio;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;
import java.text.DecimalFormat;

public final class Utils {

    /**
     * Private so the class, which holds only static methods, cannot be instantiated.
     */
    private Utils() {
    }

    @NonNull
    public static String getMimeType(@NonNull final Context context, @NonNull final Uri uri) {
        final ContentResolver cR = context.getContentResolver();
        String type = cR.getType(uri);

        if (type == null) {
            type = "*/*";
        }
        return type;
    }

    /**
     * Depth first: contents go before the directory, because File.delete fails on a non-empty
     * directory.
     */
    public static void deleteFileAndContents(@NonNull final File file) throws Exception {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] contents = file.listFiles();
                // listFiles returns null when the directory cannot be read, so its children are
                // skipped.
                if (contents != null) {
                    for (File f : contents) {
                        deleteFileAndContents(f);
                    }
                }
            }
            file.delete();
        }
    }

    @NonNull
    public static String getETAString(@NonNull final Context context, final long etaInMilliSeconds) {
        // A negative value, such as -1 for unknown, gives an empty string.
        if (etaInMilliSeconds < 0) {
            return "";
        }
        // Example: 3725000 ms is 3725 s, which is 1 h, then 125 s left is 2 min, leaving 5 s, so
        // the hours text is used.
        int seconds = (int) (etaInMilliSeconds / 1000);
        long hours = seconds / 3600;
        seconds -= hours * 3600;
        long minutes = seconds / 60;
        seconds -= minutes * 60;
        if (hours > 0) {
            return context.getString(R.string.download_eta_hrs, hours, minutes, seconds);
        } else if (minutes > 0) {
            return context.getString(R.string.download_eta_min, minutes, seconds);
        } else {
            return context.getString(R.string.download_eta_sec, seconds);
        }
    }

    @NonNull
    public static String getDownloadSpeedString(@NonNull final Context context, final long downloadedBytesPerSecond) {
        if (downloadedBytesPerSecond < 0) {
            return "";
        }
        // Uses steps of 1000, not 1024. Example: 1500000 B/s gives 1500 kB and 1.5 MB, so "1.5" is
        // shown as MB; 500 B/s stays in bytes.
        double kb = (double) downloadedBytesPerSecond / 1000;
        double mb = kb / 1000;
        final DecimalFormat decimalFormat = new DecimalFormat(".##");
        if (mb >= 1) {
            return context.getString(R.string.download_speed_mb, decimalFormat.format(mb));
        } else if (kb >= 1) {
            return context.getString(R.string.download_speed_kb, decimalFormat.format(kb));
        } else {
            return context.getString(R.string.download_speed_bytes, downloadedBytesPerSecond);
        }
    }

}
