// Stand-in for Capacitor's Android library (not served by any reachable registry): the bridge's
// own WebView client.
package com.getcapacitor;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final Bridge bridge;

    public BridgeWebViewClient(Bridge bridge) {
        this.bridge = bridge;
    }
}
