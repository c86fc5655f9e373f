package com.alrotix.mylibs.util;

import android.util.Log;

/**
 * Error logging that can be switched off with IS_SHOW_LOG.
 */
public class Logger {
    public static boolean IS_SHOW_LOG = true;

    public static void e(String tag, String msg) {
        if (IS_SHOW_LOG) {
            Log.e(tag, msg);
        }
    }
}
