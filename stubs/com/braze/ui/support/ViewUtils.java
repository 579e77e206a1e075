// Stand-in for Braze's Android SDK (not served by any reachable registry): view helpers.
package com.braze.ui.support;

import android.content.Context;
import android.content.res.Configuration;

public class ViewUtils {
    public static boolean isDeviceInNightMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
