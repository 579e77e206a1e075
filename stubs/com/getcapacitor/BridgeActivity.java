// Stand-in for Capacitor's Android library (not served by any reachable registry): the activity
// that hosts the bridge's web view and hands the activity's life cycle and results to the plugins.
package com.getcapacitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BridgeActivity extends Activity {
    protected Bridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = new Bridge(this);
        setContentView(bridge.getWebView());
    }

    public Bridge getBridge() {
        return bridge;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bridge.forEachPlugin(Plugin::handleOnStart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.forEachPlugin(Plugin::handleOnResume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bridge.forEachPlugin(Plugin::handleOnPause);
    }

    @Override
    protected void onStop() {
        super.onStop();
        bridge.forEachPlugin(Plugin::handleOnStop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bridge.forEachPlugin(Plugin::handleOnDestroy);
    }
}
