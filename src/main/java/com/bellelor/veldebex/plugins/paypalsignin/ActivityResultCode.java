package com.bellelor.veldebex.plugins.paypalsignin;

/**
 * Codes passed to setResult; the plugin resolves only on SUCCESS.
 */
public class ActivityResultCode {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int CANCEL = 2;
}
