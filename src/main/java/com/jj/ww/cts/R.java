package com.jj.ww.cts;

public final class R {
    private R() {
    }

    public static final class color {
        public static int accent = 2131034137;
        public static int background = 2131034142;
        public static int divider = 2131034201;
        public static int primary = 2131034861;
        public static int primary_dark = 2131034862;
        public static int text_primary = 2131034883;
        public static int text_secondary = 2131034884;

        private color() {
        }
    }

    public static final class drawable {
        public static int chinese_character = 2131165314;
        public static int ic_home = 2131165323;
        public static int ic_launcher_background = 2131165325;
        public static int ic_launcher_foreground = 2131165326;
        public static int ic_person = 2131165334;
        public static int load = 2131165336;
        public static int logo = 2131165337;
        public static int splash_background = 2131165409;

        private drawable() {
        }
    }

    public static final class id {
        public static int aboutButton = 2131230734;
        public static int antonymChipGroup = 2131230801;
        public static int appNameText = 2131230802;
        public static int bottomNavigationView = 2131230817;
        public static int btnAgree = 2131230822;
        public static int btnDisagree = 2131230823;
        public static int contactButton = 2131230850;
        public static int errorText = 2131230905;
        public static int exampleText = 2131230906;
        public static int fragmentContainer = 2131230924;
        public static int logoImage = 2131230969;
        public static int meaningText = 2131230996;
        public static int nameText = 2131231031;
        public static int navigation_home = 2131231039;
        public static int navigation_profile = 2131231040;
        public static int pinyinText = 2131231084;
        public static int privacyPolicyButton = 2131231088;
        public static int privacyText = 2131231089;
        public static int resultContainer = 2131231096;
        public static int searchButton = 2131231114;
        public static int searchEdit = 2131231115;
        public static int searchLayout = 2131231116;
        public static int sourceText = 2131231144;
        public static int synonymChipGroup = 2131231169;
        public static int titleText = 2131231203;
        public static int userAgreementButton = 2131231222;
        public static int webView = 2131231232;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_webview = 2131427357;
        public static int dialog_privacy_policy = 2131427374;
        public static int fragment_home = 2131427375;
        public static int fragment_profile = 2131427376;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
        public static int logo = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int privacy_str = 2131755161;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_XCD = 2131821169;
        public static int Theme_XCD_Splash = 2131821170;
        public static int Widget_XCD_Button = 2131821662;
        public static int Widget_XCD_Chip = 2131821663;
        public static int Widget_XCD_TextInputLayout = 2131821664;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
