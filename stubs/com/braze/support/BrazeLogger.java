// Stand-in for Braze's Android SDK (not served by any reachable registry): the SDK's logger.
package com.braze.support;

import android.util.Log;

/**
 * Writes to the Android log the messages at or above the level set with setLogLevel (Android's
 * Log priorities, 2 verbose to 6 error).
 */
public class BrazeLogger {
    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static String getBrazeLogTag(Class<?> clazz) {
        return "Braze." + clazz.getSimpleName();
    }

    public static void d(String tag, String message) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, message, throwable);
        }
    }
}
