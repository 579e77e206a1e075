/*
 * Watches navigations in the redirect WebView and, on any navigation whose host equals the return
 * URL's host, reports success or error to the owning RedirectActivity based on the status query
 * parameter. Only the host is compared, not the scheme or path.
 */
package com.bellelor.veldebex.plugins.afterpay;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CustomWebViewClient extends WebViewClient {

  private static final String TAG = "CustomWebViewClient";

  private Uri returnUri = null;
  private RedirectActivity activity = null;

  public CustomWebViewClient(String returnUrl, RedirectActivity activity) {
    try {
      // The return URL is percent-decoded before parsing so an encoded value still yields its
      // host; a null return URL becomes an empty string, which has no host and so matches nothing.
      returnUri = Uri.parse(URLDecoder.decode(returnUrl != null ? returnUrl : "", "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    Logger.debug(TAG, "shouldOverrideUrlLoading - " + request.getUrl().toString());
    // A navigation to the return host ends the flow; its "status" query parameter decides the outcome
    if (returnUri.getHost() != null && returnUri.getHost().equals(request.getUrl().getHost())) {
      Logger.debug(TAG, "shouldOverrideUrlLoading - MATCHED: " + request.getUrl().toString());
      Uri uri = Uri.parse(request.getUrl().toString());
      String status = uri.getQueryParameter("status");
      // The check is exact after trimming: a status of " SUCCESS " succeeds, while "success",
      // "FAILED" or a missing parameter go to onError.
      if (status != null && !status.trim().isEmpty() && status.trim().equals("SUCCESS")) {
        activity.onSuccess(uri.toString());
      } else {
        activity.onError(uri.toString());
      }
    }
    return super.shouldOverrideUrlLoading(view, request);
  }
}
