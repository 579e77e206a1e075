// Stand-in for Braze's Android SDK (not served by any reachable registry). This class is not part
// of the SDK: it plays Braze's server, holding what the server would send on a refresh. Only tests
// call its setters; Braze.requestContentCardsRefresh and Braze.refreshFeatureFlags read it.
package com.braze;

import org.json.JSONArray;

public final class BrazeServer {
    private static JSONArray contentCards = new JSONArray();
    private static JSONArray featureFlags = new JSONArray();

    private BrazeServer() {
    }

    /**
     * The cards the next requestContentCardsRefresh brings in. Each is an object with a "type"
     * (IMAGE_ONLY, CAPTIONED_IMAGE, TEXT_ANNOUNCEMENT, SHORT_NEWS, anything else for a plain card)
     * and the card fields (see Card and its subtypes).
     */
    public static void setContentCards(JSONArray cards) {
        contentCards = cards;
    }

    /**
     * The flags the next refreshFeatureFlags brings in, each {"id", "enabled", "properties",
     * "trackingString"}.
     */
    public static void setFeatureFlags(JSONArray flags) {
        featureFlags = flags;
    }

    static JSONArray getContentCards() {
        return contentCards;
    }

    static JSONArray getFeatureFlags() {
        return featureFlags;
    }
}
