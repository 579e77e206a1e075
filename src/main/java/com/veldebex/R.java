package com.veldebex;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131099775;
    }
    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131230881;

        public static int ic_launcher_foreground = 2131230882;

        public static int splash = 2131230901;
    }
    public static final class layout {
        private layout() {}

        public static int activity_main = 2131492892;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;

        public static int ic_launcher_background = 2131558401;

        public static int ic_launcher_foreground = 2131558402;

        public static int ic_launcher_round = 2131558403;
    }
    public static final class string {
        private string() {}

        public static int app_name = 2131689502;

        public static int com_google_firebase_crashlytics_mapping_file_id = 2131689510;

        public static int custom_url_scheme = 2131689564;

        public static int default_web_client_id = 2131689566;

        public static int gcm_defaultSenderId = 2131689585;

        public static int google_api_key = 2131689589;

        public static int google_app_id = 2131689590;

        public static int google_crash_reporting_api_key = 2131689591;

        public static int google_storage_bucket = 2131689592;

        public static int ionic_app_id = 2131689593;

        public static int ionic_channel_name = 2131689594;

        public static int ionic_max_versions = 2131689595;

        public static int ionic_min_background_duration = 2131689596;

        public static int ionic_update_api = 2131689597;

        public static int ionic_update_method = 2131689598;

        public static int package_name = 2131689604;

        public static int project_id = 2131689605;

        public static int tiktok_access_token = 2131689609;

        public static int tiktok_app_id = 2131689610;

        public static int title_activity_main = 2131689611;
    }
    public static final class style {
        private style() {}

        public static int AppTheme = 2131755013;

        public static int AppTheme_NoActionBar = 2131755014;

        public static int AppTheme_NoActionBarLaunch = 2131755015;
    }
    public static final class xml {
        private xml() {}

        public static int config = 2131886081;

        public static int file_paths = 2131886082;
    }
}
