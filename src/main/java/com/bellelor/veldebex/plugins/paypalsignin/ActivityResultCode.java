package com.bellelor.veldebex.plugins.paypalsignin;

import android.app.Activity;

/**
 * Codes passed to setResult; the plugin resolves only on SUCCESS.
 */
public class ActivityResultCode {
    // RESULT_OK, because a flow closed without a result reports RESULT_CANCELED (0).
    public static final int SUCCESS = Activity.RESULT_OK;
    public static final int ERROR = 1;
    public static final int CANCEL = 2;
}
