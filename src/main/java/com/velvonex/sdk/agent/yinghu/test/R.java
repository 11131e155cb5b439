package com.velvonex.sdk.agent.yinghu.test;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=2130968576;
        public static final int padding_medium=2130968577;
        public static final int padding_small=2130968578;
    }
    public static final class drawable {
        public static final int ic_action_search = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int myprogress_style = 2130837506;
    }
    public static final class layout {
        public static final int my_progress = 2130903040;
    }
    public static final class string {
        public static final int app_name = 2131034113;
        public static final int action_settings = 2131034112;
        public static final int hello_world = 2131034114;
        public static final int loginSdk = 2131034115;
        public static final int login_title = 2131034116;
        public static final int menu_settings = 2131034117;
        public static final int paySdk = 2131034118;
        public static final int titleBar_left_button = 2131034119;
        public static final int titleBar_right_button = 2131034120;
    }
}
