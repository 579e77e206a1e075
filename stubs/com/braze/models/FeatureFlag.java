// Stand-in for Braze's Android SDK (not served by any reachable registry): a feature flag as the
// server sends it.
package com.braze.models;

import org.json.JSONObject;

public class FeatureFlag {
    private final String id;
    private final boolean enabled;
    private final JSONObject properties;
    private final String trackingString;

    /**
     * Reads {"id", "enabled", "properties", "trackingString"}; missing properties give an empty
     * object.
     */
    public FeatureFlag(JSONObject json) {
        this.id = json.optString("id");
        this.enabled = json.optBoolean("enabled");
        JSONObject properties = json.optJSONObject("properties");
        this.properties = properties != null ? properties : new JSONObject();
        this.trackingString = json.optString("trackingString", null);
    }

    public String getId() {
        return id;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public JSONObject getProperties() {
        return properties;
    }

    // The SDK is written in Kotlin; this is the Java name of its internal getter.
    public String getTrackingString$android_sdk_base_release() {
        return trackingString;
    }
}
