/*
 * Exposes a Capacitor sign-in method that opens SignInActivity on the given sign-in URL and
 * settles the JavaScript call from that activity's result. The call is held by
 * startActivityForResult and handed to completePayPalSignIn, named by the string passed there.
 * Success resolves with the result extra, which is the full return URL. Anything else rejects with
 * the error extra as the message and the numeric code as a string. The main web view then gets a
 * fresh BridgeWebViewClient.
 */
package com.bellelor.veldebex.plugins.paypalsignin;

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
        name = "PayPalSignIn"
)
public class PayPalSignInPlugin extends Plugin {
    private static final String TAG = "PayPal_SignIn";

    @PluginMethod
    public void signIn(PluginCall call) {
        Logger.debug(TAG, "PayPalSignIn.signIn - START");
        JSObject data = call.getData();
        String signInUrl = data.getString("signInUrl");
        String returnUrl = data.getString("returnUrl");
        Logger.debug(TAG, String.format("PayPalSignIn.signIn - SignInUrl: %s", signInUrl));
        Intent intent = new Intent(getContext(), SignInActivity.class);
        intent.putExtra("signInUrl", signInUrl);
        intent.putExtra("returnUrl", returnUrl);

        // This name must match the @ActivityCallback method below for the result to reach it.
        this.startActivityForResult(call, intent, "completePayPalSignIn");
    }

    @ActivityCallback
    private void completePayPalSignIn(PluginCall call, ActivityResult result) {
        // A sign-in closed without a result (e.g. by the system) has no data; it is rejected as a cancel.
        Intent intent = result.getData() != null ? result.getData() : new Intent().putExtra("error", "cancelled").putExtra("code", ActivityResultCode.CANCEL);
        Logger.debug(TAG, String.format("PayPalSignIn.completePayPalSignIn - START - Code: %s - Result: %s", result.getResultCode(), intent.getStringExtra("result")));
        // With no saved call nothing is settled, and the web view client is not reset on this
        // path.
        if (call == null) {
            return;
        }

        if (result.getResultCode() == ActivityResultCode.SUCCESS) {
            JSObject ret = new JSObject();
            ret.put("result", intent.getStringExtra("result"));
            call.resolve(ret);
        } else {
            // The code comes from the extra when present and otherwise from the result code: ERROR
            // rejects with "1", CANCEL with "2".
            call.reject(intent.getStringExtra("error"), String.valueOf(intent.getIntExtra("code", result.getResultCode())));
        }

        // restore the bridge's own client on the main web view
        this.bridge.getWebView()
                .setWebViewClient(new BridgeWebViewClient(this.bridge));
    }
}
