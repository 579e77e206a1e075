package capacitor.cordova.android.plugins;

public final class R {
    private R() {
    }

    public static final class color {
        public static int hint_color = 2131099774;
        public static int success_color = 2131099805;
        public static int warning_color = 2131099827;

      private color() {}
    }

    public static final class drawable {
        public static int ic_fingerprint_error = 2131230877;
        public static int ic_fingerprint_success = 2131230878;
        public static int ic_fp_40px = 2131230879;

      private drawable() {}
    }

    public static final class id {
        public static int buttonPanel = 2131296342;
        public static int cancel_button = 2131296348;
        public static int fingerprint_container = 2131296499;
        public static int fingerprint_description = 2131296500;
        public static int fingerprint_icon = 2131296502;
        public static int fingerprint_status = 2131296503;
        public static int spacer = 2131296588;

      private id() {}
    }

    public static final class layout {
        public static int fingerprint_dialog_container = 2131492934;
        public static int fingerprint_dialog_content = 2131492935;

      private layout() {}
    }

    public static final class string {
        public static int fingerprint_auth_dialog_title = 2131689571;
        public static int fingerprint_cancel = 2131689572;
        public static int fingerprint_description = 2131689573;
        public static int fingerprint_hint = 2131689580;
        public static int fingerprint_not_recognized = 2131689581;
        public static int fingerprint_ok = 2131689582;
        public static int fingerprint_success = 2131689583;
        public static int fingerprint_use_backup = 2131689584;
        public static int new_fingerprint_enrolled_description = 2131689601;
        public static int secure_lock_screen_required = 2131689607;

      private string() {}
    }

    public static final class style {
        public static int Splash = 2131755395;
        public static int Transparent = 2131755493;

      private style() {}
    }
}
