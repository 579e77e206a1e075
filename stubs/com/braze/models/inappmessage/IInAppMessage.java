// Stand-in for Braze's Android SDK (not served by any reachable registry): an in-app message.
package com.braze.models.inappmessage;

import bo.app.f2;

import java.util.Map;

import org.json.JSONObject;

public interface IInAppMessage extends f2<JSONObject> {
    Map<String, String> getExtras();

    void setExtras(Map<String, String> extras);

    boolean logClick();

    boolean logImpression();
}
