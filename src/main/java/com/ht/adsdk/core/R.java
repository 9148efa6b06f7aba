package com.ht.adsdk.core;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755069;
    }

    public static final class id {
        private id() {
        }

        public static final int tv_title = 2131298196;
        public static final int com_ht_adsdk_aggree_choice_text = 2131297305;
        public static final int com_ht_adsdk_main_advice = 2131297306;
        public static final int com_ht_adsdk_main_permission_intro = 2131297307;
        public static final int com_ht_adsdk_main_progressbar = 2131297308;
        public static final int com_ht_adsdk_main_progressbar_container = 2131297309;
        public static final int com_ht_adsdk_main_splash_container = 2131297310;
        public static final int com_ht_adsdk_main_splash_logo = 2131297311;
        public static final int com_ht_adsdk_privacy_btn_agree = 2131297312;
        public static final int com_ht_adsdk_privacy_btn_cancel = 2131297313;
        public static final int com_ht_adsdk_privacy_choice = 2131297314;
        public static final int com_ht_adsdk_privacy_content = 2131297315;
        public static final int com_ht_adsdk_privacy_line1 = 2131297316;
        public static final int com_ht_adsdk_privacy_line2 = 2131297317;
        public static final int com_ht_adsdk_web_container = 2131297318;
    }

    public static final class layout {
        private layout() {
        }

        public static final int com_ht_adsdk_activity_main = 2131427642;
        public static final int com_ht_adsdk_activity_web = 2131427643;
        public static final int com_ht_adsdk_dialog_privacy = 2131427644;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int app_icon = 2131558400;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int com_ht_adsdk_circle_image_view_civ_border_color = 0;
        public static final int com_ht_adsdk_circle_image_view_civ_border_overlay = 1;
        public static final int com_ht_adsdk_circle_image_view_civ_border_width = 2;
        public static final int com_ht_adsdk_circle_image_view_civ_fill_color = 3;
        public static final int[] com_ht_adsdk_circle_image_view = {
                R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_border_width, R.attr.civ_fill_color
        };
    }

    public static final class attr {
        private attr() {
        }

        public static final int civ_border_color = 2130903260;
        public static final int civ_border_overlay = 2130903261;
        public static final int civ_border_width = 2130903262;
        public static final int civ_fill_color = 2130903263;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int com_ht_adsdk_btn_aggreement = 2131165854;
        public static final int com_ht_adsdk_btn_privacy = 2131165855;
        public static final int com_ht_adsdk_icon_check = 2131165856;
        public static final int com_ht_adsdk_icon_privacy_choice = 2131165857;
        public static final int com_ht_adsdk_icon_shiling = 2131165858;
        public static final int com_ht_adsdk_icon_uncheck = 2131165859;
        public static final int com_ht_adsdk_shadow = 2131165860;
    }

    public static final class style {
        private style() {
        }

        public static final int com_ht_adsdk_base_theme = 2131821168;
        public static final int com_ht_adsdk_dialog_common_theme = 2131821169;
        public static final int com_ht_adsdk_privacy_theme = 2131821170;
    }

    public static final class color {
        private color() {
        }

        public static final int com_ht_adsdk_line = 2131034342;
        public static final int com_ht_adsdk_white = 2131034343;
        public static final int com_ht_adsdk_black = 2131034340;
        public static final int com_ht_adsdk_blue = 2131034341;
    }
}
