// Stand-in for Firebase Crashlytics (not served by any reachable registry): writes each report to
// the Android log under the tag "FirebaseCrashlytics", so what the app reported can be read there.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, boolean value) {
        logKey(key, String.valueOf(value));
    }

    public void setCustomKey(String key, int value) {
        logKey(key, String.valueOf(value));
    }

    public void setCustomKey(String key, long value) {
        logKey(key, String.valueOf(value));
    }

    public void setCustomKey(String key, double value) {
        logKey(key, String.valueOf(value));
    }

    public void setCustomKey(String key, String value) {
        logKey(key, value);
    }

    public void log(String message) {
        Log.i(TAG, "log: " + message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "exception: " + throwable.getClass().getName() + ": " + throwable.getMessage());
    }

    private void logKey(String key, String value) {
        Log.i(TAG, "key: " + key + " = " + value);
    }
}
