package com.bellelor.veldebex.plugins.zippay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.getcapacitor.Logger;

/**
 * Every result path goes through setResult, which finishes the activity after storing the result.
 */
public class CheckoutActivity extends Activity {
    private static final String TAG = "CheckoutActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String paymentUrl = getIntent().getStringExtra("paymentUrl");
        String returnUrl = getIntent().getStringExtra("returnUrl");

        // The layout must contain the lowercase webview id; webView is a separate resource.
        setContentView(R.layout.bridge_layout_main);
        WebView myWebView = findViewById(R.id.webview);
        // The client compares hosts on every navigation; a returnUrl without a host never matches.
        myWebView.setWebViewClient(new CustomWebViewClient(returnUrl, CheckoutActivity.this));

        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        myWebView.loadUrl(paymentUrl);
    }

    /**
     * Success stores the message under "result", any other status under "error". The status goes
     * into both the "code" extra and the activity result code that ZipPayPlugin branches on.
     */
    private void setResult(String message, Integer resultStatus) {
        // pass result back to main activity
        Intent intent = new Intent();
        if (resultStatus == ActivityResultCode.SUCCESS) {
            intent.putExtra("result", message); // Result from SUCCESS. Eg: query string of the redirect URL.
        } else {
            intent.putExtra("error", message); // Error message to the ZipPay Checkout ActivityResult.
        }
        intent.putExtra("code", resultStatus); // It can be: SUCCESS = RESULT_OK (-1), ERROR = 1, CANCEL = 2.
        setResult(resultStatus, intent);

        finish();
    }

    public void onSuccess(String data) {
        Logger.debug(TAG, "onSuccess - " + data);
        setResult(data, ActivityResultCode.SUCCESS);
    }

    public void onError(String message) {
        Logger.debug(TAG, "onError - " + message);
        setResult(message, ActivityResultCode.ERROR);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press reports CANCEL and finishes before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(TAG, "cancelled");
            setResult("cancelled", ActivityResultCode.CANCEL);
        }

        return super.onKeyDown(keyCode, event);
    }
}
