// Stand-in for Braze's Android SDK (not served by any reachable registry): hooks into the display
// of in-app messages.
package com.braze.ui.inappmessage.listeners;

import android.view.View;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.InAppMessageOperation;

public interface IInAppMessageManagerListener {
    InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage);

    /**
     * The stub manager never calls this or the hooks below, as it draws no view; Braze's own
     * manager does.
     */
    void onInAppMessageDismissed(IInAppMessage inAppMessage);

    boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button);

    boolean onInAppMessageClicked(IInAppMessage inAppMessage);

    void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage);

    void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage);

    void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage);

    void afterInAppMessageViewClosed(IInAppMessage inAppMessage);
}
