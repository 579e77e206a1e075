// Stand-in for Braze's Android SDK (not served by any reachable registry): an in-app message
// without buttons (type SLIDEUP), and the part every message type shares.
package com.braze.models.inappmessage;

import com.braze.support.BrazeLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads and writes {"type", "message", "extras"}.
 */
public class InAppMessageBase implements IInAppMessage {
    protected static final String TAG = BrazeLogger.getBrazeLogTag(InAppMessageBase.class);

    private final String type;
    protected final String message;
    private Map<String, String> extras = new HashMap<>();

    public InAppMessageBase(JSONObject json) {
        this.type = json.optString("type");
        this.message = json.optString("message");
        JSONObject extrasJson = json.optJSONObject("extras");
        if (extrasJson != null) {
            Iterator<String> keys = extrasJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extras.put(key, extrasJson.optString(key));
            }
        }
    }

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /**
     * logClick and logImpression here only write a log line and always return true, unlike Braze,
     * which records the event for its analytics.
     */
    @Override
    public boolean logClick() {
        BrazeLogger.i(TAG, "Logged click on " + type + " in-app message \"" + message + "\"");
        return true;
    }

    @Override
    public boolean logImpression() {
        BrazeLogger.i(TAG, "Logged impression of " + type + " in-app message \"" + message + "\"");
        return true;
    }

    @Override
    public JSONObject forJsonPut() {
        return new JSONObject(jsonFields());
    }

    /**
     * The fields forJsonPut writes; subtypes add theirs.
     */
    protected Map<String, Object> jsonFields() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("type", type);
        fields.put("message", message);
        fields.put("extras", new JSONObject(extras));
        return fields;
    }
}
