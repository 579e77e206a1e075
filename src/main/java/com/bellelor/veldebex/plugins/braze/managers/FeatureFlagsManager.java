/*
 * Exposes Braze feature flags to the plugin: it streams flag updates to a kept-alive call,
 * triggers refreshes, logs impressions and returns single flags or all flags as JSON through
 * FeatureFlagMapper. Each method looks up Braze.getInstance with the stored context at call time
 * rather than keeping an instance in a field. Refreshed flags reach the JavaScript side only
 * through a subscriber registered by registerForFeatureFlagsUpdates, which is stored in
 * SubscriptionManager under the call's callback id.
 */
package com.bellelor.veldebex.plugins.braze.managers;

import android.content.Context;

import com.braze.Braze;
import com.braze.events.FeatureFlagsUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.models.FeatureFlag;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.bellelor.veldebex.plugins.braze.mappers.FeatureFlagMapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureFlagsManager {
    private Context context;

    private FeatureFlagMapper featureFlagMapper;

    public FeatureFlagsManager(Context context) {
        this.context = context;
        this.featureFlagMapper = new FeatureFlagMapper();
    }


    /**
     * Registers a listener for feature flag updates via an event subscriber.
     * <p>
     * This method uses an event subscriber to listen for FeatureFlagsUpdatedEvent
     * and resolves the kept-alive call with the updated feature flags.
     *
     * @param call The plugin call object containing the callback information
     */
    public void registerForFeatureFlagsUpdates(PluginCall call) {
        call.setKeepAlive(true);
        IEventSubscriber<FeatureFlagsUpdatedEvent> subscriber = event -> {
            if (call != null && call.isKeptAlive()) {
                try {
                    // Map the updated feature flags to a JSONArray
                    JSONArray jsonArray = this.featureFlagMapper.mapToJSONArray(event.getFeatureFlags());

                    JSObject response = new JSObject();
                    response.put("featureFlags", jsonArray);

                    call.resolve(response);
                } catch (JSONException e) {
                    call.reject("Error converting cards to JSON", e);
                }
            }
        };

        Braze.getInstance(this.context).subscribeToFeatureFlagsUpdates(subscriber);
        // Stored under the callback id so the subscription can later be removed from Braze by that
        // id.
        SubscriptionManager.addSubscriber(call.getCallbackId(), subscriber, FeatureFlagsUpdatedEvent.class);
    }

    /**
     * Returns nothing itself; updated flags arrive as a FeatureFlagsUpdatedEvent to any subscriber
     * registered by registerForFeatureFlagsUpdates.
     */
    public void refreshFeatureFlags() {
        Braze.getInstance(this.context).refreshFeatureFlags();
    }


    public boolean logFeatureFlagImpression(String flagId) {
        // The existence check makes an unknown id return false without logging anything to Braze.
        FeatureFlag featureFlag = Braze.getInstance(this.context).getFeatureFlag(flagId);
        if (featureFlag == null){
            return false;
        }

        Braze.getInstance(this.context).logFeatureFlagImpression(flagId);
        return true;
    }

    public JSONObject getFeatureFlagJSON(String flagId) throws JSONException {
        FeatureFlag flag = getFeatureFlag(flagId);

        // When the flag lookup gives null, mapToJSON returns null, so the caller receives null
        // rather than an exception.
        return this.featureFlagMapper.mapToJSON(flag);
    }

    public JSONArray getAllFeatureFlagsJSON() throws JSONException {
        // Every flag Braze holds is mapped, in list order.
        List<FeatureFlag> flags = getAllFeatureFlags();
        return this.featureFlagMapper.mapToJSONArray(flags);
    }


    public FeatureFlag getFeatureFlag(String flagId) {
        return Braze.getInstance(this.context).getFeatureFlag(flagId);
    }

    public List<FeatureFlag> getAllFeatureFlags() {
        return Braze.getInstance(this.context).getAllFeatureFlags();
    }
}
