package com.bellelor.veldebex.plugins.zippay;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int webView = 0x7f090182;
        public static int webview = 0x7f090183;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0c001c;
        public static int bridge_layout_main = 0x7f0c001d;
    }
}
