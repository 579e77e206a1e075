// Stand-in for Capacitor's Android library (not served by any reachable registry): registers the
// plugins named in assets/capacitor.plugins.json, takes the web layer's calls through the
// JavaScript interface "androidBridge" and answers them with window.Capacitor.fromNative(...).
package com.getcapacitor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bridge {
    private static final String TAG = "Bridge";
    /** Request codes of the bridge's own startActivityForResult calls start here. */
    private static final int FIRST_REQUEST_CODE = 20000;

    /** A call waiting for the result of the activity it started. */
    private record PendingResult(Plugin plugin, PluginCall call, String callbackName) {
    }

    private final Activity activity;
    private final WebView webView;
    private final Map<String, PluginHandle> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCall> savedCalls = new HashMap<>();
    private final Map<Integer, PendingResult> activityCalls = new HashMap<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    Bridge(Activity activity) {
        this.activity = activity;
        this.webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "androidBridge");
        webView.setWebViewClient(new BridgeWebViewClient(this));
        registerPlugins();
    }

    /**
     * Registers only the plugins listed in capacitor.plugins.json; Capacitor also registers its
     * own core plugins, such as its cookie, WebView and HTTP plugins.
     */
    private void registerPlugins() {
        try {
            JSONArray entries = new JSONArray(readAsset("capacitor.plugins.json"));
            JSONObject config = new JSONObject(readAsset("capacitor.config.json")).optJSONObject("plugins");
            for (int i = 0; i < entries.length(); i++) {
                Plugin plugin = (Plugin) Class.forName(entries.getJSONObject(i).getString("classpath"))
                    .getDeclaredConstructor().newInstance();
                String name = pluginName(plugin.getClass());
                JSONObject section = config == null ? null : config.optJSONObject(name);
                plugin.bridge = this;
                plugin.config = new PluginConfig(section == null ? new JSONObject() : section);
                plugins.put(name, new PluginHandle(plugin));
                Logger.debug(TAG, "Registering plugin instance: " + name);
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not register the plugins", e);
        }
    }

    private String readAsset(String name) throws IOException {
        try (InputStream in = activity.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String pluginName(Class<?> type) {
        CapacitorPlugin capacitorPlugin = type.getAnnotation(CapacitorPlugin.class);
        return capacitorPlugin != null ? capacitorPlugin.name() : type.getAnnotation(NativePlugin.class).name();
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public PluginHandle getPlugin(String name) {
        return plugins.get(name);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
        Logger.debug(TAG, "WebViewClient set: " + client.getClass().getName());
    }

    public PluginCall getSavedCall(String callbackId) {
        return savedCalls.get(callbackId);
    }

    void releaseCall(PluginCall call) {
        savedCalls.remove(call.getCallbackId());
    }

    /** The web layer's entry: {callbackId, pluginId, methodName, options}. */
    @JavascriptInterface
    public void postMessage(String json) throws JSONException {
        JSONObject message = new JSONObject(json);
        JSONObject options = message.optJSONObject("options");
        PluginCall call = new PluginCall(this, message.getString("callbackId"), message.getString("pluginId"),
            message.getString("methodName"), JSObject.fromJSONObject(options == null ? new JSONObject() : options));
        PluginHandle handle = plugins.get(message.getString("pluginId"));
        if (handle == null) {
            call.reject("Plugin " + message.getString("pluginId") + " is not registered");
            return;
        }
        Method method = findMethod(handle.getInstance().getClass(), message.getString("methodName"));
        if (method == null) {
            call.reject("Method " + message.getString("methodName") + " is not a plugin method");
            return;
        }
        try {
            // Runs the plugin method on the JavaScript interface's thread, whereas Capacitor hands
            // plugin calls to its own background thread.
            method.invoke(handle.getInstance(), call);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Plugin method failed", e.getCause());
            call.reject(String.valueOf(e.getCause()));
            return;
        } catch (IllegalAccessException e) {
            call.reject(e.toString(), e);
            return;
        }
        if (call.isKeptAlive()) {
            savedCalls.put(call.getCallbackId(), call);
        }
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(PluginMethod.class)) {
                return method;
            }
        }
        return null;
    }

    void sendToWebView(JSObject message) {
        // Evaluated on the calling thread here; Capacitor posts the script to the web view's
        // thread before evaluating it.
        webView.evaluateJavascript("window.Capacitor.fromNative(" + message + ")", null);
    }

    void startActivityForResult(Plugin plugin, PluginCall call, Intent intent, String callbackName) {
        // Request codes here count up from 20000 and are kept in activityCalls; Capacitor instead
        // launches an ActivityResultLauncher registered for each @ActivityCallback method when the
        // plugin loads.
        int requestCode = nextRequestCode++;
        activityCalls.put(requestCode, new PendingResult(plugin, call, callbackName));
        activity.startActivityForResult(intent, requestCode);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        PendingResult pending = activityCalls.remove(requestCode);
        if (pending != null) {
            runActivityCallback(pending.plugin(), pending.call(), pending.callbackName(), new ActivityResult(resultCode, data));
            return;
        }
        for (PluginHandle handle : plugins.values()) {
            NativePlugin nativePlugin = handle.getInstance().getClass().getAnnotation(NativePlugin.class);
            if (nativePlugin != null) {
                for (int code : nativePlugin.requestCodes()) {
                    if (code == requestCode) {
                        handle.getInstance().handleOnActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    private void runActivityCallback(Plugin plugin, PluginCall call, String callbackName, ActivityResult result) {
        try {
            // Looked up only once the result returns, so an unknown name rejects the call after
            // the activity ran; Capacitor looks these up at plugin load and rejects before
            // launching.
            Method callback = plugin.getClass().getDeclaredMethod(callbackName, PluginCall.class, ActivityResult.class);
            if (!callback.isAnnotationPresent(ActivityCallback.class)) {
                throw new NoSuchMethodException(callbackName + " is not an @ActivityCallback");
            }
            callback.setAccessible(true);
            callback.invoke(plugin, call, result);
        } catch (ReflectiveOperationException e) {
            call.reject("Activity callback " + callbackName + " failed", e);
        }
    }

    void forEachPlugin(Consumer<Plugin> action) {
        for (PluginHandle handle : plugins.values()) {
            action.accept(handle.getInstance());
        }
    }
}
