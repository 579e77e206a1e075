// Stand-in for Capacitor's Android library (not served by any reachable registry): the base of
// every plugin. The bridge sets its fields when it registers the plugin.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Plugin {
    protected Bridge bridge;
    PluginConfig config;

    public Bridge getBridge() {
        return bridge;
    }

    public Activity getActivity() {
        return bridge.getActivity();
    }

    public Context getContext() {
        return bridge.getActivity();
    }

    public PluginConfig getConfig() {
        return config;
    }

    /**
     * Starts the intent for a result; the result comes back to this plugin's @ActivityCallback
     * method named callbackName, with the call.
     */
    public void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
        bridge.startActivityForResult(this, call, intent, callbackName);
    }

    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void handleOnStart() {
    }

    protected void handleOnResume() {
    }

    protected void handleOnPause() {
    }

    protected void handleOnStop() {
    }

    protected void handleOnDestroy() {
    }
}
