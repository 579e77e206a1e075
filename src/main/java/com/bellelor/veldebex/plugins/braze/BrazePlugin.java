/*
 * Bridges JavaScript calls from a Capacitor app to the Braze Android SDK: user identity and
 * attributes, custom events, the push token, in-app messages, content cards, feature flags and
 * subscription cleanup. Setup is lazy. The user, event, push and session calls, and the pause,
 * resume, start and stop hooks, run initializePluginIfAppropriate, which does the following once:
 * reads the plugin config into a BrazeConfig, installs a deep-link handler, registers the in-app
 * message manager and listener, and creates the content-card and feature-flag managers. The in-app
 * message, content-card, feature-flag and subscription methods skip that step, so they rely on it
 * having already run. Start and stop open and close sessions unless the config turned that off,
 * and resume and pause register and unregister in-app message display for the activity. Messages
 * sent back from JavaScript through showInAppMessage carry a flag, so the listener displays them
 * instead of forwarding them to the subscriber again.
 */
package com.bellelor.veldebex.plugins.braze;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.IBrazeDeeplinkHandler;
import com.braze.configuration.BrazeConfig;
import com.braze.enums.Channel;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.IInAppMessageImmersive;
import com.braze.models.inappmessage.MessageButton;
import com.braze.models.outgoing.BrazeProperties;
import com.braze.support.BrazeLogger;
import com.braze.support.StringUtils;
import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.actions.NewsfeedAction;
import com.braze.ui.actions.UriAction;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginConfig;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.bellelor.veldebex.plugins.braze.managers.ContentCardsManager;
import com.bellelor.veldebex.plugins.braze.managers.FeatureFlagsManager;
import com.bellelor.veldebex.plugins.braze.managers.SubscriptionManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@CapacitorPlugin(
        name = "Braze"
)
public class BrazePlugin extends Plugin {
    /**
     * Created in pluginInitialize. The content-card methods never initialise first, so this is set
     * only after initialise, another initialising call or a lifecycle hook has run.
     */
    private ContentCardsManager contentCardsManager;

    // constants
    private static final String TAG = String.format("VeldeBex.Capacitor.Braze.%s", BrazePlugin.class.getName());

    /**
     * Keys looked up in this plugin's Capacitor config by configureAppboyFromPluginConfig, where
     * each lookup supplies its own default for a missing key.
     */
    private static final String APPBOY_API_KEY_PREFERENCE = "android_api_key";
    private static final String AUTOMATIC_FIREBASE_PUSH_REGISTRATION_ENABLED_PREFERENCE = "firebase_cloud_messaging_registration_enabled";
    private static final String FCM_SENDER_ID_PREFERENCE = "android_fcm_sender_id";
    private static final String APPBOY_LOG_LEVEL_PREFERENCE = "android_log_level";
    private static final String DEFAULT_NOTIFICATION_ACCENT_COLOR_PREFERENCE = "android_notification_accent_color";
    private static final String DEFAULT_SESSION_TIMEOUT_PREFERENCE = "android_default_session_timeout";
    private static final String CUSTOM_API_ENDPOINT_PREFERENCE = "android_api_endpoint";
    private static final String SET_HANDLE_PUSH_DEEP_LINKS_AUTOMATICALLY_PREFERENCE = "android_handle_push_deep_links_automatically";
    private static final String SMALL_NOTIFICATION_ICON_PREFERENCE = "android_small_notification_icon";
    private static final String LARGE_NOTIFICATION_ICON_PREFERENCE = "android_large_notification_icon";
    private static final String ENABLE_LOCATION_PREFERENCE = "enable_location_collection";
    private static final String ENABLE_GEOFENCES_PREFERENCE = "geofences_enabled";
    private static final String DISABLE_AUTO_START_SESSIONS_PREFERENCE = "android_disable_auto_session_tracking";

    /**
     * Numeric settings may be written as strings with this prefix; parseNumericPreferenceAsInteger
     * strips it, so "str_10" parses as 10.
     */
    private static final String NUMERIC_PREFERENCE_PREFIX = "str_";

    /**
     * Subscription Methods
     */
    private static final String LOG_CONTENT_CARDS_DISPLAYED_METHOD = "logContentCardsDisplayed";
    private static final String GET_NEWS_FEED_METHOD = "getNewsFeed";
    private static final String GET_CARD_COUNT_FOR_CATEGORIES_METHOD = "getCardCountForCategories";
    private static final String GET_UNREAD_CARD_COUNT_FOR_CATEGORIES_METHOD = "getUnreadCardCountForCategories";
    private static final String GET_CONTENT_CARDS_FROM_CACHE_METHOD = "getContentCardsFromCache";
    private static final String GET_CONTENT_CARDS_FROM_SERVER_METHOD = "getContentCardsFromServer";
    private static final String LOG_CONTENT_CARDS_IMPRESSION_METHOD = "logContentCardImpression";
    private static final String LOG_CONTENT_CARDS_CLICKED_METHOD = "logContentCardClicked";
    private static final String LOG_CONTENT_CARDS_DISMISSED_METHOD = "logContentCardDismissed";

    // instance values
    private Context mApplicationContext;
    /**
     * Set only as the last step of pluginInitialize, so if setup throws part-way this stays false
     * and the next initialising call runs the whole setup again.
     */
    private boolean mPluginInitializationFinished = false;
    /**
     * True when the config disables automatic sessions; handleOnStart and handleOnStop then skip
     * opening and closing sessions until openSession clears it.
     */
    private boolean mDisableAutoStartSessions = false;
    /**
     * Built once in pluginInitialize and handed to the in-app message manager; it holds the
     * JavaScript subscriber call that receives intercepted messages.
     */
    private CustomInAppMessageListener customInAppMessageListener;
    /**
     * Created in pluginInitialize; the feature-flag methods use it without initialising first.
     */
    private FeatureFlagsManager featureFlagsManager;

    @PluginMethod
    public void initialise(PluginCall call) {
        // Runs setup only if it hasn't finished yet; later calls just resolve.
        initializePluginIfAppropriate();
        call.resolve();
    }

    @PluginMethod
    public void openSession(PluginCall call) {
        initializePluginIfAppropriate();
        // Clearing the flag after initialising matters: if this call triggered setup, the config
        // could have just set the flag to true. No session opens here; the next handleOnStart
        // opens one.
        mDisableAutoStartSessions = false;
        call.resolve();
    }

    @PluginMethod
    public void registerAppboyPushMessages(PluginCall call) {
        initializePluginIfAppropriate();
        String registrationId = call.getString("registrationId");
        // A missing registrationId rejects and leaves the stored push token unchanged.
        if (registrationId != null) {
            Braze.getInstance(mApplicationContext).setRegisteredPushToken(registrationId);
            call.resolve();
        } else {
            call.reject("RegistrationId Required");
        }
    }

    @PluginMethod
    public void changeUser(PluginCall call) {
        initializePluginIfAppropriate();
        JSObject data = call.getData();
        String userId = data.getString("userId");
        BrazeLogger.i(TAG, "changeUser - " + userId);
        Braze.getInstance(mApplicationContext).changeUser(userId);
        call.resolve();
    }

    @PluginMethod
    public void getUser(PluginCall call) {
        initializePluginIfAppropriate();
        BrazeLogger.i(TAG, "getUser: ");
        Braze.getInstance(mApplicationContext).getCurrentUser();
        call.resolve();
    }

    @PluginMethod
    public void logCustomEvent(PluginCall call) {
        initializePluginIfAppropriate();
        BrazeLogger.i(TAG, "logCustomEvent: " + call.getData().toString());
        JSObject jsEventProps = call.getObject("eventProperties");
        BrazeProperties brazProps = null;
        // Properties are sent only when eventProperties is present and not JSON null; otherwise
        // the event is logged with null properties.
        if (jsEventProps != null && !jsEventProps.equals(JSONObject.NULL)) {
            brazProps = new BrazeProperties(jsEventProps);
        }
        Braze.getInstance(mApplicationContext).logCustomEvent(call.getString("eventName"), brazProps);
        call.resolve();
    }

    @PluginMethod
    public void setCustomUserAttribute(PluginCall call) {
        initializePluginIfAppropriate();
        BrazeLogger.i(TAG, "setCustomUserAttribute: " + call.getData().toString());
        JSObject data = call.getData();
        // The attribute key comes from the eventName field, and the value is read with getString,
        // so it is always set as a string attribute.
        String eventName = data.getString("eventName");
        String value = data.getString("value");
        BrazeUser user = Braze.getInstance(mApplicationContext).getCurrentUser();
        user.setCustomUserAttribute(eventName, value);
        call.resolve();
    }

    @PluginMethod
    public void incrementCustomUserAttribute(PluginCall call) {
        initializePluginIfAppropriate();
        BrazeLogger.i(TAG, "incrementCustomUserAttribute: " + call.getData().toString());
        JSObject data = call.getData();
        String eventName = data.getString("eventName");
        Integer incrementValue = data.getInteger("incrementValue");
        BrazeUser user = Braze.getInstance(mApplicationContext).getCurrentUser();
        user.incrementCustomUserAttribute(eventName, incrementValue);
        call.resolve();
    }

    @PluginMethod
    public void addToCustomAttributeArray(PluginCall call) {
        initializePluginIfAppropriate();
        BrazeLogger.i(TAG, "addToCustomAttributeArray: " + call.getData().toString());
        JSObject data = call.getData();
        String eventName = data.getString("eventName");
        String arrayValue = data.getString("arrayValue");
        BrazeUser user = Braze.getInstance(mApplicationContext).getCurrentUser();
        user.addToCustomAttributeArray(eventName, arrayValue);
        call.resolve();
    }

    @PluginMethod
    public void requestImmediateDataFlush(PluginCall call) {
        initializePluginIfAppropriate();
        Braze.getInstance(mApplicationContext).requestImmediateDataFlush();
        call.resolve();
    }

    @PluginMethod(returnType = PluginMethod.RETURN_CALLBACK)
    public void subscribeToInAppMessage(PluginCall call) {
        BrazeLogger.i(TAG, "subscribeToInAppMessage - START");
        // Kept alive so the listener can resolve the same call once per intercepted message. A
        // later subscribe replaces the earlier call in the listener, so only one subscriber
        // receives messages at a time.
        call.setKeepAlive(true);
        customInAppMessageListener.setCall(call);
    }

    @PluginMethod
    public void showInAppMessage(PluginCall call) {
        JSObject data = call.getData();
        BrazeLogger.d(TAG, "showInAppMessage - " + data.toString());

        // The whole call payload is treated as the serialized message; a null result means it
        // could not be deserialized.
        IInAppMessage message = Braze.getInstance(mApplicationContext).deserializeInAppMessageString(data.toString());
        if (message == null) {
            call.reject("Failed to deserialize InAppMessage String");
            return;
        }

        // The flag makes CustomInAppMessageListener display this message instead of forwarding it
        // back to the subscriber and discarding it. Empty extras are replaced by a new map that
        // holds only the flag; otherwise the flag is added to the existing map.
        Map<String, String> extras = message.getExtras();
        if (extras.isEmpty()) {
            Map<String, String> newExtras = new HashMap<>();
            newExtras.put(BrazePluginFlag.HandledInAppMessage, "true");
            message.setExtras(newExtras);
        } else {
            extras.put(BrazePluginFlag.HandledInAppMessage, "true");
            message.setExtras(extras);
        }
        // Queues the flagged message with the in-app message manager for display.
        BrazeInAppMessageManager.getInstance().addInAppMessage(message);
        call.resolve();
    }

    @PluginMethod
    public void logInAppMessageClicked(PluginCall call) {
        JSObject data = call.getData();
        IInAppMessage message = Braze.getInstance(mApplicationContext).deserializeInAppMessageString(data.toString());
        // The click is logged only if deserialization succeeds; the call resolves either way.
        if (message != null) {
            message.logClick();
        }
        call.resolve();
    }

    @PluginMethod
    public void logInAppMessageButtonClicked(PluginCall call) throws JSONException {
        JSObject data = call.getData();
        JSObject messageObject = data.getJSObject("inAppMessage");
        // getInt throws JSONException if buttonId is missing or not numeric, and the method lets
        // that exception propagate.
        int buttonId = data.getInt("buttonId");

        IInAppMessage message = Braze.getInstance(mApplicationContext).deserializeInAppMessageString(messageObject.toString());
        // Only immersive messages have buttons. Other message types, or no button with a matching
        // id, resolve without logging anything. Only the first button whose id matches is logged.
        if (message instanceof IInAppMessageImmersive) {
            IInAppMessageImmersive immersiveMessage = (IInAppMessageImmersive) message;
            for (MessageButton button : immersiveMessage.getMessageButtons()) {
                if (button.getId() == buttonId) {
                    immersiveMessage.logButtonClick(button);
                    break;
                }
            }
        }
        call.resolve();
    }

    @PluginMethod
    public void logInAppMessageImpression(PluginCall call) {
        JSObject data = call.getData();
        IInAppMessage message = Braze.getInstance(mApplicationContext).deserializeInAppMessageString(data.toString());
        if (message != null) {
            message.logImpression();
        }
        call.resolve();
    }

    @PluginMethod
    public void startLiveActivity(PluginCall call) {
        // Always reports the method as unimplemented on Android.
        call.unimplemented("Not implemented on Android.");
    }

    /**
     * Content Card Methods
     */

    @PluginMethod
    public void getCachedContentCards(PluginCall call) {
        // The call is passed on unresolved, so the manager must resolve or reject it.
        contentCardsManager.getCachedContentCards(call);
    }

    @PluginMethod
    public void requestContentCardsRefresh(PluginCall call) {
        // Resolves as soon as the refresh is requested and does not wait for new cards.
        Braze.getInstance(mApplicationContext).requestContentCardsRefresh();
        call.resolve();
    }

    @PluginMethod(returnType = PluginMethod.RETURN_CALLBACK)
    public void subscribeToContentCardsUpdates(PluginCall call) {
        // The manager takes the callback call and owns its later results.
        contentCardsManager.registerForContentCardUpdates(call);
    }

    @PluginMethod
    public void logContentCardImpression(PluginCall call) {
        JSObject result = new JSObject();

        JSObject data = call.getData();
        String contentCardId = data.getString("contentCardId");
        // A missing id resolves with {result: false} and never reaches the manager; otherwise
        // result carries the manager's Boolean.
        if (contentCardId == null) {
            result.put("result", false);
        } else {
            Boolean operationResult = contentCardsManager.logContentCardImpression(contentCardId);
            result.put("result", operationResult);
        }

        call.resolve(result);
    }

    /**
     * A missing or non-array contentCardIds rejects, and an empty array gives {result: false}.
     * Otherwise the whole array goes to the manager in one call.
     */
    @PluginMethod
    public void logContentCardImpressions(PluginCall call) {
        JSObject result = new JSObject();

        JSObject data = call.getData();
        JSONArray contentCardsIds = null;
        try {
            contentCardsIds = data.getJSONArray("contentCardIds");
        } catch (JSONException e) {
            call.reject("Error converting contentCardIds to JSON", e);
            return;
        }
        if (contentCardsIds == null || contentCardsIds.length() == 0) {
            result.put("result", false);
        } else {
            Boolean operationResult = contentCardsManager.logContentCardImpressions(contentCardsIds);
            result.put("result", operationResult);
        }

        call.resolve(result);
    }

    @PluginMethod
    public void logContentCardClicked(PluginCall call) {
        JSObject result = new JSObject();

        JSObject data = call.getData();
        String contentCardId = data.getString("contentCardId");
        // Same pattern as logContentCardImpression: a missing id gives {result: false}.
        if (contentCardId == null) {
            result.put("result", false);
        } else {
            Boolean operationResult = contentCardsManager.logContentCardClicked(contentCardId);
            result.put("result", operationResult);
        }

        call.resolve(result);
    }

    @PluginMethod
    public void logContentCardDismissed(PluginCall call) {
        JSObject result = new JSObject();

        JSObject data = call.getData();
        String contentCardId = data.getString("contentCardId");
        // Same pattern: a missing id gives {result: false}; otherwise the manager's outcome is
        // returned.
        if (contentCardId == null) {
            result.put("result", false);
        } else {
            Boolean operationResult = contentCardsManager.logContentCardDismissed(contentCardId);
            result.put("result", operationResult);
        }

        call.resolve(result);
    }

    /**
     * Subscription Methods
     */
    @PluginMethod
    public void removeSubscription(PluginCall call) {
        String subscriberId = call.getString("subscriberId");

        // Succeeds only when an id is given and SubscriptionManager reports it removed. The bridge
        // call saved under that same id is then released. Every other case falls through to the
        // reject below.
        if (subscriberId != null) {
            if (SubscriptionManager.removeSubscriber(subscriberId, mApplicationContext)) {
                PluginCall savedCall = bridge.getSavedCall(subscriberId);
                if (savedCall != null) {
                    savedCall.release(bridge);
                }
                call.resolve();
                return;
            }
        }

        call.reject("Invalid Subscriber ID or failed to unsubscribe");
    }

    @PluginMethod
    public void removeAllSubscriptions(PluginCall call) {
        // Each subscriber key doubles as a saved-call id. Those calls are released first, and
        // SubscriptionManager.removeAllSubscribers runs after the loop.
        Set<String> subscribedMethods = SubscriptionManager.subscribers.keySet();

        for (String methodName : subscribedMethods) {
            PluginCall savedCall = bridge.getSavedCall(methodName);
            if (savedCall != null) {
                savedCall.release(bridge);
            }
        }

        SubscriptionManager.removeAllSubscribers(mApplicationContext);

        call.resolve();
    }

    /**
     * Feature Flags Methods
     */
    @PluginMethod(returnType = PluginMethod.RETURN_CALLBACK)
    public void subscribeToFeatureFlagsUpdates(PluginCall call) {
        // The manager keeps the callback call to deliver feature flag updates.
        featureFlagsManager.registerForFeatureFlagsUpdates(call);
    }

    @PluginMethod
    public void getFeatureFlag(PluginCall call) {
        String featureFlagId = call.getString("featureFlagId");

        // A missing or empty id resolves with no data instead of rejecting. An unknown id ends the
        // same way when the manager returns null.
        if (featureFlagId == null || featureFlagId.isEmpty()) {
            call.resolve(null);
        }
        else {
            try {
                JSONObject featureFlagJSON = featureFlagsManager.getFeatureFlagJSON(featureFlagId);
                call.resolve(featureFlagJSON != null ? JSObject.fromJSONObject(featureFlagJSON) : null);
            } catch (JSONException e) {
                call.reject("Error converting feature flag to JSON", e);
            }
        }
    }

    @PluginMethod
    public void getAllFeatureFlags(PluginCall call) {
        try {
            JSObject result = new JSObject();
            // All flags are returned under the featureFlags key; a JSON conversion failure rejects
            // instead.
            result.put("featureFlags", featureFlagsManager.getAllFeatureFlagsJSON());
            call.resolve(result);
        } catch (JSONException e) {
            call.reject("Error converting feature flags to JSON", e);
        }
    }

    @PluginMethod
    public void logFeatureFlagImpression(PluginCall call) {

        JSObject result = new JSObject();

        JSObject data = call.getData();
        String featureFlagId = data.getString("featureFlagId");
        // A missing id gives {result: false}; otherwise the manager's Boolean is returned.
        if (featureFlagId == null) {
            result.put("result", false);
        } else {
            Boolean operationResult = featureFlagsManager.logFeatureFlagImpression(featureFlagId);
            result.put("result", operationResult);
        }

        call.resolve(result);
    }

    @PluginMethod
    public void refreshFeatureFlags(PluginCall call) {
        // Resolves right after asking for a refresh, without waiting for new flags.
        featureFlagsManager.refreshFeatureFlags();
        call.resolve();
    }

    /**
     * on destroy
     * removes all subscriptions
     */
    @Override
    protected void handleOnDestroy() {
        super.handleOnDestroy();
        // Drops every subscriber on destroy. Unlike removeAllSubscriptions, it does not release
        // saved bridge calls.
        SubscriptionManager.removeAllSubscribers(mApplicationContext);
    }


    //
    // Private Methods
    //

    private void pluginInitialize() {
        // The application context is stored first because Braze.configure and both managers below
        // depend on it.
        mApplicationContext = this.bridge.getActivity().getApplicationContext();
        configureAppboyFromPluginConfig(this.getConfig());
        configureCustomNavigator();

        // Registers the current activity now; handleOnPause and handleOnResume later unregister
        // and re-register it as the activity pauses and resumes.
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this.bridge.getActivity());
        customInAppMessageListener = new CustomInAppMessageListener();
        // From here on, every message the SDK is about to show passes through the listener, which
        // may forward it to JavaScript instead.
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(customInAppMessageListener);

        contentCardsManager = new ContentCardsManager(mApplicationContext);
        featureFlagsManager = new FeatureFlagsManager(mApplicationContext);

        mPluginInitializationFinished = true;
    }

    private void initializePluginIfAppropriate() {
        if (!mPluginInitializationFinished) {
            pluginInitialize();
        }
    }



    // -- Required Activity Hooks

    @Override
    protected void handleOnPause() {
        super.handleOnPause();
        // Initialising first makes sure configuration and the listener exist even when a lifecycle
        // hook is the first thing to run.
        initializePluginIfAppropriate();
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(this.bridge.getActivity());
    }

    @Override
    protected void handleOnResume() {
        super.handleOnResume();
        initializePluginIfAppropriate();
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this.bridge.getActivity());
    }

    @Override
    protected void handleOnStart() {
        super.handleOnStart();
        initializePluginIfAppropriate();
        // The session is opened with the activity on start and closed on stop below, unless the
        // config or openSession settled the flag as disabled.
        if (!mDisableAutoStartSessions) {
            Braze.getInstance(mApplicationContext).openSession(this.bridge.getActivity());
        }
    }

    @Override
    protected void handleOnStop() {
        super.handleOnStop();
        initializePluginIfAppropriate();
        if (!mDisableAutoStartSessions) {
            Braze.getInstance(mApplicationContext).closeSession(this.bridge.getActivity());
        }
    }

    private void configureCustomNavigator() {
        // Replaces the SDK's deep-link handler so URIs open through CustomUriAction, which sets
        // its own intent flags.
        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(new IBrazeDeeplinkHandler() {

            @Override
            public UriAction createUriActionFromUrlString(String url, Bundle extras, boolean openInWebView, Channel channel) {
                // A null or blank URL produces no action, and gotoUri then ignores it.
                if (!StringUtils.isNullOrBlank(url)) {
                    return createUriActionFromUri(Uri.parse(url), extras, openInWebView, channel);
                } else {
                    return null;
                }
            }

            @Override
            public UriAction createUriActionFromUri(Uri uri, Bundle extras, boolean openInWebView, Channel channel) {
                if (uri != null) {
                    return new UriAction(uri, extras, openInWebView, channel);
                } else {
                    return null;
                }
            }

            @Override
            public void gotoUri(Context context, UriAction uriAction) {
                if (uriAction != null) {
                    (new CustomUriAction(uriAction)).execute(context);
                }

            }

            @Override
            public int getIntentFlags(IntentFlagPurpose intentFlagPurpose) {
                // Reports no extra flags for any purpose; deep-link intents instead get their
                // flags set directly in CustomUriAction.
                return 0;
            }

            @Override
            public void gotoNewsFeed(Context context, NewsfeedAction newsfeedAction) {}

            public static class CustomUriAction extends UriAction {

                public CustomUriAction(UriAction other) {
                    super(other);
                }

                @Override
                public void openUriWithActionView(Context context, Uri uri, Bundle extras) {
                    Intent intent = super.getActionViewIntent(context, uri, extras);
                    // setFlags replaces any flags on the base intent with exactly these three:
                    // start in a new task if needed, reuse the top activity, and clear activities
                    // above an existing instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The activity starts only if some activity resolves the intent; otherwise a
                    // warning is logged instead of the ActivityNotFoundException that
                    // startActivity would throw.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        BrazeLogger.w(TAG, "Could not find appropriate activity to open for deep link " + uri + ".");
                    }

                }
            }
        });
    }

    /**
     * Strips the str_ prefix if present, then uses Long.decode, which accepts decimal, 0x or #
     * hex, and leading-zero octal. Parsing as long and then casting keeps the low 32 bits, so
     * "0xFF000000" (4278190080) becomes -16777216, a valid Android colour int, while "10" gives
     * 10.
     */
    private static int parseNumericPreferenceAsInteger(String numericPreference) {
        String valueToParse = numericPreference;
        if (valueToParse != null && valueToParse.startsWith(NUMERIC_PREFERENCE_PREFIX)) {
            valueToParse = valueToParse.substring(NUMERIC_PREFERENCE_PREFIX.length(), valueToParse.length());
            BrazeLogger.d(TAG, "Parsed numeric preference " + numericPreference + " into value: " + valueToParse);
        }
        return (int)Long.decode(valueToParse).longValue();
    }

    private void configureAppboyFromPluginConfig(PluginConfig pluginConfig) {
        BrazeLogger.i(TAG, "Configuring Appboy: " + pluginConfig.getConfigJSON().toString());

        // Handle configuration options

        int logLevel = pluginConfig.getInt(APPBOY_LOG_LEVEL_PREFERENCE, Log.INFO);
        // The level is an android.util.Log priority read from config; it is INFO when unset.
        BrazeLogger.setLogLevel(logLevel);

        String customEndpoint = pluginConfig.getString(CUSTOM_API_ENDPOINT_PREFERENCE, "");
        // An empty value keeps the SDK's default endpoint. Otherwise each URI the SDK passes in
        // keeps its scheme and path but has its authority replaced by the configured host.
        if (!customEndpoint.equals("")) {
            Braze.setEndpointProvider(uri -> uri.buildUpon().authority(customEndpoint).build());
        }

        boolean disableAutoSessionTracking = pluginConfig.getBoolean(DISABLE_AUTO_START_SESSIONS_PREFERENCE, false);
        // The flag is only ever set to true here; openSession is the only place that clears it.
        if (disableAutoSessionTracking) {
            BrazeLogger.d(TAG, "Disabling session auto starts");
            mDisableAutoStartSessions = true;
        }

        BrazeConfig.Builder configBuilder = new BrazeConfig.Builder();

        String apiKey = pluginConfig.getString(APPBOY_API_KEY_PREFERENCE, null);
        // Only whether a key is present gets logged, never the key itself; a null key is still
        // passed to the builder.
        BrazeLogger.i(TAG, "Get API Key: " + (apiKey != null ? "<set>" : "null"));
        configBuilder.setApiKey(apiKey);

        // Both numeric settings go through parseNumericPreferenceAsInteger with string defaults:
        // accent colour "0", session timeout "10". "str_30" would give a timeout of 30.
        int gcmAccentColor = parseNumericPreferenceAsInteger(pluginConfig.getString(DEFAULT_NOTIFICATION_ACCENT_COLOR_PREFERENCE, "0"));
        configBuilder.setDefaultNotificationAccentColor(gcmAccentColor);

        int sessionTimeout = parseNumericPreferenceAsInteger(pluginConfig.getString(DEFAULT_SESSION_TIMEOUT_PREFERENCE, "10"));
        configBuilder.setSessionTimeout(sessionTimeout);

        // Defaults: push deep links handled automatically and FCM registration on, no sender id,
        // and location collection and geofences off.
        boolean handlePushDeepLinksAutomatically = pluginConfig.getBoolean(SET_HANDLE_PUSH_DEEP_LINKS_AUTOMATICALLY_PREFERENCE, true);
        configBuilder.setHandlePushDeepLinksAutomatically(handlePushDeepLinksAutomatically);

        boolean firebaseCloudMessagingRegistrationEnabled = pluginConfig.getBoolean(AUTOMATIC_FIREBASE_PUSH_REGISTRATION_ENABLED_PREFERENCE, true);
        configBuilder.setIsFirebaseCloudMessagingRegistrationEnabled(firebaseCloudMessagingRegistrationEnabled);

        String firebaseCloudMessagingSenderIdKey = pluginConfig.getString(FCM_SENDER_ID_PREFERENCE, null);
        configBuilder.setFirebaseCloudMessagingSenderIdKey(firebaseCloudMessagingSenderIdKey);

        boolean enableLocationCollection = pluginConfig.getBoolean(ENABLE_LOCATION_PREFERENCE, false);
        configBuilder.setIsLocationCollectionEnabled(enableLocationCollection);

        boolean enableGeofences = pluginConfig.getBoolean(ENABLE_GEOFENCES_PREFERENCE, false);
        configBuilder.setGeofencesEnabled(enableGeofences);

        // Don't enforce any minimum time interval between triggers.
        configBuilder.setTriggerActionMinimumTimeIntervalSeconds(0);

        BrazeConfig brazeConfig = configBuilder.build();
        // Applies every collected setting in one configure call, once per initialisation.
        Braze.configure(mApplicationContext, brazeConfig);

    }
}
