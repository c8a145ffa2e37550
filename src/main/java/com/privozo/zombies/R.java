package com.privozo.zombies;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int bg_bombbox = 2131099735;
        public static final int btn_cancel = 2131099736;
        public static final int btn_cancel_pressed = 2131099737;
        public static final int btn_cancel_selector = 2131099738;
        public static final int btn_close1 = 2131099743;
        public static final int btn_close2 = 2131099744;
        public static final int btn_close_selector = 2131099745;
        public static final int btn_ok_normal = 2131099746;
        public static final int btn_ok_pressed = 2131099747;
        public static final int btn_ok_selector = 2131099748;
        public static final int dialog_bottom_bg = 2131099755;

        private drawable() {
        }
    }

    public static final class id {
        public static final int buttonLab = 2131165270;
        public static final int buttonLayer = 2131165271;
        public static final int checkBox = 2131165275;
        public static final int close = 2131165279;
        public static final int he = 2131165389;
        public static final int message = 2131165422;
        public static final int negativeButton = 2131165425;
        public static final int positiveButton = 2131165436;
        public static final int title = 2131165489;
        public static final int webView = 2131165539;
        public static final int xieyi = 2131165545;
        public static final int yinsi = 2131165549;

        private id() {
        }
    }

    public static final class layout {
        public static final int message_layout = 2131361859;
        public static final int privacy_layout = 2131361866;

        private layout() {
        }
    }

    public static final class string {
        public static final int button_lab = 2131558445;
        public static final int cancel = 2131558446;
        public static final int he = 2131558478;
        public static final int ok = 2131558494;
        public static final int title_alert = 2131558522;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131623941;
        public static final int AppTheme = 2131623942;
        public static final int Dialog = 2131624100;
        public static final int UnityThemeSelector = 2131624219;
        public static final int sdw_79351b = 2131624302;
        public static final int sdw_white = 2131624303;
        public static final int text_15_666666 = 2131624304;
        public static final int text_15_666666_sdw = 2131624305;
        public static final int text_15_ffffff_sdw = 2131624306;
        public static final int text_16_666666 = 2131624307;
        public static final int text_18_ffffff = 2131624308;
        public static final int text_yisixieyi = 2131624309;

        private style() {
        }
    }
}
