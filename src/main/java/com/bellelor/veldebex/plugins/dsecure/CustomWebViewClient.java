/*
 * Watches every navigation in the step-up web view and, once a page on the return URL's host is
 * requested, hands the outcome to ValidateFormActivity. The return URL is URL-decoded once in the
 * constructor and kept as a Uri, and each later request is compared with it by host alone. A
 * non-blank 3DSSuccess query parameter counts as success; anything else is reported as an error
 * carrying the ErrorMessage and Code parameters.
 */
package com.bellelor.veldebex.plugins.dsecure;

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
    private ValidateFormActivity activity;

    public CustomWebViewClient(String returnUrl, ValidateFormActivity activity) {
        try {
            // A null returnUrl becomes an empty string, whose parsed Uri has no host, so no
            // request ever matches.
            String decodedUrl = URLDecoder.decode(returnUrl != null ? returnUrl : "", "UTF-8");
            this.returnUri = Uri.parse(decodedUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.debug(TAG, "shouldOverrideUrlLoading - " + request.getUrl().toString());
        // Path and query are ignored here, so a request to any page on the return URL's host
        // triggers the outcome.
        if (returnUri.getHost() != null && returnUri.getHost().equals(request.getUrl().getHost())) {
            Logger.debug(TAG, "shouldOverrideUrlLoading - MATCHED: " + request.getUrl().toString());
            Uri uri = Uri.parse(request.getUrl().toString());
            String success = uri.getQueryParameter("3DSSuccess");
            if (success != null && !success.trim().isEmpty()) {
                activity.onSuccess(uri.toString());
            } else {
                String message = uri.getQueryParameter("ErrorMessage");
                String errorCode = uri.getQueryParameter("Code");
                activity.onError(uri.toString(), message, errorCode);
            }
        }
        // Matched requests still go to the default handling; the flow ends because the activity
        // finishes.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
