// Stand-in for Braze's Android SDK (not served by any reachable registry): the SDK's entry point.
// There is no network: sending is logging what would be sent, and BrazeServer plays the server.
package com.braze;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.braze.configuration.BrazeConfig;
import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.events.FeatureFlagsUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.models.FeatureFlag;
import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.Card;
import com.braze.models.cards.ImageOnlyCard;
import com.braze.models.cards.ShortNewsCard;
import com.braze.models.cards.TextAnnouncementCard;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.models.inappmessage.InAppMessageImmersiveBase;
import com.braze.models.outgoing.BrazeProperties;
import com.braze.support.BrazeLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Braze {
    private static final String TAG = BrazeLogger.getBrazeLogTag(Braze.class);
    private static final Uri DEFAULT_ENDPOINT = Uri.parse("https://sdk.iad-01.braze.com/api/v3/data");

    private static BrazeConfig config;
    private static IBrazeEndpointProvider endpointProvider;
    private static Braze instance;

    private BrazeUser currentUser = new BrazeUser(null);
    private String sessionId;
    private final List<JSONObject> pendingRequests = new ArrayList<>();
    private List<Card> contentCards = new ArrayList<>();
    private final Map<String, FeatureFlag> featureFlags = new LinkedHashMap<>();
    private final Map<Class<?>, List<IEventSubscriber<?>>> subscribers = new HashMap<>();

    public static void configure(Context context, BrazeConfig brazeConfig) {
        config = brazeConfig;
        BrazeLogger.i(TAG, "Configured " + brazeConfig);
    }

    public static void setEndpointProvider(IBrazeEndpointProvider provider) {
        endpointProvider = provider;
    }

    public static synchronized Braze getInstance(Context context) {
        if (instance == null) {
            instance = new Braze();
        }
        return instance;
    }

    // -- Sessions

    public void openSession(Activity activity) {
        sessionId = UUID.randomUUID().toString();
        BrazeLogger.i(TAG, "Opened session " + sessionId + " on " + activity);
    }

    public void closeSession(Activity activity) {
        BrazeLogger.i(TAG, "Closed session " + sessionId + " on " + activity);
        sessionId = null;
    }

    // -- User and data sent to the server

    /**
     * Switches to a new user unless the id is the current user's.
     */
    public void changeUser(String userId) {
        if (!Objects.equals(userId, currentUser.getUserId())) {
            currentUser = new BrazeUser(userId);
        }
        BrazeLogger.i(TAG, "Current user: " + userId);
    }

    public BrazeUser getCurrentUser() {
        return currentUser;
    }

    public void logCustomEvent(String eventName, BrazeProperties properties) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", "custom_event");
        event.put("name", eventName);
        event.put("properties", properties != null ? properties.forJsonPut() : null);
        queue(event);
    }

    public void setRegisteredPushToken(String token) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", "push_token");
        event.put("token", token);
        queue(event);
    }

    /**
     * Logs the request that would be sent (api key, user with its attributes, queued events) and
     * the endpoint it would go to, then empties the queue.
     */
    public void requestImmediateDataFlush() {
        Uri endpoint = endpointProvider != null ? endpointProvider.getApiEndpoint(DEFAULT_ENDPOINT) : DEFAULT_ENDPOINT;
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("api_key", config != null ? config.getApiKey() : null);
        request.put("user_id", currentUser.getUserId());
        request.put("attributes", currentUser.customAttributesJson());
        request.put("events", new JSONArray(pendingRequests));
        // Nothing is sent in this stub: the request is only logged and the queue emptied, whereas
        // the Braze SDK posts queued data to its servers.
        BrazeLogger.i(TAG, "Sending to " + endpoint + ": " + new JSONObject(request));
        pendingRequests.clear();
    }

    private void queue(Map<String, Object> event) {
        JSONObject json = new JSONObject(event);
        pendingRequests.add(json);
        BrazeLogger.d(TAG, "Queued " + json);
    }

    // -- In-app messages

    /**
     * Reads the JSON that a message's forJsonPut writes. Returns null when it is not JSON or its
     * "type" is not SLIDEUP, MODAL or FULL.
     */
    public IInAppMessage deserializeInAppMessageString(String json) {
        JSONObject messageJson;
        try {
            messageJson = new JSONObject(json);
        } catch (JSONException e) {
            BrazeLogger.w(TAG, "Could not parse in-app message " + json);
            return null;
        }
        switch (messageJson.optString("type")) {
            case "SLIDEUP":
                return new InAppMessageBase(messageJson);
            case "MODAL":
            case "FULL":
                return new InAppMessageImmersiveBase(messageJson);
            default:
                BrazeLogger.w(TAG, "Unknown in-app message type in " + json);
                return null;
        }
    }

    // -- Content cards

    /**
     * Replaces the cached cards with the server's, then publishes them later on the main thread.
     */
    public void requestContentCardsRefresh() {
        // Cards come from BrazeServer synchronously here, not from a network request as in the
        // SDK. The update event is still delivered later on the main thread.
        JSONArray cardsJson = BrazeServer.getContentCards();
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < cardsJson.length(); i++) {
            cards.add(cardFromJson(cardsJson.optJSONObject(i)));
        }
        contentCards = cards;
        BrazeLogger.i(TAG, "Refreshed " + cards.size() + " content cards");
        publish(ContentCardsUpdatedEvent.class, new ContentCardsUpdatedEvent(new ArrayList<>(cards)));
    }

    public List<Card> getCachedContentCards() {
        return new ArrayList<>(contentCards);
    }

    public void subscribeToContentCardsUpdates(IEventSubscriber<ContentCardsUpdatedEvent> subscriber) {
        subscribe(ContentCardsUpdatedEvent.class, subscriber);
    }

    private static Card cardFromJson(JSONObject json) {
        switch (json.optString("type")) {
            case "IMAGE_ONLY":
                return new ImageOnlyCard(json);
            case "CAPTIONED_IMAGE":
                return new CaptionedImageCard(json);
            case "TEXT_ANNOUNCEMENT":
                return new TextAnnouncementCard(json);
            case "SHORT_NEWS":
                return new ShortNewsCard(json);
            default:
                return new Card(json);
        }
    }

    // -- Feature flags

    /**
     * Replaces the cached flags with the server's, then publishes them later on the main thread.
     */
    public void refreshFeatureFlags() {
        // Flags are likewise read at once from BrazeServer instead of being fetched from the
        // server.
        JSONArray flagsJson = BrazeServer.getFeatureFlags();
        featureFlags.clear();
        for (int i = 0; i < flagsJson.length(); i++) {
            FeatureFlag flag = new FeatureFlag(flagsJson.optJSONObject(i));
            featureFlags.put(flag.getId(), flag);
        }
        BrazeLogger.i(TAG, "Refreshed " + featureFlags.size() + " feature flags");
        publish(FeatureFlagsUpdatedEvent.class, new FeatureFlagsUpdatedEvent(getAllFeatureFlags()));
    }

    public FeatureFlag getFeatureFlag(String id) {
        return featureFlags.get(id);
    }

    public List<FeatureFlag> getAllFeatureFlags() {
        return new ArrayList<>(featureFlags.values());
    }

    public void logFeatureFlagImpression(String id) {
        FeatureFlag flag = featureFlags.get(id);
        // Only writes to the log in this stub, whereas the SDK records the impression to send to
        // its server.
        BrazeLogger.i(TAG, "Logged impression of feature flag " + id
                + (flag != null ? " (" + flag.getTrackingString$android_sdk_base_release() + ")" : ""));
    }

    public void subscribeToFeatureFlagsUpdates(IEventSubscriber<FeatureFlagsUpdatedEvent> subscriber) {
        subscribe(FeatureFlagsUpdatedEvent.class, subscriber);
    }

    // -- Event subscriptions

    public <T> void removeSingleSubscription(IEventSubscriber<T> subscriber, Class<T> eventType) {
        List<IEventSubscriber<?>> list = subscribers.get(eventType);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    private <T> void subscribe(Class<T> eventType, IEventSubscriber<T> subscriber) {
        subscribers.computeIfAbsent(eventType, type -> new ArrayList<>()).add(subscriber);
    }

    /**
     * Delivers the event on the main thread after the current task, to the subscribers of its
     * type at that time.
     */
    @SuppressWarnings("unchecked")
    private <T> void publish(Class<T> eventType, T event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IEventSubscriber<?>> list = subscribers.get(eventType);
            if (list == null) {
                return;
            }
            for (IEventSubscriber<?> subscriber : new ArrayList<>(list)) {
                ((IEventSubscriber<T>) subscriber).trigger(event);
            }
        });
    }
}
