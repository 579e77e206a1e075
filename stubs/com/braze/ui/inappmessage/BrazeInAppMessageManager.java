// Stand-in for Braze's Android SDK (not served by any reachable registry): displays in-app
// messages on the registered activity. No view is drawn; displaying is logged.
package com.braze.ui.inappmessage;

import android.app.Activity;
import android.content.Context;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.support.BrazeLogger;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;

public class BrazeInAppMessageManager {
    private static final String TAG = BrazeLogger.getBrazeLogTag(BrazeInAppMessageManager.class);
    private static BrazeInAppMessageManager instance;

    private Activity activity;
    private Context applicationContext;
    private IInAppMessageManagerListener listener;

    public static synchronized BrazeInAppMessageManager getInstance() {
        if (instance == null) {
            instance = new BrazeInAppMessageManager();
        }
        return instance;
    }

    public void registerInAppMessageManager(Activity activity) {
        this.activity = activity;
        this.applicationContext = activity.getApplicationContext();
        BrazeLogger.d(TAG, "Registered activity " + activity);
    }

    public void unregisterInAppMessageManager(Activity activity) {
        this.activity = null;
        BrazeLogger.d(TAG, "Unregistered activity " + activity);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setCustomInAppMessageManagerListener(IInAppMessageManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the listener first: DISPLAY_NOW displays the message on the registered activity,
     * DISCARD drops it. With no listener set the message is displayed. Without a registered
     * activity it is not displayed.
     */
    public void addInAppMessage(IInAppMessage message) {
        InAppMessageOperation operation = listener != null
                ? listener.beforeInAppMessageDisplayed(message)
                : InAppMessageOperation.DISPLAY_NOW;
        if (operation == InAppMessageOperation.DISCARD) {
            BrazeLogger.i(TAG, "Discarded in-app message " + message.forJsonPut());
        } else if (activity == null) {
            BrazeLogger.w(TAG, "No activity registered, in-app message not displayed " + message.forJsonPut());
        } else {
            BrazeLogger.i(TAG, "Displaying in-app message on " + activity + ": " + message.forJsonPut());
        }
    }
}
