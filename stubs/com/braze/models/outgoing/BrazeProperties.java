// Stand-in for Braze's Android SDK (not served by any reachable registry): properties of a
// custom event.
package com.braze.models.outgoing;

import bo.app.f2;

import org.json.JSONObject;

public class BrazeProperties implements f2<JSONObject> {
    private final JSONObject properties;

    public BrazeProperties(JSONObject properties) {
        this.properties = properties;
    }

    @Override
    public JSONObject forJsonPut() {
        return properties;
    }
}
