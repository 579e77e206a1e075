// Stand-in for Braze's Android SDK (not served by any reachable registry): where an action came from.
package com.braze.enums;

public enum Channel {
    PUSH,
    INAPP_MESSAGE,
    CONTENT_CARD,
    NEWS_FEED,
    UNKNOWN
}
