// Stand-in for Braze's Android SDK (not served by any reachable registry): holds the deep link
// handler the SDK uses when it opens a link.
package com.braze.ui;

import com.braze.IBrazeDeeplinkHandler;

public class BrazeDeeplinkHandler {
    private static IBrazeDeeplinkHandler handler;

    public static IBrazeDeeplinkHandler getInstance() {
        return handler;
    }

    public static void setBrazeDeeplinkHandler(IBrazeDeeplinkHandler deeplinkHandler) {
        handler = deeplinkHandler;
    }
}
