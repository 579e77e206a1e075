/*
 * Shows the redirect page in a WebView and finishes with a result for AfterPayPlugin.
 * CustomWebViewClient calls onSuccess or onError when the return host is reached, and the back key
 * cancels. Each of these paths goes through the private setResult, which stores the outcome and
 * finishes the activity.
 */
package com.bellelor.veldebex.plugins.afterpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.getcapacitor.Logger;

public class RedirectActivity extends Activity {

  private static final String TAG = "RedirectActivity";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Logger.debug(TAG, "AfterPay.redirect - CREATE");

    super.onCreate(savedInstanceState);

    String redirectUrl = getIntent().getStringExtra("redirectUrl");
    String returnUrl = getIntent().getStringExtra("returnUrl");

    setContentView(R.layout.bridge_layout_main);
    WebView webView = findViewById(R.id.webview);

    webView.setWebViewClient(new CustomWebViewClient(returnUrl, this));
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(redirectUrl);
  }

  private void setResult(String result, Integer resultCode) {
    Intent sendIntent = new Intent();
    // Success stores the URL under "result" and any other code stores it under "error"; these are
    // the two extras that completeAfterPay reads.
    if (resultCode == ActivityResultCode.SUCCESS) {
      sendIntent.putExtra("result", result);
    } else {
      sendIntent.putExtra("error", result);
    }
    sendIntent.putExtra("code", resultCode);

    setResult(resultCode, sendIntent);
    finish();
  }

  public void onSuccess(String url) {
    Logger.debug(TAG, "onSuccess - " + url);
    setResult(url, ActivityResultCode.SUCCESS);
  }

  public void onError(String url) {
    Logger.debug(TAG, "onError - " + url);
    setResult(url, ActivityResultCode.ERROR);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Logger.debug(TAG, "cancelled");
      // CANCEL is not SUCCESS, so "cancelled" is stored as the error and the plugin rejects the
      // call with that message.
      setResult("cancelled", ActivityResultCode.CANCEL);
    }
    return super.onKeyDown(keyCode, event);
  }
}
