/*
 * Watches the sign-in web view's navigations and, when one targets the return URL's host, reports
 * the outcome to SignInActivity. The return URL is decoded once in the constructor and compared by
 * host only. A non-blank id_token query parameter means success, and the full URL is passed on.
 * Otherwise the same URL is passed as the error.
 */
package com.bellelor.veldebex.plugins.paypalsignin;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CustomWebViewClient extends WebViewClient {
    private static final String TAG = "CustomWebViewClient";
    private Uri returnUri;
    private SignInActivity activity;

    public CustomWebViewClient(String returnUrl, SignInActivity activity) {
        try {
            // A null returnUrl becomes an empty string that parses to a Uri without a host, so no
            // request matches.
            String decodedUrl = URLDecoder.decode(returnUrl != null ? returnUrl : "", "UTF-8");
            this.returnUri = Uri.parse(decodedUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // the query may carry the id_token, so it is left out of the log
        Logger.debug(TAG, "shouldOverrideUrlLoading - " + request.getUrl().buildUpon().clearQuery().build().toString());
        // Only the host is compared, so any path on the return host ends the sign-in.
        if (returnUri.getHost() != null && returnUri.getHost().equals(request.getUrl().getHost())) {
            Logger.debug(TAG, "shouldOverrideUrlLoading - MATCHED: " + request.getUrl().buildUpon().clearQuery().build().toString());
            Uri uri = Uri.parse(request.getUrl().toString());
            String idToken = uri.getQueryParameter("id_token");
            // A whitespace-only id_token, such as id_token=%20, counts as missing and leads to
            // onError.
            if (idToken != null && !idToken.trim().isEmpty()) {
                activity.onSuccess(uri.toString());
            } else {
                activity.onError(uri.toString());
            }
        }
        // A match still goes to the default handling; the activity finishing is what ends the
        // flow.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
