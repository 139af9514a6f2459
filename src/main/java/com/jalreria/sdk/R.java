package com.jalreria.sdk;

/**
 * 包资源配置文件
 */
public final class R {

    public static final class anim {

        public static final int anim_bottom_in = 2131034122;

        public static final int anim_bottom_out = 2131034123;

        public static final int anim_orig = 2131034124;

    }

    public static final class attr {

        public static final int lebian_dot_color = 2130772286;

        public static final int lebian_dot_count = 2130772287;

    }

    public static final class drawable {

        public static final int close_nor = 2130838402;

        public static final int close_select = 2130838403;

        public static final int ic_launcher = 2130838601;

        public static final int lebian_background = 2130838602;

        public static final int lebian_barcolor = 2130838603;

        public static final int lebian_btn_negative_normal = 2130838604;

        public static final int lebian_btn_negative_pressed = 2130838605;

        public static final int lebian_btn_positive_normal = 2130838606;

        public static final int lebian_btn_positive_pressed = 2130838607;

        public static final int lebian_center = 2130838608;

        public static final int lebian_check_box_bg = 2130838609;

        public static final int lebian_checkbox_bg_checked = 2130838610;

        public static final int lebian_checkbox_bg_normal = 2130838611;

        public static final int lebian_dialog_button_negative = 2130838612;

        public static final int lebian_dialog_button_positive = 2130838613;

        public static final int lebian_dialog_transparent_bg = 2130838614;

        public static final int lebian_down_center = 2130838615;

        public static final int lebian_download_cancel = 2130838616;

        public static final int lebian_download_pause = 2130838617;

        public static final int lebian_download_resume = 2130838618;

        public static final int lebian_footer = 2130838619;

        public static final int lebian_header = 2130838620;

        public static final int lebian_main_background_normal = 2130838621;

    }

    public static final class id {

        public static final int close_top = 2131625238;

        public static final int lebian_check_box = 2131625079;

        public static final int lebian_check_box_layout = 2131625078;

        public static final int lebian_content = 2131625076;

        public static final int lebian_dialog_layout = 2131625074;

        public static final int lebian_firstProgressBar = 2131625089;

        public static final int lebian_layout_progress = 2131625092;

        public static final int lebian_message = 2131625077;

        public static final int lebian_negativeButton = 2131625080;

        public static final int lebian_note_down_stop = 2131625088;

        public static final int lebian_note_down_tv = 2131625085;

        public static final int lebian_note_down_type = 2131625087;

        public static final int lebian_note_download_pb = 2131625086;

        public static final int lebian_note_image = 2131625082;

        public static final int lebian_note_progress_layout = 2131625083;

        public static final int lebian_note_progress_text = 2131625084;

        public static final int lebian_positiveButton = 2131625081;

        public static final int lebian_progressBar = 2131625094;

        public static final int lebian_progress_dialog_root = 2131625096;

        public static final int lebian_resource_status = 2131625093;

        public static final int lebian_text_first = 2131625090;

        public static final int lebian_text_progress = 2131625095;

        public static final int lebian_text_progress_loading = 2131625097;

        public static final int lebian_text_status = 2131625091;

        public static final int lebian_title = 2131625075;

        public static final int lebian_vm_cata_id_account_row_icon = 2131625098;

        public static final int lebian_vm_cata_id_account_row_text = 2131625099;

        public static final int lebian_vm_noti_id_button_0 = 2131625102;

        public static final int lebian_vm_noti_id_button_1 = 2131625106;

        public static final int lebian_vm_noti_id_button_2 = 2131625110;

        public static final int lebian_vm_noti_id_button_3 = 2131625114;

        public static final int lebian_vm_noti_id_button_4 = 2131625118;

        public static final int lebian_vm_noti_id_button_5 = 2131625122;

        public static final int lebian_vm_noti_id_button_6 = 2131625126;

        public static final int lebian_vm_noti_id_button_7 = 2131625130;

        public static final int lebian_vm_noti_id_button_8 = 2131625134;

        public static final int lebian_vm_noti_id_button_9 = 2131625138;

        public static final int lebian_vm_noti_id_button_content_0 = 2131625105;

        public static final int lebian_vm_noti_id_button_content_1 = 2131625109;

        public static final int lebian_vm_noti_id_button_content_2 = 2131625113;

        public static final int lebian_vm_noti_id_button_content_3 = 2131625117;

        public static final int lebian_vm_noti_id_button_content_4 = 2131625121;

        public static final int lebian_vm_noti_id_button_content_5 = 2131625125;

        public static final int lebian_vm_noti_id_button_content_6 = 2131625129;

        public static final int lebian_vm_noti_id_button_content_7 = 2131625133;

        public static final int lebian_vm_noti_id_button_content_8 = 2131625137;

        public static final int lebian_vm_noti_id_button_content_9 = 2131625141;

        public static final int lebian_vm_noti_id_button_leftpadding_0 = 2131625104;

        public static final int lebian_vm_noti_id_button_leftpadding_1 = 2131625108;

        public static final int lebian_vm_noti_id_button_leftpadding_2 = 2131625112;

        public static final int lebian_vm_noti_id_button_leftpadding_3 = 2131625116;

        public static final int lebian_vm_noti_id_button_leftpadding_4 = 2131625120;

        public static final int lebian_vm_noti_id_button_leftpadding_5 = 2131625124;

        public static final int lebian_vm_noti_id_button_leftpadding_6 = 2131625128;

        public static final int lebian_vm_noti_id_button_leftpadding_7 = 2131625132;

        public static final int lebian_vm_noti_id_button_leftpadding_8 = 2131625136;

        public static final int lebian_vm_noti_id_button_leftpadding_9 = 2131625140;

        public static final int lebian_vm_noti_id_button_toppading_0 = 2131625103;

        public static final int lebian_vm_noti_id_button_toppading_1 = 2131625107;

        public static final int lebian_vm_noti_id_button_toppading_2 = 2131625111;

        public static final int lebian_vm_noti_id_button_toppading_3 = 2131625115;

        public static final int lebian_vm_noti_id_button_toppading_4 = 2131625119;

        public static final int lebian_vm_noti_id_button_toppading_5 = 2131625123;

        public static final int lebian_vm_noti_id_button_toppading_6 = 2131625127;

        public static final int lebian_vm_noti_id_button_toppading_7 = 2131625131;

        public static final int lebian_vm_noti_id_button_toppading_8 = 2131625135;

        public static final int lebian_vm_noti_id_button_toppading_9 = 2131625139;

        public static final int lebian_vm_noti_id_fullcontent = 2131625100;

        public static final int lebian_vm_noti_id_origcontent = 2131625101;

        public static final int webViewtm = 2131625237;

    }

    public static final class layout {

        public static final int lebian_dialog = 2130968921;

        public static final int lebian_dl_notification = 2130968922;

        public static final int lebian_first_start = 2130968923;

        public static final int lebian_next_chapter = 2130968924;

        public static final int lebian_progress_dialog = 2130968925;

        public static final int lebian_vm_cata_choose_account_row = 2130968926;

        public static final int lebian_vm_cata_choose_account_type = 2130968927;

        public static final int lebian_vm_noti_layout_contentview = 2130968928;

        public static final int main = 2130968929;

        public static final int unicom_network = 2130968971;

    }

    public static final class raw {

        public static final int lebian_keep = 2131165185;

        public static final int lebian_releaseid = 2131165186;

    }

    public static final class string {

        public static final int app_name = 2131231120;

        public static final int lebian_Download_Error = 2131230968;

        public static final int lebian_Download_Error_retry = 2131230969;

        public static final int lebian_MD5_mismatch = 2131230970;

        public static final int lebian_MD5_of_original_file_mismatch = 2131230971;

        public static final int lebian_apply_patch_failed = 2131230972;

        public static final int lebian_authorities_error = 2131230973;

        public static final int lebian_button_cancel = 2131230974;

        public static final int lebian_button_ok = 2131230975;

        public static final int lebian_choose_by_user_bwbx = 2131230976;

        public static final int lebian_clean_now = 2131230977;

        public static final int lebian_continue_game = 2131230978;

        public static final int lebian_cur_version_no_prompt = 2131230979;

        public static final int lebian_demo_tips = 2131230980;

        public static final int lebian_dl_ask_update = 2131230981;

        public static final int lebian_dl_dl_background = 2131230982;

        public static final int lebian_dl_dl_failed = 2131230983;

        public static final int lebian_dl_dl_without_wifi = 2131230984;

        public static final int lebian_dl_dl_without_wifi_background = 2131230985;

        public static final int lebian_dl_space_not_enough = 2131230986;

        public static final int lebian_dl_status_connecting = 2131230987;

        public static final int lebian_dl_status_downloaded = 2131230988;

        public static final int lebian_dl_status_downloaded_install = 2131230989;

        public static final int lebian_dl_status_downloading = 2131230990;

        public static final int lebian_dl_status_extract = 2131230991;

        public static final int lebian_dl_status_no_network = 2131230992;

        public static final int lebian_dl_status_reconnecting = 2131230993;

        public static final int lebian_dl_status_updating = 2131230994;

        public static final int lebian_dl_unfinished_dl = 2131230995;

        public static final int lebian_dl_unfinished_dl_without_wifi = 2131230996;

        public static final int lebian_dl_update_wifi = 2131230997;

        public static final int lebian_dl_update_without_wifi = 2131230998;

        public static final int lebian_do_you_want_to_retry = 2131230999;

        public static final int lebian_download_all_note = 2131231000;

        public static final int lebian_download_all_note_al = 2131231001;

        public static final int lebian_download_all_note_no_size = 2131231002;

        public static final int lebian_download_all_note_no_size_al = 2131231003;

        public static final int lebian_download_all_note_switch_gnet = 2131231004;

        public static final int lebian_download_background = 2131231005;

        public static final int lebian_download_failed = 2131231006;

        public static final int lebian_download_finished = 2131231007;

        public static final int lebian_download_full_res = 2131231008;

        public static final int lebian_download_full_res_without_wifi = 2131231009;

        public static final int lebian_download_in_data_conn = 2131231010;

        public static final int lebian_download_later = 2131231011;

        public static final int lebian_download_missing_note = 2131231012;

        public static final int lebian_download_not_now = 2131231013;

        public static final int lebian_download_note = 2131231014;

        public static final int lebian_download_note_small = 2131231015;

        public static final int lebian_download_now = 2131231016;

        public static final int lebian_download_progress = 2131231017;

        public static final int lebian_downloaded_current = 2131231018;

        public static final int lebian_downloaded_message_body = 2131231019;

        public static final int lebian_downloaded_next = 2131231020;

        public static final int lebian_downloading = 2131231021;

        public static final int lebian_downloading_new_ver = 2131231022;

        public static final int lebian_ds_error_create_dir_failed = 2131231023;

        public static final int lebian_ds_error_dload_failed = 2131231024;

        public static final int lebian_enable_internet_access = 2131231025;

        public static final int lebian_enable_now = 2131231026;

        public static final int lebian_err_connect_to_server = 2131231027;

        public static final int lebian_err_loadres_extract_fail = 2131231028;

        public static final int lebian_err_loadres_generic = 2131231029;

        public static final int lebian_err_loadres_md5_mis = 2131231030;

        public static final int lebian_err_loadres_network = 2131231031;

        public static final int lebian_err_loadres_outofspace = 2131231032;

        public static final int lebian_err_loadres_rename_fail = 2131231033;

        public static final int lebian_err_loadres_timeout = 2131231034;

        public static final int lebian_error = 2131231035;

        public static final int lebian_exit_dialog_no = 2131231036;

        public static final int lebian_exit_dialog_titile = 2131231037;

        public static final int lebian_exit_dialog_titile2 = 2131231038;

        public static final int lebian_exit_dialog_yes = 2131231039;

        public static final int lebian_first_time_start = 2131231040;

        public static final int lebian_for_jj_restart = 2131231041;

        public static final int lebian_hint = 2131231042;

        public static final int lebian_insert_sdcard_first = 2131231043;

        public static final int lebian_install_next_time = 2131231044;

        public static final int lebian_install_yes = 2131231045;

        public static final int lebian_loading = 2131231046;

        public static final int lebian_loading_data = 2131231047;

        public static final int lebian_loading_pls_wait = 2131231048;

        public static final int lebian_network_error = 2131231049;

        public static final int lebian_new_file_md5_mismatch = 2131231050;

        public static final int lebian_new_lang_detected = 2131231051;

        public static final int lebian_next_no_prompt = 2131231052;

        public static final int lebian_no_sdcard = 2131231053;

        public static final int lebian_no_update = 2131231054;

        public static final int lebian_not_enought_space = 2131231055;

        public static final int lebian_permiss_missing = 2131231056;

        public static final int lebian_please_wait = 2131231057;

        public static final int lebian_process_ongoing = 2131231058;

        public static final int lebian_progress_loading = 2131231059;

        public static final int lebian_quit_game = 2131231060;

        public static final int lebian_rename_file_failed = 2131231061;

        public static final int lebian_resource_missing = 2131231062;

        public static final int lebian_resource_missing_query = 2131231063;

        public static final int lebian_restart_required = 2131231064;

        public static final int lebian_retry = 2131231065;

        public static final int lebian_space_not_enough_error = 2131231066;

        public static final int lebian_space_not_enough_for_download = 2131231067;

        public static final int lebian_space_not_enough_for_game = 2131231068;

        public static final int lebian_space_not_enough_for_generating_new_apk_file = 2131231069;

        public static final int lebian_space_not_enough_for_generating_new_apk_file_new = 2131231070;

        public static final int lebian_starting = 2131231071;

        public static final int lebian_storage_phone = 2131231072;

        public static final int lebian_storage_sd = 2131231073;

        public static final int lebian_storage_space_requirement = 2131231074;

        public static final int lebian_storage_space_requirement_dload = 2131231075;

        public static final int lebian_switch_to_bg = 2131231076;

        public static final int lebian_switch_to_full = 2131231077;

        public static final int lebian_thanks_for_upgrade = 2131231078;

        public static final int lebian_uninstall_dialog_titile = 2131231079;

        public static final int lebian_update_available = 2131231080;

        public static final int lebian_update_available_force_update_hint = 2131231081;

        public static final int lebian_update_available_force_update_hint_size = 2131231082;

        public static final int lebian_update_available_update_hint = 2131231083;

        public static final int lebian_update_available_update_hint_size = 2131231084;

        public static final int lebian_version_size = 2131231085;

        public static final int lebian_choose_by_user_twice_load = 2131231086;

        public static final int lebian_download_patch_res = 2131231087;

        public static final int lebian_download_patch_res_without_wifi = 2131231088;

        public static final int lebian_lebian_flag_missing = 2131231089;

        public static final int lebian_loading_for_install = 2131231090;

        public static final int lebian_main_chid_err = 2131231091;

        public static final int lebian_network_environment_poor = 2131231092;

        public static final int lebian_new_version_available = 2131231093;

        public static final int lebian_website_download = 2131231094;

        public static final int lebian_app_name = 2131231095;

        public static final int lebian_install_failed_needs_uri_permission = 2131231105;

        public static final int lebian_install_needs_uri_permission = 2131231106;

        public static final int lebian_secid_err = 2131231107;

    }

    public static final class style {

        public static final int Animation_Activity_Style = 2131427483;

        public static final int Lebian_Theme_ActivityProxy = 2131427539;

        public static final int Lebian_Theme_ActivityProxyT = 2131427540;

        public static final int Lebian_Theme_NoTitleBar_Fullscreen = 2131427541;

        public static final int Lebian_Theme_TrampolineActivity = 2131427542;

        public static final int XAppTheme = 2131427696;

        public static final int bloc_tool_buttom_image = 2131427718;

        public static final int lebian_DialogText = 2131427759;

        public static final int lebian_DialogText_Button = 2131427760;

        public static final int lebian_DialogText_Title = 2131427761;

        public static final int lebian_activity_proxy = 2131427762;

        public static final int lebian_activity_proxy_t = 2131427763;

        public static final int lebian_checkbox = 2131427764;

        public static final int lebian_dialog_theme = 2131427765;

        public static final int lebian_main_app_theme = 2131427766;

        public static final int lebian_note_down_tv = 2131427767;

        public static final int lebian_text_progress_theme = 2131427768;

        public static final int lebian_text_status_theme = 2131427769;

    }

    public static final class styleable {

        public static final int[] lebian_loadingView = { 2130772286, 2130772287 };

        public static final int lebian_loadingView_lebian_dot_color = 0;

        public static final int lebian_loadingView_lebian_dot_count = 1;

    }

    public static final class xml {

        public static final int lebian_fp_paths = 2131099648;

    }

}
