package com.bellelor.veldebex.plugins.paypalsignin;

public final class R {
    private R() {
    }

    public static final class id {
        public static int webView = 2131296642;
        public static int webview = 2131296643;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int bridge_layout_main = 2131492893;

        private layout() {
        }
    }
}
