/*
 * Static helpers shared by the download screens: one finds a content URI's MIME type, one deletes
 * a file or a whole directory tree, and two format a remaining time and a transfer rate into
 * strings. The two formatters return an empty string for negative input. The class cannot be
 * instantiated.
 */
package com.syrilor.dharshudigibooksalem;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;
import java.text.DecimalFormat;

public final class Utils {
    private Utils() {

    }

    @NonNull
    public static String getMimeType(@NonNull Context context, @NonNull Uri uri) {
        final ContentResolver cr = context.getContentResolver();
        String type = cr.getType(uri);
        // A resolver with no known type gives null, which falls back to the wildcard type so
        // callers always get a non-null string.
        if (type == null) {
            type = "*/*";
        }
        return type;
    }

    /**
     * Deletes depth-first, children before their directory, because a directory still holding
     * files cannot be removed. The return value of delete() is not checked.
     */
    public static void deleteFileAndContents(@NonNull File file) throws Exception {
        if (file.exists()) {
            if (file.isDirectory()) {
                final File[] downloadFileList = file.listFiles();
                if (downloadFileList != null) {
                    for (final File subFile : downloadFileList) {
                        deleteFileAndContents(subFile);
                    }
                }
            }
            file.delete();
        }
    }

    @NonNull
    public static String getETAString(@NonNull Context context, long etaInMilliSeconds) {
        String etaString = "";
        if (etaInMilliSeconds < 0) {
            return etaString;
        }
        // Example: 3,725,000 ms is 3725 s, which splits into 1 h, 2 min and 5 s, so the hours
        // format is used.
        int seconds = (int) (etaInMilliSeconds / 1000);
        long hours = seconds / 3600;
        seconds -= hours * 3600;
        long minutes = seconds / 60;
        seconds -= minutes * 60;
        if (hours > 0) {
            etaString = context.getString(R.string.download_eta_hrs, hours, minutes, seconds);
        } else if (minutes > 0) {
            etaString = context.getString(R.string.download_eta_min, minutes, seconds);
        } else {
            etaString = context.getString(R.string.download_eta_sec, seconds);
        }
        return etaString;
    }

    @NonNull
    public static String getDownloadSpeedString(@NonNull Context context, long downloadedBytesPerSecond) {
        String downloadSpeedString = "";
        if (downloadedBytesPerSecond < 0) {
            return downloadSpeedString;
        }
        // Uses decimal units of 1000. Example: 2,500,000 B/s gives 2.5, shown with the megabyte
        // string; 1,500 B/s gives 1.5 kB; below 1000 the raw byte count is shown.
        double kb = (double) downloadedBytesPerSecond / 1000;
        double mb = kb / 1000;
        final DecimalFormat decimalFormat = new DecimalFormat(".##");
        if (mb >= 1) {
            downloadSpeedString = context.getString(R.string.download_speed_mb, decimalFormat.format(mb));
        } else if (kb >= 1) {
            downloadSpeedString = context.getString(R.string.download_speed_kb, decimalFormat.format(kb));
        } else {
            downloadSpeedString = context.getString(R.string.download_speed_bytes, downloadedBytesPerSecond);
        }
        return downloadSpeedString;
    }
}
