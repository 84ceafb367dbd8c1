package com.ixvotec.base.util;

import android.util.Log;

import com.cmcm.arrowio.BuildConfig;

/**
 * Log wrapper: d always logs, debug only in a debug build.
 */
public class CMLog {

    public static boolean isDebugModel() {
        return BuildConfig.DEBUG;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (isDebugModel()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
