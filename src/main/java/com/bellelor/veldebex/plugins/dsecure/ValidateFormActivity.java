/*
 * Hosts the 3-D Secure step-up page in a WebView and reports how it ended to the caller as an
 * activity result. onCreate attaches a CustomWebViewClient and then posts the URL-encoded access
 * token as a JWT form field to the step-up URL. The client calls onSuccess or onError once the
 * return URL's host is reached. Each of those, and a back-key press, sets a code from
 * ActivityResultCode with its extras and finishes.
 */
package com.bellelor.veldebex.plugins.dsecure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.getcapacitor.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ValidateFormActivity extends Activity {
    private static final String TAG = "ValidateFormActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "3DSecure.validateForm - CREATE");
        String encodedAccessToken;
        super.onCreate(savedInstanceState);

        String stepUpUrl = this.getIntent().getStringExtra("stepUpUrl");
        String accessToken = this.getIntent().getStringExtra("accessToken");
        String returnUrl = this.getIntent().getStringExtra("returnUrl");

        // The layout must be set before findViewById, or the lookup has no web view to find.
        setContentView(R.layout.bridge_layout_main);

        WebView webView = findViewById(R.id.webview);
        // The client is attached before the post so the very first redirect to the return host is
        // already watched.
        webView.setWebViewClient(new CustomWebViewClient(returnUrl, this));
        webView.getSettings().setJavaScriptEnabled(true);

        try {
            // Form-encodes the token, so a token a+b is sent as the body JWT=a%2Bb.
            encodedAccessToken = "JWT=" + URLEncoder.encode(accessToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedAccessToken = null;
        }

        // After URL encoding the body is plain ASCII, so the default charset used by getBytes
        // yields the same bytes.
        webView.postUrl(stepUpUrl, encodedAccessToken.getBytes());
    }

    public void onSuccess(String redirectUrl) {
        Logger.debug(TAG, "onSuccess - " + redirectUrl);
        Intent data = new Intent();
        data.putExtra("redirectUrl", redirectUrl);
        // The extra keys set here are the ones complete3DSecure reads, so they must change
        // together.
        setResult(ActivityResultCode.SUCCESS, data);
        finish();
    }

    public void onError(String redirectUrl, String message, String code) {
        Logger.debug(TAG, "onError - " + message);
        Intent data = new Intent();
        data.putExtra("redirectUrl", redirectUrl);
        data.putExtra("errorMessage", message);
        data.putExtra("errorCode", code);
        setResult(ActivityResultCode.ERROR, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(TAG, "cancelled");
            // An empty Intent gives complete3DSecure only the CANCEL code, with no message or
            // error code.
            setResult(ActivityResultCode.CANCEL, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
