package com.veldebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.getcapacitor.Bridge;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.stream.Collectors;

/** Starts MainActivity as the host does and talks to its bridge as the web layer does. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeHarness {
    private static final String FROM_NATIVE = "window.Capacitor.fromNative(";
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private int nextCallbackId;
    private IntentForResult started;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    protected WebView webView() {
        return activity.getBridge().getWebView();
    }

    /** Posts {callbackId, pluginId, methodName, options} to androidBridge; returns the callback id. */
    protected String post(String plugin, String method, String options) throws JSONException {
        String callbackId = "cb" + ++nextCallbackId;
        ((Bridge) shadowOf(webView()).getJavascriptInterface("androidBridge")).postMessage(new JSONObject()
            .put("callbackId", callbackId).put("pluginId", plugin).put("methodName", method)
            .put("options", new JSONObject(options)).toString());
        return callbackId;
    }

    /** Posts a call and returns the last answer the web view got. */
    protected JSONObject call(String plugin, String method, String options) throws JSONException {
        post(plugin, method, options);
        return lastAnswer();
    }

    /** The argument of the last window.Capacitor.fromNative(...) evaluated in the web view. */
    protected JSONObject lastAnswer() throws JSONException {
        String js = shadowOf(webView()).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        return new JSONObject(js.substring(FROM_NATIVE.length(), js.length() - 1));
    }

    /** Everything logged under the tag, one message a line. */
    protected static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /** A request for the url, as the web view hands it to its client. */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** Builds and starts the activity that the last plugin call started for a result. */
    protected <T extends Activity> T startedFlow(Class<T> type) {
        started = shadowOf(activity).getNextStartedActivityForResult();
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands a navigation to the url to the client of the flow's web view. */
    protected static void navigate(Activity flow, String url) {
        WebView view = flow.findViewById(0x7f090183); // @id/webview in the flows' R classes
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(url));
    }

    /** Hands the flow's result back to MainActivity and returns the answer the web view got. */
    protected JSONObject finishFlow(Activity flow) throws JSONException {
        shadowOf(activity).receiveResult(started.intent, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
        return lastAnswer();
    }
}
