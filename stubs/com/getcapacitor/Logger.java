// Stand-in for Capacitor's Android library (not served by any reachable registry): its logger.
package com.getcapacitor;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        Log.d("Capacitor/" + tag, message);
    }
}
