package com.cmcm.arrowio.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging helper class.
 */
public class LogUtil {

    private static final String TAG = "BaseLog";
    private static final boolean isLog = false;

    /**
     * Low-level logging call.
     *
     * @param priority The priority/type of this log message
     * @param msg      The message you would like logged.
     * @param tr       An exception to log
     */
    private static void log(int priority, Throwable tr, String msg) {
        try {

            String stackTraceString = tr == null ? "" : Log.getStackTraceString(tr);
            Log.println(priority, TAG, msg + stackTraceString);

        } catch (Exception e) {
            Log.e(TAG, "Failed to log: " + e.getMessage());
        }
    }

    public static void d(Throwable tr, String text) {
        try {

            log(Log.DEBUG, tr, text);

        } catch (Exception e) {
            Log.e(TAG, "Failed to d: " + e.getMessage());
        }
    }

    /**
     * Unlike the other methods, this goes straight to Log without a catch.
     */
    public static void d(String tag, String text) {
        Log.d(tag, text);
    }

    public static void d(String text) {
        d(TAG, text);
    }

    public static void showLog(String text) {
        d(TAG, text);
    }

    /**
     * Send an {@link Log#ERROR} log message.
     *
     * @param tr   An exception to log
     * @param text The message you would like logged.
     */
    public static void e(Throwable tr, String text) {

        try {

            log(Log.ERROR, tr, text);

        } catch (Exception e) {
            Log.e(TAG, "Failed to e: " + e.getMessage());
        }
    }

    /**
     * The message may be null, in which case the logged text starts with "null" before the trace.
     */
    public static void e(Throwable tr) {
        e(tr, tr.getMessage());
    }


    public static void i(String text) {
        try {
            log(Log.INFO, null, text);

        } catch (Exception e) {
            e(e);
        }
    }


    /**
     * Must be called on a thread with a Looper, as Toast requires.
     */
    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

}
