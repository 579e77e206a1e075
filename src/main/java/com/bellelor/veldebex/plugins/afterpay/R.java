package com.bellelor.veldebex.plugins.afterpay;

public final class R {
  private R() {}
  public static final class id {
    private id() {}
    public static int webView = 2131296642;
    public static int webview = 2131296643;
  }
  public static final class layout {
    private layout() {}
    public static int activity_main = 2131492892;
    public static int bridge_layout_main = 2131492893;
  }
}
