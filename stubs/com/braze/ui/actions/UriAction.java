// Stand-in for Braze's Android SDK (not served by any reachable registry): the action of opening
// a URI.
package com.braze.ui.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.braze.enums.Channel;

public class UriAction {
    private final Uri uri;
    private final Bundle extras;
    private final boolean openInWebView;
    private final Channel channel;

    public UriAction(Uri uri, Bundle extras, boolean openInWebView, Channel channel) {
        this.uri = uri;
        this.extras = extras;
        this.openInWebView = openInWebView;
        this.channel = channel;
    }

    public UriAction(UriAction other) {
        this(other.uri, other.extras, other.openInWebView, other.channel);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Ignores openInWebView and channel and always fires ACTION_VIEW, unlike Braze, which can open
     * the URI in its own web view.
     */
    public void execute(Context context) {
        openUriWithActionView(context, uri, extras);
    }

    public void openUriWithActionView(Context context, Uri uri, Bundle extras) {
        context.startActivity(getActionViewIntent(context, uri, extras));
    }

    protected Intent getActionViewIntent(Context context, Uri uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
