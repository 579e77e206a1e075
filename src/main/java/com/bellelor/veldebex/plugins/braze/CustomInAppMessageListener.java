/*
 * Decides, for each in-app message the SDK is about to show, whether to display it or hand it to
 * JavaScript. beforeInAppMessageDisplayed first switches themeable messages to a dark theme when
 * the device is in night mode. If a subscriber call is set and the message lacks the
 * HandledInAppMessage extra, it resolves that call with the message's JSON and discards the
 * message. Otherwise the message displays immediately. The remaining callbacks do nothing, and the
 * click callbacks return false.
 */
package com.bellelor.veldebex.plugins.braze;

import android.view.View;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.IInAppMessageThemeable;
import com.braze.models.inappmessage.MessageButton;
import com.braze.support.BrazeLogger;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.InAppMessageOperation;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.braze.ui.support.ViewUtils;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.json.JSONException;

public class CustomInAppMessageListener implements  IInAppMessageManagerListener{
    private final static String  TAG = "CustomInAppMessageListener";

    /**
     * The kept-alive JavaScript subscriber call, set by BrazePlugin.subscribeToInAppMessage; while
     * it is null, every message displays normally.
     */
    private PluginCall call;

    public PluginCall getCall() {
        return call;
    }

    public void setCall(PluginCall call) {
        this.call = call;
    }

    @Override
    public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage) {
        BrazeLogger.i(TAG, "beforeInAppMessageDisplayed - START");
        // Dark theme is applied before the forward-or-display decision, so it also affects the
        // JSON sent to the subscriber.
        if (inAppMessage instanceof IInAppMessageThemeable && ViewUtils.isDeviceInNightMode(BrazeInAppMessageManager.getInstance().getApplicationContext())) {
            ((IInAppMessageThemeable) inAppMessage).enableDarkTheme();
        }

        BrazeLogger.i(TAG, "beforeInAppMessageDisplayed - GOT: " + inAppMessage.forJsonPut().toString());

        // Messages flagged by showInAppMessage skip this branch and display, so a message sent
        // back from JavaScript is not intercepted a second time. If JSON conversion fails, the
        // error is only logged and the message is still discarded.
        if (call != null && !inAppMessage.getExtras().containsKey(BrazePluginFlag.HandledInAppMessage)) {
            try {
                JSObject messageJSON = new JSObject(inAppMessage.forJsonPut().toString());

                call.resolve(messageJSON);
            } catch (JSONException e) {
                BrazeLogger.e(TAG, "beforeInAppMessageDisplayed - ERROR", e);
                e.printStackTrace();
            }

            // Pass off control to our subscriber.
            return InAppMessageOperation.DISCARD;
        }
        return InAppMessageOperation.DISPLAY_NOW;
    }

    @Override
    public void onInAppMessageDismissed(IInAppMessage inAppMessage) {

    }

    @Override
    public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button) {
        return false;
    }

    @Override
    public boolean onInAppMessageClicked(IInAppMessage inAppMessage) {
        return false;
    }

    @Override
    public void beforeInAppMessageViewOpened(View view, IInAppMessage inAppMessage) {

    }

    @Override
    public void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    @Override
    public void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    @Override
    public void afterInAppMessageViewClosed(IInAppMessage inAppMessage) {

    }
}
