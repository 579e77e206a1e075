// Stand-in for Braze's Android SDK (not served by any reachable registry): what to do with an
// in-app message about to be displayed.
package com.braze.ui.inappmessage;

public enum InAppMessageOperation {
    DISPLAY_NOW,
    DISCARD
}
