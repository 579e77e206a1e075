// Stand-in for Braze's Android SDK (not served by any reachable registry): the current user and
// the custom attributes set on it.
package com.braze;

import com.braze.support.BrazeLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Attribute values are Strings, Integers (after an increment) or Lists of Strings (after an
 * append). They are sent with the next data flush.
 */
public class BrazeUser {
    private static final String TAG = BrazeLogger.getBrazeLogTag(BrazeUser.class);

    private final String userId;
    private final Map<String, Object> customAttributes = new LinkedHashMap<>();

    BrazeUser(String userId) {
        this.userId = userId;
    }

    String getUserId() {
        return userId;
    }

    JSONObject customAttributesJson() {
        return new JSONObject(customAttributes);
    }

    public void setCustomUserAttribute(String key, String value) {
        customAttributes.put(key, value);
        BrazeLogger.d(TAG, "Set custom attribute " + key + " = " + value);
    }

    /**
     * An attribute that is not a number yet counts from 0.
     */
    public void incrementCustomUserAttribute(String key, int value) {
        Object current = customAttributes.get(key);
        int base = current instanceof Integer ? (Integer) current : 0;
        customAttributes.put(key, base + value);
        BrazeLogger.d(TAG, "Incremented custom attribute " + key + " by " + value);
    }

    /**
     * An attribute that is not an array yet starts as an empty one.
     */
    @SuppressWarnings("unchecked")
    public void addToCustomAttributeArray(String key, String value) {
        Object current = customAttributes.get(key);
        List<String> array = current instanceof List ? (List<String>) current : new ArrayList<>();
        array.add(value);
        customAttributes.put(key, array);
        BrazeLogger.d(TAG, "Added " + value + " to custom attribute array " + key);
    }
}
