package dk.cyreza.app;

public final class R {

    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131427356;
    }

    public static final class id {
        private id() {
        }

        public static int webview = 2131231165;
        public static int update_status = 2131231156;
    }

    public static final class string {
        private string() {
        }

        public static int status_up_to_date = 2131689642;
        public static int status_checking = 2131689640;
        public static int status_new_version = 2131689641;
        public static int status_check_failed = 2131689639;
        public static int app_name = 2131689500;
    }

    public static final class color {
        private color() {
        }

        public static int update_status_action = 2131034883;
        public static int update_status_muted = 2131034884;
        public static int ic_launcher_background = 2131034207;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_foreground = 2131165328;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_CyreZa = 2131755633;
    }
}
