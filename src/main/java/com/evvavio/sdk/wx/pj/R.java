package com.evvavio.sdk.wx.pj;

public final class R {

    public static final class anim {
        public static final int pj_loading_anim = 2131230720;
    }

    public static final class attr {
        public static final int loadMoreMode = 2130771968;
        public static final int loadMoreView = 2130771969;
        public static final int noLoadMoreHideView = 2130771970;
        public static final int ptr_content = 2130771973;
        public static final int ptr_duration_to_close = 2130771976;
        public static final int ptr_duration_to_close_header = 2130771977;
        public static final int ptr_header = 2130771972;
        public static final int ptr_keep_header_when_refresh = 2130771979;
        public static final int ptr_pull_to_fresh = 2130771978;
        public static final int ptr_ratio_of_header_height_to_refresh = 2130771975;
        public static final int ptr_resistance = 2130771974;
        public static final int ptr_rotate_ani_time = 2130771980;
        public static final int ratio = 2130771981;
        public static final int refreshLoadingColor = 2130771971;
    }

    public static final class color {
        public static final int pj_activity_bg_gray = 2131296262;
        public static final int pj_btn_bg_red = 2131296257;
        public static final int pj_btn_bg_yellow = 2131296258;
        public static final int pj_input_text_color = 2131296259;
        public static final int pj_text_black = 2131296261;
        public static final int pj_text_gray = 2131296260;
        public static final int pj_title_bg_red = 2131296256;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099651;
        public static final int activity_vertical_margin = 2131099652;
        public static final int padding_large = 2131099650;
        public static final int padding_medium = 2131099649;
        public static final int padding_small = 2131099648;
    }

    public static final class drawable {
        public static final int game_icon = 2130837504;
        public static final int ic_action_search = 2130837505;
        public static final int myprogress_style = 2130837506;
        public static final int pj_anim_background = 2130837507;
        public static final int pj_background_flash = 2130837508;
        public static final int pj_background_flash_logo = 2130837509;
        public static final int pj_background_input = 2130837510;
        public static final int pj_background_web_back = 2130837511;
        public static final int pj_bg_dialog_progressbar = 2130837512;
        public static final int pj_bg_gray_border_conners = 2130837513;
        public static final int pj_bg_progressbar = 2130837514;
        public static final int pj_bg_title = 2130837515;
        public static final int pj_button_bg_blue = 2130837516;
        public static final int pj_button_bg_blue_fill = 2130837517;
        public static final int pj_button_bg_blue_normal = 2130837518;
        public static final int pj_button_bg_gray = 2130837519;
        public static final int pj_button_bg_gray_fill = 2130837520;
        public static final int pj_button_bg_gray_normal = 2130837521;
        public static final int pj_button_bg_red = 2130837522;
        public static final int pj_button_bg_red_normal = 2130837523;
        public static final int pj_button_bg_red_press = 2130837524;
        public static final int pj_button_text_blue = 2130837525;
        public static final int pj_button_text_gray = 2130837526;
        public static final int pj_button_text_red = 2130837527;
        public static final int pj_cbx_agreement = 2130837528;
        public static final int pj_cbx_checked = 2130837529;
        public static final int pj_cbx_normal = 2130837530;
        public static final int pj_collapse_large_holo_light = 2130837531;
        public static final int pj_corner_background_above = 2130837532;
        public static final int pj_corner_background_white = 2130837533;
        public static final int pj_edittext_bg_border = 2130837534;
        public static final int pj_expand_large_holo_light = 2130837535;
        public static final int pj_ic_background_normal = 2130837536;
        public static final int pj_ic_background_press = 2130837537;
        public static final int pj_ic_dialog_loading_00 = 2130837538;
        public static final int pj_ic_dialog_loading_01 = 2130837539;
        public static final int pj_ic_dialog_loading_02 = 2130837540;
        public static final int pj_ic_dialog_loading_03 = 2130837541;
        public static final int pj_ic_dialog_loading_04 = 2130837542;
        public static final int pj_ic_dialog_loading_05 = 2130837543;
        public static final int pj_ic_dialog_loading_06 = 2130837544;
        public static final int pj_ic_dialog_loading_07 = 2130837545;
        public static final int pj_ic_dialog_loading_08 = 2130837546;
        public static final int pj_ic_dialog_loading_09 = 2130837547;
        public static final int pj_ic_dialog_loading_10 = 2130837548;
        public static final int pj_ic_dialog_loading_11 = 2130837549;
        public static final int pj_icon_account = 2130837550;
        public static final int pj_icon_close = 2130837551;
        public static final int pj_icon_default = 2130837552;
        public static final int pj_icon_defult = 2130837553;
        public static final int pj_icon_id = 2130837554;
        public static final int pj_icon_name = 2130837555;
        public static final int pj_icon_password = 2130837556;
        public static final int pj_icon_type = 2130837557;
        public static final int pj_image_act_jump = 2130837558;
        public static final int pj_image_default = 2130837559;
        public static final int pj_image_defaultbanner = 2130837560;
        public static final int pj_image_float_left = 2130837561;
        public static final int pj_image_float_logo = 2130837562;
        public static final int pj_image_float_right = 2130837563;
        public static final int pj_image_login_checked = 2130837564;
        public static final int pj_image_login_normal = 2130837565;
        public static final int pj_image_recommend_checked = 2130837566;
        public static final int pj_image_recommend_normal = 2130837567;
        public static final int pj_image_redpoint = 2130837568;
        public static final int pj_image_regiset_checked = 2130837569;
        public static final int pj_image_regiset_normal = 2130837570;
        public static final int pj_image_title_back = 2130837571;
        public static final int pj_image_title_logo = 2130837572;
        public static final int pj_image_title_returngame = 2130837573;
        public static final int pj_image_web_back_normal = 2130837574;
        public static final int pj_image_web_back_press = 2130837575;
        public static final int pj_menu_bg = 2130837576;
        public static final int pj_radiobutton_login = 2130837577;
        public static final int pj_radiobutton_recommend = 2130837578;
        public static final int pj_radiobutton_regist = 2130837579;
        public static final int ptr_rotate_arrow = 2130837580;
    }

    public static final class id {
        public static final int a = 2131165245;
        public static final int b = 2131165248;
        public static final int c = 2131165251;
        public static final int click = 2131165186;
        public static final int d = 2131165252;
        public static final int iv_delete = 2131165279;
        public static final int iv_loading = 2131165207;
        public static final int linearLayout = 2131165184;
        public static final int ll_menu = 2131165270;
        public static final int loading_img = 2131165185;
        public static final int pb_load = 2131165189;
        public static final int pj_btn_back_game = 2131165278;
        public static final int pj_dialog_adpop_banner = 2131165193;
        public static final int pj_dialog_adpop_checkbox = 2131165194;
        public static final int pj_dialog_adpop_close = 2131165192;
        public static final int pj_dialog_adpop_tips = 2131165190;
        public static final int pj_dialog_adpop_title = 2131165191;
        public static final int pj_dialog_certificate_close = 2131165197;
        public static final int pj_dialog_certificate_commit = 2131165204;
        public static final int pj_dialog_certificate_expand = 2131165201;
        public static final int pj_dialog_certificate_id = 2131165203;
        public static final int pj_dialog_certificate_list = 2131165205;
        public static final int pj_dialog_certificate_name = 2131165202;
        public static final int pj_dialog_certificate_tips = 2131165195;
        public static final int pj_dialog_certificate_tips1 = 2131165198;
        public static final int pj_dialog_certificate_tips2 = 2131165199;
        public static final int pj_dialog_certificate_title = 2131165196;
        public static final int pj_dialog_certificate_type = 2131165200;
        public static final int pj_dialog_loading_tips = 2131165208;
        public static final int pj_dialog_loading_title = 2131165206;
        public static final int pj_float_view = 2131165271;
        public static final int pj_float_view_icon_imageView = 2131165272;
        public static final int pj_float_view_icon_notify = 2131165273;
        public static final int pj_iv_back = 2131165275;
        public static final int pj_iv_icon = 2131165267;
        public static final int pj_iv_redpoint = 2131165269;
        public static final int pj_ll_back = 2131165274;
        public static final int pj_ll_back_game = 2131165277;
        public static final int pj_main_find_authcode = 2131165249;
        public static final int pj_main_find_check = 2131165250;
        public static final int pj_main_find_getcode = 2131165247;
        public static final int pj_main_find_layout = 2131165243;
        public static final int pj_main_find_phone = 2131165246;
        public static final int pj_main_find_tips = 2131165244;
        public static final int pj_main_login_entry = 2131165222;
        public static final int pj_main_login_expand = 2131165220;
        public static final int pj_main_login_forget = 2131165225;
        public static final int pj_main_login_layout = 2131165218;
        public static final int pj_main_login_password = 2131165221;
        public static final int pj_main_login_remember = 2131165223;
        public static final int pj_main_login_third = 2131165228;
        public static final int pj_main_login_third_tips = 2131165227;
        public static final int pj_main_login_tt = 2131165224;
        public static final int pj_main_login_userlist = 2131165226;
        public static final int pj_main_login_username = 2131165219;
        public static final int pj_main_motify_entry = 2131165242;
        public static final int pj_main_motify_layout = 2131165238;
        public static final int pj_main_motify_password = 2131165240;
        public static final int pj_main_motify_repassword = 2131165241;
        public static final int pj_main_motify_tips = 2131165239;
        public static final int pj_main_recommend_layout = 2131165253;
        public static final int pj_main_recommend_load = 2131165255;
        public static final int pj_main_recommend_webview = 2131165254;
        public static final int pj_main_regist_agreement = 2131165233;
        public static final int pj_main_regist_entry = 2131165237;
        public static final int pj_main_regist_layout = 2131165229;
        public static final int pj_main_regist_onekey = 2131165236;
        public static final int pj_main_regist_password = 2131165231;
        public static final int pj_main_regist_protect = 2131165235;
        public static final int pj_main_regist_repassword = 2131165232;
        public static final int pj_main_regist_tips = 2131165234;
        public static final int pj_main_regist_username = 2131165230;
        public static final int pj_main_title = 2131165210;
        public static final int pj_main_title_close = 2131165213;
        public static final int pj_main_title_group = 2131165214;
        public static final int pj_main_title_icon = 2131165211;
        public static final int pj_main_title_login = 2131165215;
        public static final int pj_main_title_recommend = 2131165217;
        public static final int pj_main_title_regist = 2131165216;
        public static final int pj_main_title_text = 2131165212;
        public static final int pj_quick_regist_close = 2131165257;
        public static final int pj_quick_regist_password = 2131165261;
        public static final int pj_quick_regist_phone = 2131165263;
        public static final int pj_quick_regist_send = 2131165264;
        public static final int pj_quick_regist_tips_a = 2131165258;
        public static final int pj_quick_regist_tips_b = 2131165260;
        public static final int pj_quick_regist_tips_c = 2131165262;
        public static final int pj_quick_regist_title = 2131165256;
        public static final int pj_quick_regist_username = 2131165259;
        public static final int pj_tv_desc = 2131165268;
        public static final int pj_tv_title = 2131165209;
        public static final int pj_webview = 2131165188;
        public static final int progressbar_content_center = 2131165265;
        public static final int scroll = 2131165187;
        public static final int tv_open = 2131165280;
        public static final int tv_progressbar_message = 2131165266;
        public static final int tv_title = 2131165276;
    }

    public static final class layout {
        public static final int my_progress = 2130903041;
        public static final int pj_activity_h5_webview = 2130903042;
        public static final int pj_adapter_account_choose_item = 2130903043;
        public static final int pj_dialog_adpop = 2130903044;
        public static final int pj_dialog_certification = 2130903045;
        public static final int pj_dialog_loading = 2130903046;
        public static final int pj_dialog_logining = 2130903047;
        public static final int pj_dialog_main = 2130903048;
        public static final int pj_dialog_quick_register_success = 2130903049;
        public static final int pj_dialog_splash = 2130903050;
        public static final int pj_layout_progressbar = 2130903051;
        public static final int pj_widget_float_item = 2130903052;
        public static final int pj_widget_float_view_new = 2130903053;
        public static final int pj_widget_line = 2130903054;
        public static final int pj_widget_space = 2130903055;
        public static final int pj_widget_title = 2130903056;
        public static final int splash = 2130903040;
        public static final int yh_dialog_jurisdiction_hint = 2130903057;
    }

    public static final class mipmap {
        public static final int game_icon = 2130968576;
    }

    public static final class string {
        public static final int action_settings = 2131034145;
        public static final int app_name = 2131034135;
        public static final int back_alert_content = 2131034137;
        public static final int back_alert_title = 2131034136;
        public static final int camera_select_failed = 2131034127;
        public static final int camera_snap_failed = 2131034128;
        public static final int confirm = 2131034115;
        public static final int cube_ptr_hours_ago = 2131034154;
        public static final int cube_ptr_last_update = 2131034151;
        public static final int cube_ptr_minutes_ago = 2131034153;
        public static final int cube_ptr_pull_down = 2131034146;
        public static final int cube_ptr_pull_down_to_refresh = 2131034147;
        public static final int cube_ptr_refresh_complete = 2131034150;
        public static final int cube_ptr_refreshing = 2131034149;
        public static final int cube_ptr_release_to_refresh = 2131034148;
        public static final int cube_ptr_seconds_ago = 2131034152;
        public static final int datail = 2131034116;
        public static final int game_name = 2131034112;
        public static final int game_res_dir = 2131034113;
        public static final int hello_world = 2131034138;
        public static final int hint = 2131034114;
        public static final int loginSdk = 2131034140;
        public static final int login_no_network = 2131034134;
        public static final int login_title = 2131034142;
        public static final int menu_settings = 2131034139;
        public static final int no_storage = 2131034118;
        public static final int paySdk = 2131034141;
        public static final int quit = 2131034117;
        public static final int share_auth_failed = 2131034132;
        public static final int share_cancelled = 2131034131;
        public static final int share_failed = 2131034130;
        public static final int share_no_picture = 2131034133;
        public static final int share_success = 2131034129;
        public static final int titleBar_left_button = 2131034143;
        public static final int titleBar_right_button = 2131034144;
        public static final int update_connect_failed = 2131034125;
        public static final int update_create_file_error = 2131034126;
        public static final int update_download_error = 2131034124;
        public static final int update_msg = 2131034119;
        public static final int update_no_apk = 2131034121;
        public static final int update_prepare_error = 2131034122;
        public static final int update_title = 2131034120;
        public static final int update_url_error = 2131034123;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361795;
        public static final int AppTheme = 2131361796;
        public static final int LoadingDialog = 2131361792;
        public static final int PjDescText = 2131361794;
        public static final int PjTitleText = 2131361793;
    }

    public static final class styleable {
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int RatioRelativeLayout_ratio = 0;
        public static final int SwipeRefreshLayoutFinal_loadMoreMode = 0;
        public static final int SwipeRefreshLayoutFinal_loadMoreView = 1;
        public static final int SwipeRefreshLayoutFinal_noLoadMoreHideView = 2;
        public static final int SwipeRefreshLayoutFinal_refreshLoadingColor = 3;
        public static final int[] PtrClassicHeader = {R.attr.ptr_rotate_ani_time};
        public static final int[] PtrFrameLayout = {R.attr.ptr_header, R.attr.ptr_content, R.attr.ptr_resistance, R.attr.ptr_ratio_of_header_height_to_refresh, R.attr.ptr_duration_to_close, R.attr.ptr_duration_to_close_header, R.attr.ptr_pull_to_fresh, R.attr.ptr_keep_header_when_refresh};
        public static final int[] RatioRelativeLayout = {R.attr.ratio};
        public static final int[] SwipeRefreshLayoutFinal = {R.attr.loadMoreMode, R.attr.loadMoreView, R.attr.noLoadMoreHideView, R.attr.refreshLoadingColor};
    }
}
