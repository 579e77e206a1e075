// Stand-in for Capacitor's Android library (not served by any reachable registry): a plugin's
// section of capacitor.config.json.
package com.getcapacitor;

import org.json.JSONObject;

public class PluginConfig {
    private final JSONObject config;

    PluginConfig(JSONObject config) {
        this.config = config;
    }

    public JSONObject getConfigJSON() {
        return config;
    }

    public String getString(String key, String defaultValue) {
        return config.isNull(key) ? defaultValue : config.optString(key);
    }

    public int getInt(String key, int defaultValue) {
        return config.optInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return config.optBoolean(key, defaultValue);
    }
}
