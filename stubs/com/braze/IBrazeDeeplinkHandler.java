// Stand-in for Braze's Android SDK (not served by any reachable registry): decides how the links
// Braze opens are handled.
package com.braze;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.braze.enums.Channel;
import com.braze.ui.actions.NewsfeedAction;
import com.braze.ui.actions.UriAction;

public interface IBrazeDeeplinkHandler {
    UriAction createUriActionFromUrlString(String url, Bundle extras, boolean openInWebView, Channel channel);

    UriAction createUriActionFromUri(Uri uri, Bundle extras, boolean openInWebView, Channel channel);

    void gotoUri(Context context, UriAction uriAction);

    int getIntentFlags(IntentFlagPurpose intentFlagPurpose);

    void gotoNewsFeed(Context context, NewsfeedAction newsfeedAction);

    /**
     * What an intent is started for, so the handler can choose its flags.
     */
    enum IntentFlagPurpose {
        URI_ACTION_OPEN_WITH_ACTION_VIEW,
        URI_ACTION_OPEN_WITH_WEBVIEW_ACTIVITY
    }
}
