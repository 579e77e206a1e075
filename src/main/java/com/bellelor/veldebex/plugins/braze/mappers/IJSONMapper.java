/*
 * Common contract for mappers that turn one model object, or a list of them, into org.json values.
 */
package com.bellelor.veldebex.plugins.braze.mappers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface IJSONMapper<T> {
    JSONArray mapToJSONArray(List<T> list) throws JSONException;
    JSONObject mapToJSON(T object) throws JSONException;
}
