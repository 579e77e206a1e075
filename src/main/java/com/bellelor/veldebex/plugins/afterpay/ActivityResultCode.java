package com.bellelor.veldebex.plugins.afterpay;

/**
 * Result codes that RedirectActivity sets and AfterPayPlugin compares against.
 */
public class ActivityResultCode {
  public static final int SUCCESS = 0;
  public static final int ERROR = 1;
  public static final int CANCEL = 2;
}
