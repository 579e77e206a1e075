// Stand-in for Braze's Android SDK (not served by any reachable registry): a button of an
// immersive in-app message.
package com.braze.models.inappmessage;

import bo.app.f2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageButton implements f2<JSONObject> {
    private final int id;
    private final String text;

    /**
     * Reads {"id", "text"}.
     */
    public MessageButton(JSONObject json) {
        this.id = json.optInt("id");
        this.text = json.optString("text");
    }

    public int getId() {
        return id;
    }

    @Override
    public JSONObject forJsonPut() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("id", id);
        fields.put("text", text);
        return new JSONObject(fields);
    }
}
