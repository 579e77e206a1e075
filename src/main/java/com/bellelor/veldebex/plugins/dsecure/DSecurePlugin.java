/*
 * Exposes a Capacitor method that opens ValidateFormActivity with the step-up URL, access token
 * and return URL from the JavaScript call, and settles that call when the activity returns.
 * startActivityForResult keeps the call and routes the activity's result to complete3DSecure by
 * name. The callback resolves with the final redirect URL on success. Otherwise it rejects with
 * the activity's error message and code, attaching the same URL. It then puts a fresh
 * BridgeWebViewClient on the main web view.
 */
package com.bellelor.veldebex.plugins.dsecure;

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

@CapacitorPlugin(
        name = "DSecure"
)
public class DSecurePlugin extends Plugin {
    private static final String TAG = "3D_Secure";

    @PluginMethod
    public void validateForm(PluginCall call) {
        Logger.debug(TAG, "3DSecure.validateForm - START");
        JSObject data = call.getData();
        // These values are copied into the intent extras as they are, including when a key is
        // missing.
        String stepUpUrl = data.getString("stepUpUrl");
        String accessToken = data.getString("accessToken");
        String returnUrl = data.getString("returnUrl");
        Logger.debug(TAG, String.format("3DSecure.complete3DSecure - stepUpUrl: %s", stepUpUrl));
        // the token itself is never written to the log
        Logger.debug(TAG, String.format("3DSecure.complete3DSecure - accessToken: %s", accessToken != null ? "<redacted>" : null));
        Logger.debug(TAG, String.format("3DSecure.complete3DSecure - returnUrl: %s", returnUrl));

        Intent intent = new Intent(getContext(), ValidateFormActivity.class);
        intent.putExtra("stepUpUrl", stepUpUrl);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("returnUrl", returnUrl);

        // The last argument must match the name of the @ActivityCallback method below, which is
        // how the saved call reaches it.
        this.startActivityForResult(call, intent, "complete3DSecure");
    }

    @ActivityCallback
    private void complete3DSecure(PluginCall call, ActivityResult result) {
        // A step-up closed without a result (e.g. by the system) has no data; it is rejected as a cancel.
        Intent intent = result.getData() != null ? result.getData() : new Intent();
        Logger.debug(TAG, String.format("3DSecure.complete3DSecure - START - Code: %s - Result: %s", result.getResultCode(), intent.getStringExtra("redirectUrl")));
        // With no saved call there is nothing to settle, and this early return also skips
        // resetting the web view client.
        if (call == null) {
            return;
        }

        JSObject ret = new JSObject();
        ret.put("redirectUrl", intent.getStringExtra("redirectUrl"));

        // Only RESULT_OK resolves; ERROR (1), CANCEL (2) and RESULT_CANCELED (0) all reject. A
        // back-press cancel carries no errorMessage or errorCode extras, so those values are null
        // in its rejection.
        if (result.getResultCode() == ActivityResultCode.SUCCESS) {
            call.resolve(ret);

        } else {
            call.reject(intent.getStringExtra("errorMessage"), intent.getStringExtra("errorCode"), ret);
        }

        // restore the bridge's own client on the main web view
        this.bridge.getWebView()
                .setWebViewClient(new BridgeWebViewClient(this.bridge));
    }
}
