// Stand-in for Braze's Android SDK (not served by any reachable registry): rewrites the SDK's
// endpoint before a request is sent.
package com.braze;

import android.net.Uri;

public interface IBrazeEndpointProvider {
    Uri getApiEndpoint(Uri brazeEndpoint);
}
