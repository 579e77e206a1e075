/*
 * Shows the PayPal sign-in page in a WebView and returns its outcome to the caller as an activity
 * result. onCreate loads the sign-in URL with a CustomWebViewClient watching for the return host.
 * That client calls onSuccess or onError, and the back key cancels. All three go through the
 * private setResult helper, which finishes the activity.
 */
package com.bellelor.veldebex.plugins.paypalsignin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.getcapacitor.Logger;

public class SignInActivity extends Activity {
    private static final String TAG = "SignInActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String signInUrl = this.getIntent().getStringExtra("signInUrl");
        String returnUrl = this.getIntent().getStringExtra("returnUrl");

        setContentView(R.layout.bridge_layout_main);

        WebView webView = findViewById(R.id.webview);
        // The client is set before loadUrl so that redirects from the first page are already
        // checked.
        webView.setWebViewClient(new CustomWebViewClient(returnUrl, this));
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(signInUrl);
    }

    /**
     * Stores the text under result for SUCCESS and under error for every other code, adds the code
     * itself, then finishes; for example onError(url) yields code 1 with error set to url.
     */
    private void setResult(String result, Integer code) {
        Intent data = new Intent();
        if (code == ActivityResultCode.SUCCESS) {
            data.putExtra("result", result);
        } else {
            data.putExtra("error", result);
        }
        data.putExtra("code", code);
        setResult(code, data);
        finish();
    }

    public void onSuccess(String result) {
        // the result URL carries the id_token, so it is not logged
        Logger.debug(TAG, "onSuccess");
        setResult(result, ActivityResultCode.SUCCESS);
    }

    public void onError(String error) {
        Logger.debug(TAG, "onError - " + error);
        setResult(error, ActivityResultCode.ERROR);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(TAG, "cancelled");
            // The message "cancelled" with CANCEL (2) is what the plugin rejects with on a
            // back-press.
            setResult("cancelled", ActivityResultCode.CANCEL);
        }
        return super.onKeyDown(keyCode, event);
    }
}
