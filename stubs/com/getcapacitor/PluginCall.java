// Stand-in for Capacitor's Android library (not served by any reachable registry): one call from
// the web layer, answered back to the bridge's web view.
package com.getcapacitor;

public class PluginCall {
    private final Bridge bridge;
    private final String callbackId;
    private final String pluginId;
    private final String methodName;
    private final JSObject data;
    private boolean keepAlive;

    PluginCall(Bridge bridge, String callbackId, String pluginId, String methodName, JSObject data) {
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.pluginId = pluginId;
        this.methodName = methodName;
        this.data = data;
    }

    public JSObject getData() {
        return data;
    }

    public String getString(String key) {
        return data.getString(key);
    }

    public JSObject getObject(String key) {
        return data.getJSObject(key);
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void resolve() {
        resolve(null);
    }

    public void resolve(JSObject result) {
        JSObject message = message(true);
        if (result != null) {
            message.put("data", result);
        }
        bridge.sendToWebView(message);
    }

    public void reject(String msg) {
        reject(msg, null, null, null);
    }

    public void reject(String msg, Exception ex) {
        reject(msg, null, ex, null);
    }

    public void reject(String msg, String code) {
        reject(msg, code, null, null);
    }

    public void reject(String msg, String code, JSObject data) {
        reject(msg, code, null, data);
    }

    private void reject(String msg, String code, Exception ex, JSObject data) {
        if (ex != null) {
            Logger.debug("PluginCall", msg + ": " + ex);
        }
        JSObject error = new JSObject().put("message", msg);
        if (code != null) {
            error.put("code", code);
        }
        if (data != null) {
            error.put("data", data);
        }
        bridge.sendToWebView(message(false).put("error", error));
    }

    public void unimplemented(String msg) {
        reject(msg, "UNIMPLEMENTED");
    }

    public void setKeepAlive(Boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isKeptAlive() {
        return keepAlive;
    }

    public void release(Bridge bridge) {
        keepAlive = false;
        bridge.releaseCall(this);
    }

    /**
     * Messages built here never carry the call's keep-alive flag, so isKeptAlive stays on the
     * native side only; Capacitor's own response message also sends that flag under "save".
     */
    private JSObject message(boolean success) {
        return new JSObject()
            .put("callbackId", callbackId)
            .put("pluginId", pluginId)
            .put("methodName", methodName)
            .put("success", success);
    }
}
