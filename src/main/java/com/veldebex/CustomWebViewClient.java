/*
 * Wraps the Capacitor bridge's WebView client so that page, error, key and scale callbacks keep
 * the superclass behaviour and add log lines, with the page and error callbacks also setting
 * Crashlytics keys. A private SharedPreferences store holds the last finished URL and a rolling
 * count of renderer crashes. onPageFinished writes the URL that later crash reports quote.
 * onRenderProcessGone first updates the count through recordWebViewCrash, then reads it back to
 * choose between recreating the activity and letting the process die. MainActivity reads the same
 * store at startup.
 */
package com.veldebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeWebViewClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomWebViewClient extends BridgeWebViewClient {
    private static final String TAG = "CustomWebViewClient";
    /**
     * Same file name and key strings as in MainActivity, so its startup check reads exactly what
     * this client writes; renaming them on one side alone would break that link.
     */
    private static final String PREFS_NAME = "WebViewCrashPrefs";
    private static final String KEY_LAST_CRASH_TIME = "last_crash_time";
    /**
     * Counts renderer crashes in the current rolling window, not a lifetime total:
     * recordWebViewCrash resets it to 1 when five minutes or more separate two crashes.
     */
    private static final String KEY_CRASH_COUNT = "crash_count";
    /**
     * Written only in onPageFinished, so it names the last page that finished loading, which can
     * differ from the page that was open when the renderer died.
     */
    private static final String KEY_LAST_URL = "last_url";

    private final SharedPreferences prefs;
    /**
     * Wall-clock time passed in by the activity; crash reports subtract it from the crash time to
     * give uptime in milliseconds.
     */
    private final long appStartTime;
    /**
     * Kept so onRenderProcessGone can reach the hosting activity through getActivity() and
     * recreate it.
     */
    private final Bridge bridge;

    /**
     * The context is used only to open the private preferences file; the bridge goes both to the
     * superclass and to this client's own field.
     */
    public CustomWebViewClient(Bridge bridge, Context context, long appStartTime) {
        super(bridge);
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.appStartTime = appStartTime;
        this.bridge = bridge;
    }

    /**
     * Sets the current URL key at each navigation start, so any later Crashlytics report carries
     * the page that was loading. The try block keeps a Crashlytics failure from breaking the load
     * callback.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d(TAG, "Page loading started: " + url);

        // Log page start to Firebase for crash context
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("webview_current_url", url);
            crashlytics.log("WebView page loading: " + url);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log page start", e);
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * renderer crash moments later already sees this URL as the last one.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Store last successful URL
        prefs.edit().putString(KEY_LAST_URL, url).apply();
        Log.d(TAG, "Page loaded successfully: " + url);

        // Log successful page load to Firebase
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("webview_last_successful_url", url);
            crashlytics.log("WebView page loaded successfully: " + url);
        } catch (Exception e) {
            Log.e(TAG, "Failed to log page finish", e);
        }
    }

    /**
     * Called for failed loads of any resource, not only the main page, so one page can produce
     * several non-fatal reports. The custom keys are overwritten each time and hold only the
     * latest error.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        int errorCode = error.getErrorCode();
        // A null description becomes "Unknown error", so the format and key calls below never
        // receive null.
        String description = error.getDescription() != null ? error.getDescription().toString() : "Unknown error";

        Log.e(TAG, String.format("WebView error: %s (Code: %d) for URL: %s",
            description, errorCode, request.getUrl()));

        // Log WebView resource errors to Firebase
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("webview_resource_error", true);
            crashlytics.setCustomKey("webview_error_code", errorCode);
            crashlytics.setCustomKey("webview_error_description", description);
            crashlytics.setCustomKey("webview_error_url", request.getUrl().toString());
            crashlytics.log("WebView resource error: " + description + " (Code: " + errorCode + ") for " + request.getUrl());

            // Record as non-fatal exception to see in console
            crashlytics.recordException(new RuntimeException("WebView Resource Error: " + description + " (Code: " + errorCode + ") for " + request.getUrl()));
        } catch (Exception e) {
            Log.e(TAG, "Failed to log WebView error to Crashlytics", e);
        }
    }

    /**
     * Unlike onReceivedError, this records no exception: an HTTP error status leaves only custom
     * keys and a breadcrumb log line for the next report.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        Log.e(TAG, "WebView HTTP error: " + errorResponse.getStatusCode() + " for URL: " + request.getUrl());

        // Log HTTP errors to Firebase
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("webview_http_error", true);
            crashlytics.setCustomKey("webview_http_status_code", errorResponse.getStatusCode());
            crashlytics.setCustomKey("webview_http_error_url", request.getUrl().toString());
            crashlytics.log("WebView HTTP error: " + errorResponse.getStatusCode() + " for " + request.getUrl());
        } catch (Exception e) {
            Log.e(TAG, "Failed to log HTTP error to Crashlytics", e);
        }
    }

    /**
     * Returning true tells WebView the app has handled the loss, so the process keeps running;
     * returning false lets the system end the app. Repeated quick crashes return false. A first or
     * spaced-out crash recreates the activity and returns true. A renderer that was killed rather
     * than crashed, or an API level below O, falls through to the superclass answer.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Log.e(TAG, "WebView renderer process crashed!");

        long currentTime = System.currentTimeMillis();
        int previousCrashCount = prefs.getInt(KEY_CRASH_COUNT, 0);
        // Read before recordWebViewCrash overwrites it, so the gap measured below is to the
        // previous crash, not to this one. The count, by contrast, is read again after recording,
        // because apply() makes the new value visible in memory at once.
        long lastCrashTime = prefs.getLong(KEY_LAST_CRASH_TIME, 0);

        // Record crash details first
        recordWebViewCrash(detail);

        // Get updated crash count after recording
        int currentCrashCount = prefs.getInt(KEY_CRASH_COUNT, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (detail.didCrash()) {
                // Process actually crashed - check if we should allow app to crash for Play Console
                long timeSinceLastCrash = currentTime - lastCrashTime;

                // Only allow app crash if we have multiple quick crashes (indicates persistent problem)
                boolean shouldAllowAppCrash = currentCrashCount >= 3 &&
                                             lastCrashTime > 0 &&
                                             timeSinceLastCrash < 300000; // 5 minutes

                // Example: crashes at 0 s, 60 s and 120 s give counts 1, 2 and 3. At the third,
                // the previous crash was 60 s ago, under 300000 ms, so the method returns false.
                // Had the third come at 400 s, recordWebViewCrash would have reset the count to 1
                // and the activity would be recreated instead.
                if (shouldAllowAppCrash) {
                    Log.e(TAG, "Multiple crashes detected (" + currentCrashCount +
                          " crashes within " + (timeSinceLastCrash/1000) +
                          " seconds), allowing app to crash for Play Console visibility");

                    // Log that we're letting the app crash
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    // These keys are set before returning false so they are already attached when
                    // the app process is brought down.
                    crashlytics.setCustomKey("webview_crash_threshold_exceeded", true);
                    crashlytics.setCustomKey("webview_letting_app_crash", true);
                    crashlytics.setCustomKey("webview_crash_time_window_seconds", timeSinceLastCrash / 1000);
                    crashlytics.log("Crash count exceeded threshold (" + currentCrashCount +
                                    " crashes within " + (timeSinceLastCrash/1000) +
                                    "s), allowing app crash for Play Console reporting");

                    return false; // Let the app crash
                } else {
                    // A WebView whose renderer is gone can't be used again, so instead of crashing the
                    // entire app the activity is recreated, which replaces it with a new WebView.
                    Log.w(TAG, "Attempting WebView recovery after crash (crash count: " + currentCrashCount + ")");
                    try {
                        // Recreating runs MainActivity.onCreate again, which installs a fresh
                        // client with a new start time. Because the crash time just stored differs
                        // from the last reported one, its startup check also records a non-fatal
                        // for this crash.
                        bridge.getActivity().recreate();
                        Log.i(TAG, "WebView recovery successful");

                        // Log successful recovery to Firebase
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.setCustomKey("webview_recovery_attempted", true);
                        crashlytics.setCustomKey("webview_recovery_successful", true);
                        crashlytics.log("WebView recovery attempted and successful (crash count: " + currentCrashCount + ")");

                        return true; // Recovery successful
                    } catch (Exception e) {
                        // If recreate() throws, the method falls back to false, so the process
                        // ends instead of keeping a WebView whose renderer is gone.
                        Log.e(TAG, "WebView recovery failed, letting app crash", e);

                        // Log recovery failure to Firebase
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.setCustomKey("webview_recovery_attempted", true);
                        crashlytics.setCustomKey("webview_recovery_successful", false);
                        crashlytics.setCustomKey("webview_letting_app_crash", true);
                        crashlytics.recordException(e);

                        return false; // Let the app crash as fallback
                    }
                }
            } else {
                // A killed renderer has already been counted toward the rolling window by
                // recordWebViewCrash, but no recovery is tried here; control continues to the
                // superclass call.
                Log.i(TAG, "WebView process was killed (not crashed) - no recovery needed");
            }
        }

        // Reached when didCrash() is false or the API level is below O; the superclass decides the
        // return value in those cases.
        return super.onRenderProcessGone(view, detail);
    }

    /**
     * Advances the rolling crash count and stores it with the crash time. It then reports the
     * crash with uptime, memory and last URL, both to the log and to Crashlytics as a non-fatal.
     * It runs for every renderer loss, crashed or killed, before onRenderProcessGone reads the
     * count back.
     */
    private void recordWebViewCrash(RenderProcessGoneDetail detail) {
        long currentTime = System.currentTimeMillis();
        long lastCrashTime = prefs.getLong(KEY_LAST_CRASH_TIME, 0);
        int crashCount = prefs.getInt(KEY_CRASH_COUNT, 0);

        // Reset crash count if it's been more than 5 minutes since last crash
        long timeSinceLastCrash = currentTime - lastCrashTime;
        // A stored time of zero means no crash was recorded yet. That case and a gap of 300000 ms
        // or more both start a new window at 1. Example: a last crash 200 s ago gives 200000 <
        // 300000, so a count of 2 becomes 3.
        if (lastCrashTime == 0 || timeSinceLastCrash >= 300000) { // 5 minutes = 300000ms
            crashCount = 1;
            Log.i(TAG, "Resetting crash count (time since last crash: " + (timeSinceLastCrash/1000) + "s)");
        } else {
            crashCount++;
            Log.i(TAG, "Incrementing crash count to " + crashCount + " (time since last crash: " + (timeSinceLastCrash/1000) + "s)");
        }

        // Store crash information
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_CRASH_TIME, currentTime);
        editor.putInt(KEY_CRASH_COUNT, crashCount);
        // apply() publishes the new count to the in-memory store before returning, which is what
        // lets onRenderProcessGone read the updated value right after this call.
        editor.apply();

        // Get detailed crash information
        String crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(currentTime));

        // Log comprehensive crash details
        Log.e(TAG, "=== WebView Crash Details ===");
        Log.e(TAG, "Crash time: " + crashTime);
        Log.e(TAG, "Total crashes: " + crashCount);
        Log.e(TAG, "App uptime: " + (currentTime - appStartTime) + "ms");
        Log.e(TAG, "Last URL: " + prefs.getString(KEY_LAST_URL, "Unknown"));

        // Stays false below API O, where the detail cannot be queried, so the report there reads
        // "Killed".
        boolean didCrash = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            didCrash = detail.didCrash();
            Log.e(TAG, "Did crash: " + didCrash);
            Log.e(TAG, "Renderer priority at exit: " + detail.rendererPriorityAtExit());
        } else {
            Log.e(TAG, "Did crash: Unknown (API level too low)");
        }

        // Memory information
        Runtime runtime = Runtime.getRuntime();
        // These figures describe this app's Java heap, not the renderer process. Example:
        // 100663296 bytes used of 268435456 gives 96 MB / 256 MB and 37.5 in the percent key
        // below. The MB values truncate through integer division.
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        long maxMemory = runtime.maxMemory();
        Log.e(TAG, "Memory usage: " + (usedMemory / 1024 / 1024) + "MB / " +
                   (maxMemory / 1024 / 1024) + "MB");

        // Send crash information to Firebase Crashlytics
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

            // Set custom keys for detailed filtering in Firebase console
            crashlytics.setCustomKey("native_webview_crash", true);
            crashlytics.setCustomKey("native_webview_crash_timestamp", currentTime);
            crashlytics.setCustomKey("native_webview_crash_did_crash", didCrash);
            crashlytics.setCustomKey("native_webview_crash_count", crashCount);
            crashlytics.setCustomKey("native_webview_crash_app_uptime", currentTime - appStartTime);
            crashlytics.setCustomKey("native_webview_crash_last_url", prefs.getString(KEY_LAST_URL, "Unknown"));
            crashlytics.setCustomKey("native_webview_crash_memory_used_mb", usedMemory / 1024 / 1024);
            crashlytics.setCustomKey("native_webview_crash_memory_max_mb", maxMemory / 1024 / 1024);
            // The cast applies to usedMemory before the division, so the percentage keeps its
            // fraction instead of dropping to 0 through long division.
            crashlytics.setCustomKey("native_webview_crash_memory_usage_percent", (double) usedMemory / maxMemory * 100);

            // Add renderer priority if available
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                crashlytics.setCustomKey("native_webview_crash_renderer_priority", detail.rendererPriorityAtExit());
            }

            // Log the crash event
            crashlytics.log("WebView renderer process " + (didCrash ? "crashed" : "was killed"));
            crashlytics.log("App uptime: " + (currentTime - appStartTime) + "ms");
            crashlytics.log("Memory usage: " + (usedMemory / 1024 / 1024) + "MB / " + (maxMemory / 1024 / 1024) + "MB");
            crashlytics.log("Last URL: " + prefs.getString(KEY_LAST_URL, "Unknown"));

            // Create and send a non-fatal exception for better visibility in console
            String exceptionMessage = String.format("WebView Renderer %s: App uptime %dms, Memory %dMB/%dMB, URL: %s",
                didCrash ? "Crashed" : "Killed",
                (currentTime - appStartTime),
                usedMemory / 1024 / 1024,
                maxMemory / 1024 / 1024,
                prefs.getString(KEY_LAST_URL, "Unknown"));

            RuntimeException crashException = new RuntimeException(exceptionMessage);
            // Recorded as a non-fatal, so the event reaches Crashlytics even when the app keeps
            // running after recovery.
            crashlytics.recordException(crashException);

            Log.i(TAG, "Crash event sent to Firebase Crashlytics successfully");

        } catch (Exception e) {
            Log.e(TAG, "Failed to send crash event to Firebase Crashlytics", e);
        }
    }

    /**
     * Reporting happens before the superclass call, so the keys and the non-fatal are recorded
     * whatever the superclass does with the handler. getPrimaryError gives the most severe error
     * in the SslError's set.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.e(TAG, "WebView SSL error: " + error.toString());

        // Log SSL errors to Firebase
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("webview_ssl_error", true);
            crashlytics.setCustomKey("webview_ssl_error_code", error.getPrimaryError());
            crashlytics.log("WebView SSL error: " + error.toString());
            crashlytics.recordException(new RuntimeException("WebView SSL Error: " + error.toString()));
        } catch (Exception e) {
            Log.e(TAG, "Failed to log SSL error to Crashlytics", e);
        }

        // Let the default handler process the SSL error
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        // Only adds a warning log with the key code before passing the event on unchanged.
        Log.w(TAG, "WebView unhandled key event: " + event.getKeyCode());
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        // Logs each zoom change before the superclass handles it; no state is kept.
        Log.d(TAG, "WebView scale changed: " + oldScale + " -> " + newScale);
        super.onScaleChanged(view, oldScale, newScale);
    }

    // Utility methods for monitoring and debugging

    public String getCrashStatistics() {
        long lastCrashTime = prefs.getLong(KEY_LAST_CRASH_TIME, 0);
        int crashCount = prefs.getInt(KEY_CRASH_COUNT, 0);
        String lastUrl = prefs.getString(KEY_LAST_URL, "Unknown");

        // Example: a count of 2 with a stored crash time yields "Crashes: 2, Last crash: "
        // followed by the local date and time and the last URL. With nothing recorded it prints 0
        // and "Never". The count is the current rolling-window value, not a lifetime total.
        return String.format("Crashes: %d, Last crash: %s, Last URL: %s",
            crashCount,
            lastCrashTime > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(lastCrashTime)) : "Never",
            lastUrl
        );
    }

}
