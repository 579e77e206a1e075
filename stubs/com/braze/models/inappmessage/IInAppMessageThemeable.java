// Stand-in for Braze's Android SDK (not served by any reachable registry): an in-app message with
// a dark theme.
package com.braze.models.inappmessage;

public interface IInAppMessageThemeable {
    void enableDarkTheme();
}
