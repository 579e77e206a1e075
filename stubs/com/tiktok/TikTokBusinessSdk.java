// Stand-in for the TikTok Business SDK (not served by any reachable registry): checks the config
// on init and logs when tracking starts.
package com.tiktok;

import android.content.Context;
import android.util.Log;

public class TikTokBusinessSdk {
    private static final String TAG = "TikTokBusinessSdk";
    // Code passed to fail() when a config value is empty.
    private static final int ERROR_EMPTY_VALUE = 1;

    // Config of the last successful init; null until then.
    private static TTConfig initializedConfig;
    private static boolean tracking;

    public static class TTConfig {
        private final String accessToken;
        private String appId;
        private String ttAppId;

        public TTConfig(Context context, String accessToken) {
            this.accessToken = accessToken;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }
    }

    public interface TTInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void initializeSdk(TTConfig config, TTInitCallback callback) {
        String empty = null;
        if (isEmpty(config.accessToken)) {
            empty = "access token";
        } else if (isEmpty(config.appId)) {
            empty = "app id";
        } else if (isEmpty(config.ttAppId)) {
            empty = "TikTok app id";
        }
        if (empty != null) {
            callback.fail(ERROR_EMPTY_VALUE, "Empty " + empty);
            return;
        }
        initializedConfig = config;
        callback.success();
    }

    public static void startTrack() {
        if (initializedConfig == null) {
            Log.w(TAG, "SDK not initialized, tracking stays off");
            return;
        }
        tracking = true;
        Log.i(TAG, "Tracking started for app " + initializedConfig.appId);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
