// Stand-in for Capacitor's Android library (not served by any reachable registry): a JSONObject
// whose getters answer null for an absent key and whose put needs no try.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    public JSObject() {
    }

    public JSObject(String json) throws JSONException {
        super(json);
    }

    public static JSObject fromJSONObject(JSONObject obj) throws JSONException {
        return new JSObject(obj.toString());
    }

    @Override
    public String getString(String key) {
        return isNull(key) ? null : optString(key);
    }

    public Integer getInteger(String key) {
        try {
            return getInt(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSObject getJSObject(String key) {
        try {
            return fromJSONObject(getJSONObject(key));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public JSObject put(String key, boolean value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
