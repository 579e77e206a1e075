/*
 * Hosts the Capacitor bridge and replaces its WebView client with CustomWebViewClient. On each
 * creation it reports any renderer crash that client stored and that has not been reported yet.
 * onCreate sets the start time, installs the client, runs the crash check, then starts the TikTok
 * SDK; Google sign-in activity results are handed to the social login plugin. Because
 * CustomWebViewClient recreates this activity after a renderer crash, onCreate and the crash check
 * run again after each recovery.
 */
package com.veldebex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginHandle;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tiktok.TikTokBusinessSdk;

import ee.forgr.capacitor.social.login.GoogleProvider;
import ee.forgr.capacitor.social.login.ModifiedMainActivityForSocialLoginPlugin;
import ee.forgr.capacitor.social.login.SocialLoginPlugin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends BridgeActivity implements ModifiedMainActivityForSocialLoginPlugin {
    private static final String TAG = "MainActivity";
    private static final String PREFS_NAME = "WebViewCrashPrefs";
    private static final String KEY_LAST_CRASH_TIME = "last_crash_time";
    private static final String KEY_CRASH_COUNT = "crash_count";
    private static final String KEY_LAST_URL = "last_url";
    // Written only here: the time of the last crash already reported at startup.
    private static final String KEY_REPORTED_CRASH_TIME = "reported_crash_time";

    private SharedPreferences prefs;
    /**
     * Set before setupWebViewCrashDetection, which passes it to the client as the zero point for
     * uptime; each recreation of the activity resets it.
     */
    private long appStartTime;

    /**
     * Only request codes in the half-open range from REQUEST_AUTHORIZE_GOOGLE_MIN to
     * REQUEST_AUTHORIZE_GOOGLE_MAX are routed to the social login plugin; any other code is left
     * to super alone. A missing plugin, or one of another type, is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MIN.intValue() && requestCode < GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MAX.intValue()) {
            PluginHandle pluginHandle = getBridge().getPlugin("SocialLogin");
            if (pluginHandle == null) {
                Log.i("Google Activity Result", "SocialLogin login handle is null");
                return;
            }
            Plugin plugin = pluginHandle.getInstance();
            if (!(plugin instanceof SocialLoginPlugin)) {
                Log.i("Google Activity Result", "SocialLogin plugin instance is not SocialLoginPlugin");
            } else {
                ((SocialLoginPlugin) plugin).handleGoogleLoginIntent(requestCode, data);
            }
        }
    }

    /**
     * Carries no behaviour; the social login interface only requires the method to exist.
     */
    @Override // ee.forgr.capacitor.social.login.ModifiedMainActivityForSocialLoginPlugin
    public void IHaveModifiedTheMainActivityForTheUseWithSocialLoginPlugin() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize crash tracking
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        appStartTime = System.currentTimeMillis();

        // Set up WebView crash detection
        setupWebViewCrashDetection();

        // Check for previous crashes
        checkForPreviousCrashes();
        // Starts after the crash check. Tracking begins only in the success callback, and a failed
        // init is logged with its code and message without retrying.
        TikTokBusinessSdk.TTConfig ttConfig = new TikTokBusinessSdk.TTConfig(getApplicationContext(), getString(R.string.tiktok_access_token))
            .setAppId(getString(R.string.package_name))
            .setTTAppId(getString(R.string.tiktok_app_id));
        TikTokBusinessSdk.initializeSdk(ttConfig, new TikTokBusinessSdk.TTInitCallback() {
            @Override
            public void success() {
                TikTokBusinessSdk.startTrack();
            }

            @Override
            public void fail(int code, String msg) {
                Log.e("TTInitCallback", "init error code:" + code + " msg:" + msg);
            }
        });
    }

    private void setupWebViewCrashDetection() {
        // Passing this activity as the context makes the client open the same private preferences
        // file this class reads. The client extends BridgeWebViewClient and calls super, so the
        // bridge's own handling stays in place.
        CustomWebViewClient webViewClient = new CustomWebViewClient(getBridge(), MainActivity.this, appStartTime);
        getBridge().setWebViewClient(webViewClient);
    }

    private void checkForPreviousCrashes() {
        try {
            // Example: a count of 2 stored at time T, with the reported time still 0, produces a
            // report and then stores T as reported. Later launches skip the block until a new
            // crash writes a newer time.
            int crashCount = prefs.getInt(KEY_CRASH_COUNT, 0);
            long lastCrashTime = prefs.getLong(KEY_LAST_CRASH_TIME, 0);
            String lastUrl = prefs.getString(KEY_LAST_URL, "Unknown");

            // The count is kept for CustomWebViewClient's rolling window, so a crash is reported
            // once: a later launch with no newer crash than the one reported records nothing.
            if (crashCount > 0 && lastCrashTime != prefs.getLong(KEY_REPORTED_CRASH_TIME, 0)) {
                Log.w(TAG, "Previous WebView crashes detected: " + crashCount);

                // Log to Firebase that we're starting after crashes
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCustomKey("previous_webview_crash_detected", true);
                crashlytics.setCustomKey("previous_webview_crash_count", crashCount);
                crashlytics.setCustomKey("previous_webview_crash_time", lastCrashTime);
                crashlytics.setCustomKey("previous_webview_crash_url", lastUrl);
                crashlytics.log("App started after " + crashCount + " previous WebView crash(es)");

                // The formatted time is added only when one is stored; with zero, the message
                // below prints "Unknown" instead.
                if (lastCrashTime > 0) {
                    String crashTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        .format(new Date(lastCrashTime));
                    crashlytics.log("Last crash: " + crashTimeStr + " on URL: " + lastUrl);
                }

                // Record as non-fatal to show in console
                String message = String.format("Previous WebView Crash: App started after %d crash(es), last crash at %s on %s",
                    crashCount,
                    lastCrashTime > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(lastCrashTime)) : "Unknown",
                    lastUrl);
                RuntimeException startupException = new RuntimeException(message);
                crashlytics.recordException(startupException);
                // Marked as reported only after recordException. If a Crashlytics call throws, the
                // catch below leaves the mark unchanged and the next launch tries again.
                prefs.edit().putLong(KEY_REPORTED_CRASH_TIME, lastCrashTime).apply();

                Log.i(TAG, "Previous crash information sent to Firebase Crashlytics");
            }
        } catch (Exception e) {
            // Any failure here is logged and swallowed, so onCreate goes on to the TikTok setup.
            Log.e(TAG, "Failed to check for previous crashes", e);
        }
    }

}
