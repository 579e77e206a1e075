package com.bellelor.veldebex.plugins.zippay;

import android.app.Activity;

/**
 * These values serve as both the activity result code and the "code" extra.
 */
public class ActivityResultCode {
    // RESULT_OK, because a flow closed without a result reports RESULT_CANCELED (0).
    public static final int SUCCESS = Activity.RESULT_OK;
    public static final int ERROR = 1;
    public static final int CANCEL = 2;
}
