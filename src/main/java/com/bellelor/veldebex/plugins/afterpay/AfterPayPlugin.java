/*
 * Exposes a redirect method to the web layer that opens RedirectActivity with the caller's
 * redirectUrl and returnUrl, then settles the same PluginCall when that activity finishes.
 * Capacitor keeps the call and passes the activity result to completeAfterPay. That method
 * resolves with the result extra on RESULT_OK and rejects with the error extra otherwise, then
 * puts a fresh BridgeWebViewClient back on the main WebView.
 */
package com.bellelor.veldebex.plugins.afterpay;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.BridgeWebViewClient;
import com.getcapacitor.JSObject;
import com.getcapacitor.Logger;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "AfterPay")
public class AfterPayPlugin extends Plugin {

  private static final String TAG = "AfterPay";

  @PluginMethod
  public void redirect(PluginCall call) {
    Logger.debug(TAG, "AfterPay.redirect - START");

    String redirectUrl = call.getData().getString("redirectUrl");
    String returnUrl = call.getData().getString("returnUrl");

    // Must equal the name of the @ActivityCallback method below, because Capacitor looks up the
    // callback by this string.
    String completeAfterPayStr = "completeAfterPay";

    Logger.debug(TAG, String.format("AfterPay.completeAfterPay - redirectUrl: %s", redirectUrl));
    Logger.debug(TAG, String.format("AfterPay.completeAfterPay - returnUrl: %s", returnUrl));

    Intent intent = new Intent(getContext(), RedirectActivity.class);
    intent.putExtra("redirectUrl", redirectUrl);
    intent.putExtra("returnUrl", returnUrl);

    startActivityForResult(call, intent, completeAfterPayStr);

  }

  @ActivityCallback
  private void completeAfterPay(PluginCall call, ActivityResult result) {
    // A redirect closed without a result (e.g. by the system) has no data; it is rejected as a cancel.
    Intent intent = result.getData() != null ? result.getData() : new Intent().putExtra("error", "cancelled");
    Logger.debug(
      TAG,
      String.format(
        "AfterPay.completeAfterPay - START - Code: %s - Result: %s",
        result.getResultCode(),
        intent.getStringExtra("result")
      )
    );

    if (call == null) {
      return;
    }

    // Only RESULT_OK resolves; ERROR (1), CANCEL (2) and a bare RESULT_CANCELED (0) all reject
    // with the error extra as the message, for example "cancelled" after the back key.
    if (result.getResultCode() == ActivityResultCode.SUCCESS) {
      JSObject callbackData = new JSObject();
      callbackData.put("result", intent.getStringExtra("result"));
      call.resolve(callbackData);

    } else {
      call.reject(intent.getStringExtra("error"), "Error");
    }
    // Restore the bridge's default WebViewClient on the main WebView
    bridge.getWebView().setWebViewClient(new BridgeWebViewClient(bridge));
  }
}
