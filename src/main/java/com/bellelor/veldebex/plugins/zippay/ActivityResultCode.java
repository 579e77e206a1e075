package com.bellelor.veldebex.plugins.zippay;

/**
 * These values serve as both the activity result code and the "code" extra.
 */
public class ActivityResultCode {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int CANCEL = 2;
}
