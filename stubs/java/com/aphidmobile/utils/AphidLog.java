package com.aphidmobile.utils;

import android.util.Log;

/**
 * Stand-in for the aphidmobile flip-view utilities: formatted debug logging.
 */
public class AphidLog {
    public static void d(String format, Object... args) {
        Log.d("AphidLog", String.format(format, args));
    }
}
