/*
 * Gives JavaScript a checkout call that starts CheckoutActivity with the caller's paymentUrl and
 * returnUrl, then settles that same PluginCall in completeZipCheckout once the activity returns. A
 * SUCCESS result code resolves with the result extra. Any other code rejects, with the error extra
 * as the message and the code extra as the error code.
 */
package com.bellelor.veldebex.plugins.zippay;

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

@CapacitorPlugin(name = "ZipPay")
public class ZipPayPlugin extends Plugin {

    private static final String TAG = "ZIP_PAY";

    @PluginMethod
    public void checkout(PluginCall call) {
        Logger.debug(TAG,"ZipPay.checkout - START");

        // Missing keys come back as null and are forwarded unchanged.
        String paymentUrl = call.getData().getString("paymentUrl");

        String returnUrl = call.getData().getString("returnUrl");

        Logger.debug(TAG,String.format("ZipPay.checkout - PaymentUrl: %s, ReturnUrl: %s", paymentUrl, returnUrl));

        Intent intent = new Intent(getContext(), CheckoutActivity.class);
        intent.putExtra("paymentUrl", paymentUrl);
        intent.putExtra("returnUrl", returnUrl);

        // The name must match the @ActivityCallback method below; Capacitor keeps the call and
        // passes it there when the activity returns.
        startActivityForResult(call, intent, "completeZipCheckout");
    }

    @ActivityCallback
    private void completeZipCheckout(PluginCall call, ActivityResult result) {
        // A checkout closed without a result (e.g. by the system) has no data; it is rejected as a cancel.
        Intent intent = result.getData() != null ? result.getData() : new Intent().putExtra("error", "cancelled").putExtra("code", ActivityResultCode.CANCEL);
        Logger.debug(TAG,String.format("ZipPay.completeZipCheckout - START - Code: %s - Result: %s", result.getResultCode(), intent.getStringExtra("result")));

        if (call == null) {
            return;
        }

        // A back press gives CANCEL (2), so the rejection carries the message "cancelled" and the
        // code "2".
        if (result.getResultCode() != ActivityResultCode.SUCCESS) {
            // The code extra is stored as an Integer by CheckoutActivity
            call.reject(intent.getStringExtra("error"), String.valueOf(intent.getIntExtra("code", result.getResultCode())));
        } else {
            JSObject data = new JSObject();
            data.put("result", intent.getStringExtra("result"));
            call.resolve(data);
        }

        // Reattach the Bridge WebViewClient to the main WebView.
        bridge.getWebView().setWebViewClient(new BridgeWebViewClient(bridge));
    }
}
