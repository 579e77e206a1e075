/*
 * Converts Braze feature flags into JSON objects that hold the id, enabled state, properties and
 * tracking string, with one object per flag in list order for arrays.
 */
package com.bellelor.veldebex.plugins.braze.mappers;

import com.braze.models.FeatureFlag;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureFlagMapper implements IJSONMapper<FeatureFlag>{

    @Override
    public JSONArray mapToJSONArray(List<FeatureFlag> list) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (FeatureFlag flag : list) {
            jsonArray.put(mapToJSON(flag));
        }
        return jsonArray;
    }

    @Override
    public JSONObject mapToJSON(FeatureFlag featureFlag) throws JSONException {
        // A null flag maps to null, which getFeatureFlagJSON passes on for unknown ids.
        if (featureFlag == null) {
            return null;
        }

        JSONObject generalJSON = new JSONObject();

        generalJSON.put("id", featureFlag.getId());
        generalJSON.put("enabled", featureFlag.getEnabled());
        // Properties are stored as getProperties returns them, without further mapping.
        generalJSON.put("properties", featureFlag.getProperties());
        generalJSON.put("trackingString", featureFlag.getTrackingString$android_sdk_base_release());

        return generalJSON;
    }
}
