/*
 * Drives Braze through MainActivity's bridge as the web layer would, by posting plugin calls and
 * reading the last answer the web view evaluated. Results are checked in three places: the
 * answers, the log tags the Braze SDK writes under, and the calls the bridge saves for
 * subscriptions. Content cards and feature flags are seeded through BrazeServer and reach
 * subscribers only once the main looper is idled, which is what update() does. Subscriptions live
 * in SubscriptionManager and in the bridge's saved calls, so removing them must stop later
 * updates, and destroying the activity must empty them.
 */
package com.veldebex.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.braze.Braze;
import com.braze.BrazeServer;
import com.braze.IBrazeDeeplinkHandler;
import com.braze.enums.Channel;
import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.bellelor.veldebex.plugins.braze.managers.SubscriptionManager;
import com.veldebex.BridgeHarness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Braze as the web layer calls it through MainActivity's bridge. */
public class BrazePluginTest extends BridgeHarness {
    /**
     * Log tag of the Braze instance, which carries the configuration, the sessions, the data sent
     * on flush and the feature flag impressions.
     */
    private static final String BRAZE = "Braze.Braze";
    private static final String MESSAGES = "Braze.InAppMessageBase";
    /**
     * A modal in-app message with two buttons, written as lenient JSON that org.json accepts. It
     * is reused for display, forwarding and click logging.
     */
    private static final String MODAL = "{type: 'MODAL', message: 'Deal', extras: {k: 'v'}, buttons: [{id: 0, text: 'No'}, {id: 1, text: 'Yes'}]}";

    /**
     * Fails with the whole answer unless the call succeeded, then returns its data, which is null
     * when the call resolved with nothing.
     */
    private static JSONObject data(JSONObject answer) throws JSONException {
        assertTrue(answer.toString(), answer.getBoolean("success"));
        return answer.optJSONObject("data");
    }

    /**
     * Idles the main looper so queued subscription updates reach the web view, then returns the
     * data of the newest answer.
     */
    private JSONObject update() throws JSONException {
        shadowOf(Looper.getMainLooper()).idle();
        return data(lastAnswer());
    }

    @Test
    public void configurationReachesBrazeAndSessionsFollowTheActivity() throws JSONException {
        // The accent color and session timeout set at startup appear in the logged configuration,
        // and starting the activity already opened a session.
        assertTrue(log(BRAZE).contains("defaultNotificationAccentColor=" + 0xFF3366CC + ", sessionTimeout=30,"));
        assertTrue(log(BRAZE).contains("Opened session"));
        assertNull(data(call("Braze", "initialise", "{}")));
        assertNull(data(call("Braze", "openSession", "{}")));
        post("Braze", "subscribeToContentCardsUpdates", "{}");
        // Pausing unregisters the activity from the in-app message manager. Stopping and
        // destroying it closes the session and clears every subscriber, including the content card
        // one posted above.
        controller.pause();
        assertTrue(log("Braze.BrazeInAppMessageManager").contains("Unregistered activity"));
        controller.stop().destroy();
        assertTrue(log(BRAZE).contains("Closed session"));
        assertTrue(SubscriptionManager.subscribers.isEmpty());
    }

    @Test
    public void userAttributesAndEventsAreSentOnFlush() throws JSONException {
        call("Braze", "changeUser", "{userId: 'user-42'}");
        data(call("Braze", "getUser", "{}"));
        // These attribute calls carry the attribute name in eventName, just as the event calls do.
        call("Braze", "setCustomUserAttribute", "{eventName: 'tier', value: 'gold'}");
        call("Braze", "incrementCustomUserAttribute", "{eventName: 'orders', incrementValue: 2}");
        // Increments are summed before sending: 2 then 3 gives orders 5 in the flushed attributes.
        call("Braze", "incrementCustomUserAttribute", "{eventName: 'orders', incrementValue: 3}");
        call("Braze", "addToCustomAttributeArray", "{eventName: 'toppings', arrayValue: 'olives'}");
        call("Braze", "logCustomEvent", "{eventName: 'checkout', eventProperties: {total: 12}}");
        call("Braze", "logCustomEvent", "{eventName: 'browse'}");
        // Without a registrationId the push registration is rejected with this message; with one,
        // the token goes out with the events.
        assertEquals("RegistrationId Required", call("Braze", "registerAppboyPushMessages", "{}").getJSONObject("error").getString("message"));
        data(call("Braze", "registerAppboyPushMessages", "{registrationId: 'fcm-1'}"));
        // Clearing the log first leaves only the flush output, so the JSON body starts at the
        // first brace after the fixed prefix.
        ShadowLog.clear();
        data(call("Braze", "requestImmediateDataFlush", "{}"));

        String sent = log(BRAZE);
        assertTrue(sent, sent.startsWith("Sending to https://sdk.braze.example/api/v3/data: "));
        JSONObject request = new JSONObject(sent.substring(sent.indexOf('{')));
        assertEquals("user-42", request.getString("user_id"));
        // Attributes keep the order they were first set in: tier, then orders, then toppings.
        assertEquals("{\"tier\":\"gold\",\"orders\":5,\"toppings\":[\"olives\"]}", request.getJSONObject("attributes").toString());
        String events = request.getJSONArray("events").toString();
        assertTrue(events, events.contains("\"name\":\"checkout\",\"properties\":{\"total\":12}"));
        assertTrue(events, events.contains("\"name\":\"browse\""));
        assertTrue(events, events.contains("\"token\":\"fcm-1\""));
        ShadowLog.clear();
        // Events already sent are not sent again, so a second flush carries an empty events array.
        call("Braze", "requestImmediateDataFlush", "{}");
        assertTrue(log(BRAZE).contains("\"events\":[]"));
    }

    @Test
    public void inAppMessagesGoToTheSubscriberOrAreShown() throws JSONException {
        BrazeInAppMessageManager manager = BrazeInAppMessageManager.getInstance();
        // With no subscriber registered, a message handed to the manager is displayed directly.
        manager.addInAppMessage(Braze.getInstance(activity).deserializeInAppMessageString(new JSONObject(MODAL).toString()));
        assertTrue("no subscriber: shown", log("Braze.BrazeInAppMessageManager").contains("Displaying in-app message"));

        // Night mode makes the forwarded message report darkTheme true.
        RuntimeEnvironment.setQualifiers("+night");
        String subscription = post("Braze", "subscribeToInAppMessage", "{}");
        ShadowLog.clear();
        // Once a subscription exists, the message goes to that subscription's callback instead of
        // being displayed.
        manager.addInAppMessage(Braze.getInstance(activity).deserializeInAppMessageString(new JSONObject(MODAL).toString()));
        assertEquals(subscription, lastAnswer().getString("callbackId"));
        JSONObject forwarded = data(lastAnswer());
        assertEquals("Deal", forwarded.getString("message"));
        assertTrue(forwarded.getBoolean("darkTheme"));
        assertFalse(log("Braze.BrazeInAppMessageManager").contains("Displaying"));

        // Sending the forwarded JSON back to showInAppMessage displays it and resolves that call.
        String show = post("Braze", "showInAppMessage", forwarded.toString());
        assertEquals(show, lastAnswer().getString("callbackId"));
        assertTrue(log("Braze.BrazeInAppMessageManager").contains("Displaying in-app message"));
        // A message without a type cannot be deserialized, so the call is rejected.
        assertEquals("Failed to deserialize InAppMessage String",
            call("Braze", "showInAppMessage", "{message: 'no type'}").getJSONObject("error").getString("message"));
        assertEquals("UNIMPLEMENTED", call("Braze", "startLiveActivity", "{}").getJSONObject("error").getString("code"));
    }

    @Test
    public void inAppMessageClicksButtonsAndImpressionsAreLogged() throws JSONException {
        // Each logging call resolves with no data and leaves a line under the in-app message tag.
        assertNull(data(call("Braze", "logInAppMessageClicked", MODAL)));
        assertNull(data(call("Braze", "logInAppMessageImpression", MODAL)));
        // buttonId selects which of the message's buttons the click is logged on; it is 1 here, so
        // button 0 never appears.
        assertNull(data(call("Braze", "logInAppMessageButtonClicked", "{buttonId: 1, inAppMessage: " + MODAL + "}")));
        String logged = log(MESSAGES);
        assertTrue(logged.contains("Logged click on MODAL in-app message \"Deal\""));
        assertTrue(logged.contains("Logged impression of MODAL in-app message \"Deal\""));
        assertTrue(logged.contains("Logged click on button 1 "));
        assertFalse(logged.contains("button 0"));

        ShadowLog.clear();
        // A message that fails to deserialize logs nothing for either call. post is used because
        // the answers are not checked.
        post("Braze", "logInAppMessageClicked", "{message: 'no type'}");
        post("Braze", "logInAppMessageButtonClicked", "{buttonId: 1, inAppMessage: {message: 'no type'}}");
        assertEquals("", log(MESSAGES));
    }

    @Test
    public void contentCardsAreMappedAndLoggedById() throws JSONException {
        // Five seeded cards: one of each mapped type, plus one with no type. Times are given in
        // seconds.
        BrazeServer.setContentCards(new JSONArray("[{type: 'IMAGE_ONLY', id: 'c1', created: 90, updated: 100, expiresAt: 2000000000,"
            + " pinned: true, url: 'https://shop.example/c1', extras: {k: 'v'}, imageUrl: 'https://img.example/1.png', domain: 'shop.example', aspectRatio: 1.5},"
            + " {type: 'CAPTIONED_IMAGE', id: 'c2', title: 'T2', description: 'D2', imageUrl: 'https://img.example/2.png', domain: 'd2', aspectRatio: 0.5},"
            + " {type: 'TEXT_ANNOUNCEMENT', id: 'c3', title: 'T3', description: 'D3', domain: 'd3'},"
            + " {type: 'SHORT_NEWS', id: 'c4', title: 'T4', description: 'D4', imageUrl: 'https://img.example/4.png', domain: 'd4'}, {id: 'c5'}]"));
        post("Braze", "subscribeToContentCardsUpdates", "{}");
        assertNull(data(call("Braze", "requestContentCardsRefresh", "{}")));
        JSONArray cards = update().getJSONArray("cards");
        assertEquals(5, cards.length());
        JSONObject imageOnly = cards.getJSONObject(0);
        // The card type picks the class name in the _ field. TEXT_ANNOUNCEMENT and SHORT_NEWS both
        // map to ab-classic-card, and a card without a type gets no _ field at all.
        assertEquals("ab-image-only", imageOnly.getString("_"));
        // created: 90 is read as seconds since the epoch, giving one minute thirty past it in UTC
        // ISO-8601 form with milliseconds.
        assertEquals("1970-01-01T00:01:30.000Z", imageOnly.getString("created"));
        assertEquals("2033-05-18T03:33:20.000Z", imageOnly.getString("expiresAt"));
        // The card's domain is exposed as linkText.
        assertEquals("shop.example", imageOnly.getString("linkText"));
        assertEquals(1.5, imageOnly.getDouble("aspectRatio"), 0);
        assertTrue(imageOnly.getBoolean("pinned"));
        // The second card sets no expiresAt, so the field is JSON null.
        assertTrue("never expires", cards.getJSONObject(1).isNull("expiresAt"));
        assertEquals("v", imageOnly.getJSONObject("extras").getString("k"));
        assertEquals("ab-captioned-image T2 D2 https://img.example/2.png", tagged(cards.getJSONObject(1), "title", "description", "imageUrl"));
        assertEquals("ab-classic-card T3 D3 d3", tagged(cards.getJSONObject(2), "title", "description", "linkText"));
        assertFalse(cards.getJSONObject(2).has("imageUrl"));
        assertEquals("ab-classic-card T4 https://img.example/4.png", tagged(cards.getJSONObject(3), "title", "imageUrl"));
        assertFalse(cards.getJSONObject(4).has("_"));
        // The cache returns exactly the cards that the update delivered.
        assertEquals(cards.toString(), data(call("Braze", "getCachedContentCards", "{}")).getJSONArray("cards").toString());

        // Each per-card log returns result true only for a known id. An unknown or missing
        // contentCardId gives false rather than an error.
        for (String method : new String[] { "logContentCardImpression", "logContentCardClicked", "logContentCardDismissed" }) {
            assertTrue(method, data(call("Braze", method, "{contentCardId: 'c2'}")).getBoolean("result"));
            assertFalse(method, data(call("Braze", method, "{contentCardId: 'nope'}")).getBoolean("result"));
            assertFalse(method, data(call("Braze", method, "{}")).getBoolean("result"));
        }
        // The batch form succeeds when any of its ids is known, here c1 despite nope, and fails on
        // an empty list.
        assertTrue(data(call("Braze", "logContentCardImpressions", "{contentCardIds: ['nope', 'c1']}")).getBoolean("result"));
        assertFalse(data(call("Braze", "logContentCardImpressions", "{contentCardIds: []}")).getBoolean("result"));
        // Dismissing c2 in the loop above leaves it marked dismissed in the cache.
        assertTrue(data(call("Braze", "getCachedContentCards", "{}")).getJSONArray("cards").getJSONObject(1).getBoolean("dismissed"));
    }

    /**
     * Joins the card's _ class and the named fields with spaces, so several fields can be compared
     * in one assertion.
     */
    private static String tagged(JSONObject card, String... fields) throws JSONException {
        StringBuilder text = new StringBuilder(card.getString("_"));
        for (String field : fields) {
            text.append(' ').append(card.getString(field));
        }
        return text.toString();
    }

    @Test
    public void featureFlagsAreMappedAndLoggedById() throws JSONException {
        BrazeServer.setFeatureFlags(new JSONArray("[{id: 'f1', enabled: true, properties: {color: 'red'}, trackingString: 'ts-1'},"
            + " {id: 'f2', enabled: false}]"));
        post("Braze", "subscribeToFeatureFlagsUpdates", "{}");
        assertNull(data(call("Braze", "refreshFeatureFlags", "{}")));
        JSONArray flags = update().getJSONArray("featureFlags");
        JSONObject f1 = new JSONObject("{id: 'f1', enabled: true, properties: {color: 'red'}, trackingString: 'ts-1'}");
        // A flag maps back to the same id, enabled, properties and trackingString it was seeded
        // with.
        assertEquals(f1.toString(), flags.getJSONObject(0).toString());
        assertEquals("f2", flags.getJSONObject(1).getString("id"));
        assertEquals(f1.toString(), data(call("Braze", "getFeatureFlag", "{featureFlagId: 'f1'}")).toString());
        // An unknown or missing featureFlagId resolves with no data rather than rejecting.
        assertNull(data(call("Braze", "getFeatureFlag", "{featureFlagId: 'nope'}")));
        assertNull(data(call("Braze", "getFeatureFlag", "{}")));
        assertEquals(flags.toString(), data(call("Braze", "getAllFeatureFlags", "{}")).getJSONArray("featureFlags").toString());
        assertTrue(data(call("Braze", "logFeatureFlagImpression", "{featureFlagId: 'f1'}")).getBoolean("result"));
        // The impression log carries the flag's id followed by its tracking string.
        assertTrue(log(BRAZE).contains("Logged impression of feature flag f1 (ts-1)"));
        assertFalse(data(call("Braze", "logFeatureFlagImpression", "{featureFlagId: 'nope'}")).getBoolean("result"));
    }

    @Test
    public void removedSubscriptionsGetNoMoreUpdates() throws JSONException {
        String flags = post("Braze", "subscribeToFeatureFlagsUpdates", "{}");
        String cards = post("Braze", "subscribeToContentCardsUpdates", "{}");
        // The subscription is held as a saved call on the bridge until it is removed.
        assertNotNull(activity.getBridge().getSavedCall(flags));
        assertNull(data(call("Braze", "removeSubscription", "{subscriberId: '" + flags + "'}")));
        assertNull(activity.getBridge().getSavedCall(flags));
        // Removing the same id a second time, or calling without a subscriberId, rejects.
        assertFalse(call("Braze", "removeSubscription", "{subscriberId: '" + flags + "'}").getBoolean("success"));
        assertFalse(call("Braze", "removeSubscription", "{}").getBoolean("success"));
        String refresh = post("Braze", "refreshFeatureFlags", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // After the refresh only the refresh call itself is answered; the removed subscriber's
        // callback receives nothing.
        assertEquals(refresh, lastAnswer().getString("callbackId"));

        post("Braze", "subscribeToFeatureFlagsUpdates", "{}");
        // removeAllSubscriptions drops both kinds of subscription, so neither refresh reaches a
        // subscriber and the last answer is the content card refresh.
        data(call("Braze", "removeAllSubscriptions", "{}"));
        assertNull(activity.getBridge().getSavedCall(cards));
        post("Braze", "refreshFeatureFlags", "{}");
        refresh = post("Braze", "requestContentCardsRefresh", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(refresh, lastAnswer().getString("callbackId"));
    }

    @Test
    public void deepLinksOpenWithTheFlagsWhenAnActivityHandlesThem() {
        IBrazeDeeplinkHandler handler = BrazeDeeplinkHandler.getInstance();
        // A blank URL yields no action.
        assertNull(handler.createUriActionFromUrlString(" ", null, false, Channel.PUSH));
        handler.gotoUri(activity, handler.createUriActionFromUrlString("https://shop.example/deal", null, false, Channel.PUSH));
        // When no activity resolves the VIEW intent, nothing is started and the handler only logs
        // the failure.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(log("VeldeBex.Capacitor.Braze.com.bellelor.veldebex.plugins.braze.BrazePlugin")
            .contains("Could not find appropriate activity to open for deep link https://shop.example/deal."));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for this exact VIEW intent lets the deep link open.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/deal")), browser);
        handler.gotoUri(activity, handler.createUriActionFromUrlString("https://shop.example/deal", null, false, Channel.PUSH));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened intent carries exactly these three flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
    }
}
