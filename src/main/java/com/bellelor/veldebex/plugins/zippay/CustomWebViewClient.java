/*
 * Watches each navigation in the checkout WebView. When the target's host equals the return URL's
 * host, it passes the redirect's query string to the owning CheckoutActivity as a success, which
 * finishes that activity.
 */
package com.bellelor.veldebex.plugins.zippay;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.Logger;

public class CustomWebViewClient extends WebViewClient {
    private static final String TAG = "CustomWebViewClient";

    private Uri returnUri;
    private CheckoutActivity activity;

    public CustomWebViewClient(String returnUrl, CheckoutActivity activity) {
        this.returnUri = Uri.parse(returnUrl != null ? returnUrl : "");
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.debug(TAG, "shouldOverrideUrlLoading - " + request.getUrl().toString());

        if (returnUri.getHost() != null && returnUri.getHost().equals(request.getUrl().getHost())) {
            Logger.debug(TAG, "shouldOverrideUrlLoading - MATCHED");

            // Get the query string parameters from the redirect URL.
            String data = request.getUrl().getQuery();
            activity.onSuccess(data);
        }

        // The default result (false) lets the WebView go on loading the URL even after a match,
        // while the activity is already finishing.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
