/*
 * Starts MainActivity through BridgeHarness and checks what it sets up: the bridge plugins, the
 * CustomWebViewClient on the web view, TikTok tracking and crash reporting under the
 * FirebaseCrashlytics log tag. The renderer-crash tests share state through the WebViewCrashPrefs
 * preferences and seed crash_count and last_crash_time there to put the client in a chosen state.
 * They also idle the main looper so that a posted web view replacement runs before the next
 * assertion.
 */
package com.veldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.getcapacitor.Bridge;

import ee.forgr.capacitor.social.login.GoogleProvider;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** MainActivity as the host starts it: plugins, TikTok, crash monitoring and Google forwarding. */
public class MainActivityTest extends BridgeHarness {
    /**
     * Reported keys, logs and exceptions all appear under this tag, so each check is a substring
     * match against log(CRASHLYTICS).
     */
    private static final String CRASHLYTICS = "FirebaseCrashlytics";

    private CustomWebViewClient client() {
        return (CustomWebViewClient) shadowOf(webView()).getWebViewClient();
    }

    /**
     * Builds the detail that onRenderProcessGone receives: true means the renderer crashed, and
     * false means it was killed, which the client handles differently.
     */
    private static RenderProcessGoneDetail renderer(boolean crashed) {
        return new RenderProcessGoneDetail() {
            public boolean didCrash() { return crashed; }
            public int rendererPriorityAtExit() { return 0; }
        };
    }

    @Test
    public void startRegistersThePluginsInstallsTheClientAndStartsTracking() {
        Bridge bridge = activity.getBridge();
        for (String name : new String[] { "ApplePay", "GPay", "AfterPay", "Braze", "DSecure", "PayPalSignIn", "ZipPay", "SocialLogin" }) {
            assertNotNull(name, bridge.getPlugin(name));
        }
        assertTrue(shadowOf(webView()).getWebViewClient() instanceof CustomWebViewClient);
        assertTrue(log("TikTokBusinessSdk").contains("Tracking started for app com.veldebex"));
        // A fresh start has no stored crashes, so nothing is reported about a previous one.
        assertFalse(log(CRASHLYTICS).contains("previous_webview_crash"));
    }

    @Test
    public void pageLoadsAndErrorsAreReported() {
        CustomWebViewClient client = client();
        assertEquals("Crashes: 0, Last crash: Never, Last URL: Unknown", client.getCrashStatistics());
        client.onPageStarted(webView(), "https://app.example/menu", null);
        client.onPageFinished(webView(), "https://app.example/menu");
        // The finished page becomes the last URL in the statistics and is also sent as a custom
        // key.
        assertTrue(client.getCrashStatistics().endsWith("Last URL: https://app.example/menu"));
        assertTrue(log(CRASHLYTICS).contains("key: webview_last_successful_url = https://app.example/menu"));

        client.onReceivedError(webView(), request("https://cdn.example/a.js"), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        // The resource error is reported as a RuntimeException whose message joins the
        // description, the error code and the request URL.
        assertTrue(log(CRASHLYTICS).contains(
            "exception: java.lang.RuntimeException: WebView Resource Error: net::ERR_NAME_NOT_RESOLVED (Code: -2) for https://cdn.example/a.js"));

        client.onReceivedHttpError(webView(), request("https://api.example/x"),
            new WebResourceResponse("text/plain", "utf-8", 503, "Unavailable", Map.of(), new ByteArrayInputStream(new byte[0])));
        assertTrue(log(CRASHLYTICS).contains("key: webview_http_status_code = 503"));

        boolean[] cancelled = { false };
        client.onReceivedSslError(webView(), new SslErrorHandler() {
            public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://bad.example"));
        assertTrue(log(CRASHLYTICS).contains("key: webview_ssl_error_code = " + SslError.SSL_UNTRUSTED));
        // Besides the reported code, the load is cancelled through the handler, which is
        // WebViewClient's default handling.
        assertTrue("super cancels the load", cancelled[0]);
    }

    @Test
    public void rendererCrashesReplaceTheWebViewUntilTheThirdQuickOne() {
        WebView crashed = webView();
        // A crashed renderer is handled and returns true, and a new web view is posted to the main
        // looper. Idling runs that work, so the bridge then holds a different view.
        assertTrue(client().onRenderProcessGone(crashed, renderer(true)));
        shadowOf(Looper.getMainLooper()).idle();
        // Re-read from the controller so webView() follows the activity the controller now holds.
        activity = controller.get();
        assertNotSame(crashed, webView());
        assertTrue(client().onRenderProcessGone(webView(), renderer(true)));
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        crashed = webView();
        // The third crash in quick succession is not handled: false lets the app crash, the old
        // view stays in place and no reload is tried.
        assertFalse(client().onRenderProcessGone(crashed, renderer(true)));
        assertSame(crashed, controller.get().getBridge().getWebView());
        assertEquals(0, shadowOf(crashed).getReloadInvocations());
        // The prefix checks the count and that the last-crash field now holds a formatted time
        // rather than Never.
        assertTrue(client().getCrashStatistics().startsWith("Crashes: 3, Last crash: 20"));
        assertTrue(log(CRASHLYTICS).contains("key: webview_letting_app_crash = true"));
    }

    @Test
    public void aCrashAfterFiveMinutesRestartsTheCountAndAKilledRendererFallsThrough() {
        // Seeds two earlier crashes, the last one six minutes ago, so the next crash does not
        // count as quick and the count restarts at 1 instead of reaching 3.
        activity.getSharedPreferences("WebViewCrashPrefs", Context.MODE_PRIVATE).edit()
            .putInt("crash_count", 2).putLong("last_crash_time", System.currentTimeMillis() - 6 * 60_000).commit();
        assertTrue(client().onRenderProcessGone(webView(), renderer(true)));
        assertTrue(client().getCrashStatistics().startsWith("Crashes: 1,"));
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();

        ShadowLog.clear();
        // A killed rather than crashed renderer is still counted, 1 becoming 2, but it returns
        // false without attempting recovery. After idling, the controller still holds the same
        // activity.
        assertFalse(client().onRenderProcessGone(webView(), renderer(false)));
        assertTrue(client().getCrashStatistics().startsWith("Crashes: 2,"));
        assertTrue(log(CRASHLYTICS).contains("log: WebView renderer process was killed"));
        assertFalse(log(CRASHLYTICS).contains("webview_recovery_attempted"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, controller.get());
    }

    @Test
    public void startingAfterRecordedCrashesReportsThem() {
        // Crash data left as if by an earlier run; a new activity reads it on start and reports
        // the count, the URL and a RuntimeException.
        activity.getSharedPreferences("WebViewCrashPrefs", Context.MODE_PRIVATE).edit()
            .putInt("crash_count", 2).putLong("last_crash_time", 1_700_000_000_000L)
            .putString("last_url", "https://app.example/cart").commit();
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        String reports = log(CRASHLYTICS);
        assertTrue(reports.contains("key: previous_webview_crash_count = 2"));
        assertTrue(reports.contains("key: previous_webview_crash_url = https://app.example/cart"));
        assertTrue(reports.contains("exception: java.lang.RuntimeException: Previous WebView Crash: App started after 2 crash(es)"));
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The stored crashes are reported only once, so the second start finds nothing left to
        // report.
        assertFalse("reported once", log(CRASHLYTICS).contains("previous_webview_crash"));
    }

    @Test
    public void googleResultsInTheRangeReachSocialLogin() {
        // A result with the MIN request code is forwarded to SocialLogin, which logs it with that
        // code.
        activity.onActivityResult(GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MIN, Activity.RESULT_OK, new Intent().putExtra("token", "g"));
        assertTrue(log("SocialLogin").contains("Google login result for request " + GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MIN));
        ShadowLog.clear();
        // The MAX code itself leaves the SocialLogin tag empty, so that result is not forwarded.
        activity.onActivityResult(GoogleProvider.REQUEST_AUTHORIZE_GOOGLE_MAX, Activity.RESULT_OK, new Intent());
        assertEquals("", log("SocialLogin"));
    }
}
