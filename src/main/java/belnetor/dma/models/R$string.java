package belnetor.dma.models;

import androidx.annotation.StringRes;

/**
 * String resource IDs, one public static final int per named string. Each field is a compile-time
 * constant, so javac copies the number into every class that reads it. Changing a value here has
 * no effect on callers that are not recompiled with it. The field, not the literal number, is the
 * only reference that keeps working if the numbers change.
 */
public final class R$string {
    /**
     * The value packs three parts in the standard Android resource ID layout: package byte, type
     * byte, then a 16-bit entry index. For example, 2131886081 is 0x7F120001, which gives package
     * 0x7F, type 0x12 and entry 0x0001. Every value in this class carries the same 0x7F12 prefix,
     * so only the low 16 bits tell entries apart.
     */
    public static final int abc_action_bar_home_description = 2131886081;
    public static final int abc_action_bar_up_description = 2131886082;
    public static final int abc_action_menu_overflow_description = 2131886083;
    public static final int abc_action_mode_done = 2131886084;
    public static final int abc_activity_chooser_view_see_all = 2131886085;
    public static final int abc_activitychooserview_choose_application = 2131886086;
    public static final int abc_capital_off = 2131886087;
    public static final int abc_capital_on = 2131886088;
    public static final int abc_menu_alt_shortcut_label = 2131886089;
    public static final int abc_menu_ctrl_shortcut_label = 2131886090;
    public static final int abc_menu_delete_shortcut_label = 2131886091;
    public static final int abc_menu_enter_shortcut_label = 2131886092;
    public static final int abc_menu_function_shortcut_label = 2131886093;
    public static final int abc_menu_meta_shortcut_label = 2131886094;
    public static final int abc_menu_shift_shortcut_label = 2131886095;
    public static final int abc_menu_space_shortcut_label = 2131886096;
    public static final int abc_menu_sym_shortcut_label = 2131886097;
    public static final int abc_prepend_shortcut_label = 2131886098;
    public static final int abc_search_hint = 2131886099;
    public static final int abc_searchview_description_clear = 2131886100;
    public static final int abc_searchview_description_query = 2131886101;
    public static final int abc_searchview_description_search = 2131886102;
    public static final int abc_searchview_description_submit = 2131886103;
    public static final int abc_searchview_description_voice = 2131886104;
    public static final int abc_shareactionprovider_share_with = 2131886105;
    public static final int abc_shareactionprovider_share_with_application = 2131886106;
    public static final int abc_toolbar_collapse_description = 2131886107;
    /**
     * Declaration order is not number order. This field is listed before app_name but holds a
     * higher number. Fields can be moved freely in the source without changing any value.
     */
    public static final int default_line_indicator_label = 2131886248;
    /**
     * 2131886110 is entry 0x006E, two after always_ask_default_line at 0x006C. The order by name
     * puts "always" before "app".
     */
    public static final int app_name = 2131886110;
    public static final int auto_channel_selected_label = 2131886139;
    public static final int always_ask_default_line = 2131886108;
    public static final int censured_password_string = 2131886172;
    public static final int edit_profile_change_info_negative_response = 2131886357;
    public static final int edit_profile_change_info_positive_response = 2131886358;
    public static final int contacts_permission_allow_camera_popup_title = 2131886233;
    public static final int contacts_permission_allow_gallery_popup_title = 2131886234;
    public static final int contact_detail_choose_photo_label = 2131886207;
    public static final int contact_detail_take_photo_label = 2131886213;
    public static final int call_section_add_unknown_contact_popup_avoid_button = 2131886148;
    public static final int call_section_add_unknown_contact_popup_confirm_button = 2131886149;
    public static final int call_section_mergecalls_label = 2131886165;
    public static final int call_section_addcall_label = 2131886150;
    public static final int call_section_switchto_label = 2131886169;
    public static final int call_section_endcall_button_label = 2131886158;
    public static final int call_section_endcallwith_label = 2131886159;
    public static final int call_section_mute_label = 2131886166;
    public static final int call_section_speaker_label = 2131886168;
    public static final int call_section_pause_label = 2131886167;
    public static final int call_section_dialpad_label = 2131886157;
    public static final int call_section_contacts_update_popup_text = 2131886154;
    public static final int call_section_contacts_label = 2131886153;
    public static final int call_section_voicemail_label = 2131886171;
    public static final int call_section_unknown_contact_label = 2131886170;
    public static final int call_section_contacts_update_popup_title = 2131886155;
    public static final int call_section_dialing_label = 2131886156;
    public static final int contacts_section_no_contacts_label = 2131886237;
    public static final int edit_profile_edit_profile_name = 2131886361;
    public static final int edit_profile_edit_name_label = 2131886360;
    public static final int call_section_incoming_call_from_label = 2131886164;
    public static final int call_section_conference = 2131886152;
    public static final int call_section_answer_button_label = 2131886151;
    public static final int call_section_ignore_button_label = 2131886163;
    public static final int call_section_hidden_caller_id_popup_text = 2131886161;
    public static final int call_section_hidden_caller_id_popup_title = 2131886162;
    public static final int call_section_hidden_caller_id_popup_button = 2131886160;
    public static final int contacts_search_bar_hint = 2131886235;
    public static final int custom_dialog_ok = 2131886241;
    public static final int contacts_edit_contact_header = 2131886227;
    public static final int contacts_select_contacts_header = 2131886238;
    public static final int contact_detail_add_photo_label = 2131886205;
    public static final int contact_detail_change_photo_label = 2131886206;
    public static final int contact_detail_edit_photo_label = 2131886209;
    public static final int contact_detail_delete_photo_label = 2131886208;
    public static final int contacts_add_new_contact = 2131886214;
    public static final int contacts_detail_share = 2131886224;
    public static final int contacts_detail_mark_as_favourite = 2131886219;
    public static final int contacts_detail_remove_as_favourite = 2131886223;
    public static final int contacts_section_contactcannotbesaved_popup_desc = 2131886236;
    public static final int contacts_detail_contact_info = 2131886216;
    public static final int contacts_detail_landline_text = 2131886218;
    public static final int contacts_detail_mobile_text = 2131886221;
    public static final int contacts_detail_office_text = 2131886222;
    public static final int contact_detail_send_message_generic_error = 2131886211;
    public static final int contact_detail_send_message_no_number = 2131886212;
    public static final int contact_detail_send_message_choose_number = 2131886210;
    public static final int contacts_edit_add_another_number = 2131886225;
    public static final int contacts_edit_display_name = 2131886229;
    public static final int contacts_edit_display_last_name = 2131886228;
    public static final int contacts_detail_message = 2131886220;
    public static final int connecting_call = 2131886204;
    public static final int common_google_play_services_unknown_issue = 2131886193;
    public static final int contacts_detail_company_text = 2131886215;
    /**
     * The 24ghz entry is numbered before the 5ghz entry because the character '2' sorts before
     * '5', not because of any numeric comparison.
     */
    public static final int choose_channel_desc_24ghz = 2131886179;
    public static final int choose_channel_desc_5ghz = 2131886180;
    public static final int contacts_edit_landline_number = 2131886230;
    public static final int contacts_detail_delete_contact = 2131886217;
    public static final int custom_dialog_cancel = 2131886240;
    public static final int delete_contact_popup_title = 2131886253;
    public static final int delete_contact_popup_desc = 2131886252;
    public static final int delete = 2131886251;
    public static final int contacts_edit_mobile_number = 2131886231;
    public static final int contacts_edit_company = 2131886226;
    public static final int boost_device_empty_list = 2131886140;
    public static final int device_details_device_block_macfilter_disabled_popup_text = 2131886273;
    public static final int device_details_action_boost_device = 2131886257;
    public static final int device_details_device_boost_popup_title = 2131886276;
    public static final int boost_device_error_popup_title = 2131886142;
    public static final int boost_device_error_popup_desc = 2131886141;
    public static final int device_details_action_paused_device = 2131886261;
    public static final int device_details_previously_banned = 2131886291;
    public static final int device_details_previously_banned_yes = 2131886293;
    public static final int device_details_previously_banned_no = 2131886292;
    public static final int device_details_request = 2131886294;
    public static final int boost_device_section_hrs = 2131886144;
    public static final int dashboard_boost_device_stop_boost = 2131886242;
    public static final int device_details_dialog_boost_title_extend = 2131886278;
    public static final int device_details_action_pause_device = 2131886260;
    public static final int device_section_tab_title = 2131886296;
    /**
     * The dial pad digits are numbered by spelled-out name, not by digit value. eight is
     * 2131886329, five 2131886330 and four 2131886331, while one is 2131886336 and zero
     * 2131886344. Any code that maps a pressed key to one of these must use an explicit table.
     * Arithmetic such as the zero ID plus a digit does not give the matching name.
     */
    public static final int dial_pad_number_one = 2131886336;
    public static final int dial_pad_number_two = 2131886342;
    public static final int dial_pad_number_three = 2131886340;
    public static final int dial_pad_number_four = 2131886331;
    public static final int dial_pad_number_five = 2131886330;
    public static final int dial_pad_number_six = 2131886339;
    public static final int dial_pad_number_seven = 2131886338;
    public static final int dial_pad_number_eight = 2131886329;
    public static final int dial_pad_number_nine = 2131886335;
    public static final int dial_pad_number_zero = 2131886344;
    public static final int dial_pad_new_contact = 2131886326;
    /**
     * The letter groups (abc, def, ghi and so on) fall in the same alphabetical run as the digit
     * words. So the number for def lies between abc and eight, not next to two.
     */
    public static final int dial_pad_number_abc = 2131886327;
    public static final int dial_pad_number_def = 2131886328;
    public static final int dial_pad_number_ghi = 2131886332;
    public static final int dial_pad_number_jkl = 2131886333;
    public static final int dial_pad_number_mno = 2131886334;
    public static final int dial_pad_number_pqrs = 2131886337;
    public static final int dial_pad_number_tuv = 2131886341;
    public static final int dial_pad_number_wxyz = 2131886343;
    public static final int dial_pad_plus_symbol = 2131886345;
    public static final int devices_list_you = 2131886322;
    public static final int devices_list_search_devices = 2131886321;
    public static final int devices_search_bar_hint = 2131886323;
    public static final int devices_list_new = 2131886313;
    public static final int devices_list_page_all = 2131886314;
    public static final int devices_list_page_paused = 2131886318;
    public static final int devices_list_page_online = 2131886317;
    public static final int devices_list_page_offline = 2131886316;
    public static final int devices_list_device_type_tablet = 2131886306;
    public static final int devices_list_empty_list = 2131886312;
    public static final int devices_list_device_type_camera = 2131886298;
    public static final int devices_list_device_type_mobile = 2131886303;
    public static final int devices_list_device_type_game_console = 2131886300;
    public static final int devices_list_device_type_laptop = 2131886302;
    public static final int devices_list_device_type_tv = 2131886307;
    public static final int devices_list_device_type_phoneline = 2131886305;
    public static final int devices_list_device_type_extender = 2131886299;
    public static final int devices_list_device_type_usb = 2131886308;
    public static final int devices_list_device_name_usb = 2131886297;
    public static final int dial_pad_star_symbol = 2131886346;
    public static final int dial_pad_hash_symbol = 2131886325;
    public static final int faq_section_station_answer1 = 2131886454;
    public static final int faq_section_station_answer2 = 2131886455;
    public static final int faq_section_broadbandBackup_answer1 = 2131886426;
    public static final int faq_section_broadbandBackup_answer2 = 2131886427;
    public static final int faq_section_station_answer3 = 2131886456;
    public static final int faq_section_station_answer4 = 2131886457;
    public static final int faq_section_station_question1 = 2131886462;
    /**
     * Text order puts answer1 (2131886404), then answer10 (2131886405), then answer2 (2131886406).
     * The ID of answerN cannot be computed from the ID of answer1 plus an offset.
     */
    public static final int faq_section_app_answer1 = 2131886404;
    public static final int faq_section_app_answer2 = 2131886406;
    public static final int faq_section_app_answer3 = 2131886407;
    public static final int faq_section_app_answer4 = 2131886408;
    public static final int faq_section_app_answer5 = 2131886409;
    public static final int faq_section_app_answer6 = 2131886410;
    public static final int faq_section_app_answer7 = 2131886411;
    public static final int faq_section_app_answer8 = 2131886412;
    public static final int faq_section_app_answer9 = 2131886413;
    public static final int faq_section_station_question2 = 2131886463;
    /**
     * answer10 sits one above answer1, not after answer9. This is because "answer10" sorts before
     * "answer2" as text.
     */
    public static final int faq_section_app_answer10 = 2131886405;
    public static final int faq_section_setup_title = 2131886453;
    public static final int faq_section_station_question3 = 2131886464;
    public static final int faq_section_setup_question1 = 2131886450;
    /**
     * The same text order applies here. question_1 is 2131886393, question_10 and question_11
     * follow at 2131886394 and 2131886395, and question_2 comes only at 2131886396. A loop that
     * walks these IDs in numeric steps visits 1, 10, 11, 2, 3 ... 9.
     */
    public static final int faq_question_1 = 2131886393;
    public static final int faq_question_10 = 2131886394;
    public static final int faq_question_11 = 2131886395;
    public static final int faq_question_2 = 2131886396;
    public static final int faq_question_3 = 2131886397;
    public static final int faq_question_4 = 2131886398;
    public static final int faq_question_5 = 2131886399;
    public static final int faq_question_6 = 2131886400;
    public static final int faq_question_7 = 2131886401;
    public static final int faq_question_8 = 2131886402;
    public static final int faq_question_9 = 2131886403;
    public static final int faq_section_general_description = 2131886442;
    /**
     * Answers follow the same ordering. answer_1 is 2131886382, answer_10 is 2131886383, answer_11
     * is 2131886384 and answer_2 is 2131886385. A question and its answer share a name suffix but
     * not a fixed numeric distance, because the two runs start at different entries.
     */
    public static final int faq_answer_1 = 2131886382;
    public static final int faq_section_station_question4 = 2131886465;
    public static final int faq_section_troubleshooting_answer3 = 2131886477;
    public static final int faq_answer_2 = 2131886385;
    public static final int faq_answer_11 = 2131886384;
    public static final int faq_answer_3 = 2131886386;
    public static final int faq_answer_4 = 2131886387;
    public static final int faq_answer_5 = 2131886388;
    public static final int faq_answer_6 = 2131886389;
    public static final int faq_answer_7 = 2131886390;
    public static final int faq_answer_8 = 2131886391;
    public static final int faq_section_troubleshooting_answer4 = 2131886478;
    public static final int faq_section_troubleshooting_answer1 = 2131886474;
    public static final int faq_section_troubleshooting_answer2 = 2131886476;
    /**
     * The athena_ entries form one unbroken block from 2131886112 to 2131886138, ordered by name.
     * Buttons come first, then descriptions, the measurement unit, statuses and titles. Each title
     * has its matching description in the earlier half of the block.
     */
    public static final int athena_button_back = 2131886112;
    public static final int athena_button_claim = 2131886113;
    public static final int athena_button_start_chat = 2131886114;
    public static final int athena_description_speed_discount = 2131886115;
    public static final int athena_description_speed_discount_denied = 2131886116;
    public static final int athena_description_speed_discount_error_or_other = 2131886117;
    public static final int athena_description_speed_discount_granted = 2131886118;
    public static final int athena_description_speed_discount_not_eligible = 2131886119;
    public static final int athena_description_speed_discount_out_of_contract = 2131886120;
    public static final int athena_description_speed_discount_requested = 2131886121;
    public static final int athena_description_speed_discount_stabilization_period = 2131886122;
    public static final int athena_description_speed_reached = 2131886123;
    public static final int athena_measurement_unit_mbs = 2131886124;
    public static final int athena_status_above_threshold_label = 2131886125;
    public static final int athena_status_already_discount_label = 2131886126;
    public static final int athena_status_eligible_label = 2131886127;
    public static final int athena_status_under_evaluation_label = 2131886128;
    public static final int athena_title_speed_discount = 2131886129;
    public static final int athena_title_speed_discount_denied = 2131886130;
    public static final int athena_title_speed_discount_eligible = 2131886131;
    public static final int athena_title_speed_discount_error_or_other = 2131886132;
    public static final int athena_title_speed_discount_granted = 2131886133;
    public static final int athena_title_speed_discount_not_eligible = 2131886134;
    public static final int athena_title_speed_discount_out_of_contract = 2131886135;
    public static final int athena_title_speed_discount_requested = 2131886136;
    public static final int athena_title_speed_discount_stabilization_period = 2131886137;
    public static final int athena_title_speed_reached = 2131886138;
    public static final int boost_device_section_description = 2131886143;
    public static final int boost_device_section_title = 2131886145;
    /**
     * The 2_4 title is numbered just below the 5 title, 2131886177 against 2131886178, by the same
     * character order as the channel descriptions.
     */
    public static final int choose_channel_2_4_toolbar_title = 2131886177;
    public static final int choose_channel_5_toolbar_title = 2131886178;
    public static final int contacts_favorites = 2131886232;
    public static final int dashboard_network_health_internet_status = 2131886243;
    public static final int dashboard_network_health_internet_status_active = 2131886244;
    public static final int dashboard_network_health_internet_status_inactive = 2131886245;
    public static final int dashboard_network_health_internet_status_vic = 2131886246;
    public static final int device_detail_boost_warning_popup_text = 2131886254;
    public static final int device_detail_boost_warning_popup_title = 2131886255;
    public static final int device_details_action_block_device = 2131886256;
    public static final int device_details_action_boosted_device = 2131886258;
    public static final int device_details_action_boosted_for_device = 2131886259;
    public static final int device_details_action_unblock_device = 2131886262;
    public static final int device_details_band = 2131886263;
    public static final int device_details_beamforming = 2131886264;
    public static final int device_details_beamforming_not_supported = 2131886265;
    public static final int device_details_beamforming_supported = 2131886266;
    public static final int device_details_boost_hours = 2131886267;
    public static final int device_details_boost_text = 2131886268;
    public static final int device_details_boost_warning_popup_title = 2131886269;
    public static final int device_details_confirm_boost = 2131886270;
    public static final int device_details_connect_to = 2131886271;
    public static final int device_details_connected_to = 2131886272;
    public static final int device_details_device_block_popup_text = 2131886274;
    public static final int device_details_device_block_status = 2131886275;
    public static final int device_details_device_information = 2131886277;
    public static final int device_details_dialog_message_allow_device = 2131886279;
    public static final int device_details_dialog_message_unblock_device = 2131886280;
    public static final int device_details_disable_boost = 2131886281;
    public static final int device_details_duration = 2131886282;
    public static final int device_details_extend_boost = 2131886283;
    public static final int device_details_ip_addres = 2131886284;
    public static final int device_details_last_connection = 2131886285;
    public static final int device_details_last_time_active = 2131886286;
    public static final int device_details_mac_address = 2131886287;
    public static final int device_details_performance_description_high = 2131886288;
    public static final int device_details_performance_description_low = 2131886289;
    public static final int device_details_performance_description_medium = 2131886290;
    public static final int device_details_wifi_performance = 2131886295;
    public static final int devices_list_device_type_iot_device = 2131886301;
    public static final int devices_list_device_type_other = 2131886304;
    public static final int devices_list_device_type_voice_assistant = 2131886309;
    public static final int devices_list_device_type_wearable = 2131886310;
    public static final int devices_list_device_type_wifi_speaker = 2131886311;
    public static final int devices_list_page_blocked = 2131886315;
    public static final int devices_list_page_today = 2131886319;
    public static final int devices_list_page_yesterday = 2131886320;
    public static final int dial_pad_add_contact = 2131886324;
    public static final int edit_device_error_empty_name = 2131886347;
    public static final int edit_guest_wifi_description = 2131886348;
    public static final int edit_guest_wifi_duration_title = 2131886349;
    public static final int edit_guest_wifi_guest_control_desc = 2131886350;
    public static final int edit_guest_wifi_guest_control_title = 2131886351;
    public static final int edit_guest_wifi_password_protection_title = 2131886352;
    public static final int edit_guest_wifi_toolbar_title = 2131886353;
    public static final int edit_guest_wifi_toolbar_title_setup = 2131886354;
    public static final int edit_guest_wifi_with_duration_message = 2131886355;
    public static final int edit_guest_wifi_with_duration_message_single = 2131886356;
    public static final int edit_profile_device_type = 2131886359;
    public static final int edit_router_router_name = 2131886362;
    public static final int edit_wifi_description = 2131886363;
    public static final int edit_wifi_network_name = 2131886364;
    /**
     * The 2_4 and 5 network-name entries are adjacent, at 2131886365 and 2131886366. The plain
     * edit_wifi_network_name entry sits directly before them because a shorter prefix sorts first.
     */
    public static final int edit_wifi_network_name_2_4 = 2131886365;
    public static final int edit_wifi_network_name_5 = 2131886366;
    public static final int edit_wifi_network_name_hint = 2131886367;
    public static final int edit_wifi_password = 2131886368;
    public static final int edit_wifi_toolbar_title = 2131886369;
    /**
     * The toolbar titles keep the same pattern. The unsuffixed title comes first, then _2_4, then
     * _5, each one apart.
     */
    public static final int edit_wifi_toolbar_title_2_4 = 2131886370;
    public static final int edit_wifi_toolbar_title_5 = 2131886371;
    public static final int edit_wifi_top_text = 2131886372;
    public static final int error_cpe_communication = 2131886373;
    public static final int error_turn_on_wifi_top_msg = 2131886375;
    public static final int faq_answer_10 = 2131886383;
    public static final int faq_answer_9 = 2131886392;
    public static final int faq_section_app_description = 2131886414;
    public static final int faq_section_app_question1 = 2131886415;
    public static final int faq_section_app_question10 = 2131886416;
    public static final int faq_section_app_question2 = 2131886417;
    public static final int faq_section_app_question3 = 2131886418;
    public static final int faq_section_app_question4 = 2131886419;
    public static final int faq_section_app_question5 = 2131886420;
    public static final int faq_section_app_question6 = 2131886421;
    public static final int faq_section_app_question7 = 2131886422;
    public static final int faq_section_app_question8 = 2131886423;
    public static final int faq_section_app_question9 = 2131886424;
    public static final int faq_section_app_title = 2131886425;
    public static final int faq_section_broadbandBackup_answer3 = 2131886428;
    public static final int faq_section_broadbandBackup_answer4 = 2131886429;
    public static final int faq_section_broadbandBackup_answer5 = 2131886430;
    public static final int faq_section_broadbandBackup_answer6 = 2131886431;
    public static final int faq_section_broadbandBackup_answer7 = 2131886432;
    public static final int faq_section_broadbandBackup_description = 2131886433;
    public static final int faq_section_broadbandBackup_question1 = 2131886434;
    public static final int faq_section_broadbandBackup_question2 = 2131886435;
    public static final int faq_section_broadbandBackup_question3 = 2131886436;
    public static final int faq_section_broadbandBackup_question4 = 2131886437;
    public static final int faq_section_broadbandBackup_question5 = 2131886438;
    public static final int faq_section_broadbandBackup_question6 = 2131886439;
    public static final int faq_section_broadbandBackup_question7 = 2131886440;
    public static final int faq_section_broadbandBackup_title = 2131886441;
    public static final int faq_section_general_title = 2131886443;
    public static final int faq_section_network_description = 2131886444;
    public static final int faq_section_network_title = 2131886445;
    public static final int faq_section_setup_answer1 = 2131886446;
    public static final int faq_section_setup_answer2 = 2131886447;
    public static final int faq_section_setup_answer3 = 2131886448;
    public static final int faq_section_setup_description = 2131886449;
    public static final int faq_section_setup_question2 = 2131886451;
    public static final int faq_section_setup_question3 = 2131886452;
    public static final int faq_section_station_answer5 = 2131886458;
    public static final int faq_section_station_answer6 = 2131886459;
    public static final int faq_section_station_answer7 = 2131886460;
    public static final int faq_section_station_description = 2131886461;
    public static final int faq_section_station_question5 = 2131886466;
    public static final int faq_section_station_question6 = 2131886467;
    public static final int faq_section_station_question7 = 2131886468;
    public static final int faq_section_station_title = 2131886469;
    public static final int faq_section_superwifi_description = 2131886470;
    public static final int faq_section_superwifi_title = 2131886471;
    public static final int faq_section_title = 2131886472;
    public static final int faq_section_top_description = 2131886473;
    /**
     * troubleshooting_answer10 is numbered between answer1 (2131886474) and answer2 (2131886476),
     * matching the text order of the names.
     */
    public static final int faq_section_troubleshooting_answer10 = 2131886475;

    /*
     * Each field is the identifier of an Android string resource, not the text itself. Code passes it
     * to Resources.getString or to a view's setText to get the localized string. Every initialized
     * field is a static final int with a constant value, so the compiler copies the number into each
     * class that reads it. A changed value therefore reaches callers only after they are rebuilt as
     * well.
     */

    /**
     * Values rise in the same order as the names sort, and no two fields share a value. A lookup
     * by identifier needs that uniqueness, so a new entry needs its own value, never one copied
     * from a neighbour.
     */
    public static final int permission_location_title_label = 0x7f12035e;
    /**
     * Notifications and phone each carry four keys: a plain title and description, and a denied
     * title and description. Location has only its title here.
     */
    public static final int permission_notifications_denied_desc_label = 0x7f12035f;
    public static final int permission_notifications_denied_title_label = 0x7f120360;
    public static final int permission_notifications_desc_label = 0x7f120361;
    public static final int permission_notifications_title_label = 0x7f120362;
    public static final int permission_phone_denied_desc_label = 0x7f120363;
    public static final int permission_phone_denied_title_label = 0x7f120364;
    public static final int permission_phone_desc_label = 0x7f120365;
    public static final int permission_phone_title_label = 0x7f120366;
    /**
     * This is the one permission key that names no permission, so a single text serves every
     * prompt above.
     */
    public static final int permission_proceed_without_button = 0x7f120367;
    /**
     * Titles and descriptions share the numbers 1 to 3, so page n pairs title_n with
     * description_n. Adding a page means adding both keys with the same number.
     */
    public static final int phoenix_lite_tutorial_description_1 = 0x7f120368;
    public static final int phoenix_lite_tutorial_description_2 = 0x7f120369;
    public static final int phoenix_lite_tutorial_description_3 = 0x7f12036a;
    public static final int phoenix_lite_tutorial_title_1 = 0x7f12036b;
    public static final int phoenix_lite_tutorial_title_2 = 0x7f12036c;
    public static final int phoenix_lite_tutorial_title_3 = 0x7f12036d;
    public static final int phone_header = 0x7f12036e;
    public static final int phone_section_call_log_add_number = 0x7f12036f;
    /**
     * The confirm button, text and title keys form the clear-list popup together. The separate
     * tab_clear key labels the tab.
     */
    public static final int phone_section_call_log_clearlist_popup_button_confirm = 0x7f120370;
    public static final int phone_section_call_log_clearlist_popup_text = 0x7f120371;
    public static final int phone_section_call_log_clearlist_popup_title = 0x7f120372;
    public static final int phone_section_call_log_create_contact = 0x7f120373;
    public static final int phone_section_call_log_delete_button_text = 0x7f120374;
    public static final int phone_section_call_log_landline = 0x7f120375;
    public static final int phone_section_call_log_line = 0x7f120376;
    public static final int phone_section_call_log_make_a_call = 0x7f120377;
    public static final int phone_section_call_log_mobile = 0x7f120378;
    public static final int phone_section_call_log_send_message = 0x7f120379;
    /**
     * The tab labels are all, missed, voicemail and new voicemail, plus clear.
     */
    public static final int phone_section_call_log_tab_all = 0x7f12037a;
    public static final int phone_section_call_log_tab_clear = 0x7f12037b;
    public static final int phone_section_call_log_tab_missed = 0x7f12037c;
    public static final int phone_section_call_log_tab_new_voicemail = 0x7f12037d;
    public static final int phone_section_call_log_tab_voicemail = 0x7f12037e;
    public static final int phone_section_call_log_today = 0x7f12037f;
    public static final int phone_section_call_log_yesterday = 0x7f120380;
    public static final int phone_section_call_mobile_network = 0x7f120381;
    public static final int phone_section_call_pjsip_not_registered_popup_desc = 0x7f120382;
    public static final int phone_section_dialpad_title = 0x7f120383;
    public static final int phone_section_page_call_log_title = 0x7f120384;
    public static final int phone_section_page_contacts_title = 0x7f120385;
    public static final int phone_section_page_no_calls_found = 0x7f120386;
    /**
     * The review dialog uses four keys: title, description, and a positive and a negative button.
     */
    public static final int positive_review_dialog_description = 0x7f120387;
    public static final int positive_review_dialog_title = 0x7f120388;
    public static final int positive_review_negative_button = 0x7f120389;
    public static final int positive_review_positive_button = 0x7f12038a;
    public static final int powered_by_bugfender = 0x7f12038b;
    public static final int router_details_back_up_button = 0x7f12038f;
    public static final int router_details_back_up_last_backup = 0x7f120390;
    public static final int router_details_back_up_title = 0x7f120391;
    public static final int router_details_back_up_update_available = 0x7f120392;
    public static final int router_details_gateway_title = 0x7f120393;
    public static final int router_details_information_ip_address = 0x7f120394;
    public static final int router_details_information_manufacturer = 0x7f120395;
    public static final int router_details_information_model = 0x7f120396;
    public static final int router_details_information_serial = 0x7f120397;
    public static final int router_details_information_sw_version = 0x7f120398;
    public static final int router_details_information_title = 0x7f120399;
    public static final int router_details_led_bottom = 0x7f12039a;
    public static final int router_details_led_title = 0x7f12039b;
    public static final int router_details_led_top = 0x7f12039c;
    public static final int router_details_set_as_default_text = 0x7f12039d;
    public static final int router_details_set_as_default_title = 0x7f12039e;
    /**
     * The set-default popup has one shared title and two texts, disable and enable. The caller
     * picks the text, and the title stays the same.
     */
    public static final int router_details_set_default_popup_text_disable = 0x7f12039f;
    public static final int router_details_set_default_popup_text_enable = 0x7f1203a0;
    public static final int router_details_set_default_popup_title = 0x7f1203a1;
    public static final int router_details_set_remote_access_text = 0x7f1203a2;
    public static final int router_details_set_remote_access_title = 0x7f1203a3;
    public static final int router_details_unpair = 0x7f1203a4;
    /**
     * Unpairing from router details uses this popup text. The router_settings unpair popup below
     * has its own title, description and button keys.
     */
    public static final int router_details_unpair_popup_text = 0x7f1203a5;
    public static final int router_settings_set_as_default_from_list_popup_title = 0x7f1203a7;
    public static final int router_settings_unpair_popup_btn = 0x7f1203a8;
    public static final int router_settings_unpair_popup_descr = 0x7f1203a9;
    public static final int router_settings_unpair_popup_title = 0x7f1203aa;
    public static final int router_unpair_textfield_label = 0x7f1203ab;
    public static final int router_unpair_textfield_word = 0x7f1203ac;
    public static final int saturday = 2131887021;
    public static final int saturday_extended = 0x7f1203ae;
    public static final int schedule_section_legend_wifi_off = 0x7f1203b7;
    public static final int schedule_section_legend_wifi_on = 0x7f1203b8;
    public static final int schedule_section_main_desc = 0x7f1203b9;
    public static final int schedule_section_main_enable_disable_scheduler = 0x7f1203ba;
    public static final int schedule_section_main_title = 0x7f1203bb;
    public static final int schedule_section_modify_delete = 0x7f1203bc;
    /**
     * The start and end time dialogs have separate keys. The wrong_time key and the set_template
     * popup descriptions are kept apart from them.
     */
    public static final int schedule_section_modify_end_time_dialog = 0x7f1203bd;
    public static final int schedule_section_modify_malformed_title = 0x7f1203be;
    public static final int schedule_section_modify_name_title = 0x7f1203bf;
    public static final int schedule_section_modify_repeat_custom = 0x7f1203c0;
    public static final int schedule_section_modify_repeat_every_day = 0x7f1203c1;
    public static final int schedule_section_modify_repeat_every_work_day = 0x7f1203c2;
    public static final int schedule_section_modify_repeat_title = 0x7f1203c3;
    public static final int schedule_section_modify_repeat_weekend = 0x7f1203c4;
    public static final int schedule_section_modify_save_button = 0x7f1203c5;
    public static final int schedule_section_modify_select_time_title = 0x7f1203c6;
    public static final int schedule_section_modify_start_time_dialog = 0x7f1203c7;
    public static final int schedule_section_modify_toolbar_add_title = 0x7f1203c8;
    public static final int schedule_section_modify_toolbar_edit_title = 0x7f1203c9;
    public static final int schedule_section_modify_wifi_status_disable = 0x7f1203ca;
    public static final int schedule_section_modify_wifi_status_enable = 0x7f1203cb;
    public static final int schedule_section_modify_wifi_status_title = 0x7f1203cc;
    public static final int schedule_section_modify_wrong_time = 0x7f1203cd;
    public static final int schedule_section_schedule_edit_button = 0x7f1203ce;
    public static final int schedule_section_schedule_overview_title = 0x7f1203cf;
    public static final int schedule_section_vox25_static_name = 0x7f1203d0;
    public static final int search_menu_title = 0x7f1203d1;
    /**
     * These two popup texts cover the two template checks named in their keys: no day chosen, and
     * an end before the start.
     */
    public static final int set_template_at_least_one_day_popup_desc = 0x7f1203d3;
    public static final int set_template_ends_before_starts_popup_desc = 0x7f1203d4;
    /**
     * Call forwarding, call waiting and voicemail each have a message and a title. The combined
     * call forwarding and voicemail message has no title of its own, so a caller showing it has to
     * take the title from another key.
     */
    public static final int set_voice_services_callforwarding_and_voicemail_error_msg = 0x7f1203d5;
    public static final int set_voice_services_callforwarding_error_msg = 0x7f1203d6;
    public static final int set_voice_services_callforwarding_error_msg_title = 0x7f1203d7;
    public static final int set_voice_services_callwaiting_error_msg = 0x7f1203d8;
    public static final int set_voice_services_callwaiting_error_msg_title = 0x7f1203d9;
    public static final int set_voice_services_voicemail_error_msg = 0x7f1203da;
    public static final int set_voice_services_voicemail_error_msg_title = 0x7f1203db;
    public static final int settings_about_app_software_version = 0x7f1203dc;
    public static final int settings_about_license_title = 0x7f1203dd;
    public static final int settings_about_licenses = 0x7f1203de;
    public static final int settings_about_page_title = 0x7f1203df;
    public static final int settings_about_privacy = 0x7f1203e0;
    public static final int settings_about_privacy_content = 0x7f1203e1;
    public static final int settings_about_privacy_title = 0x7f1203e2;
    public static final int settings_about_release_date = 0x7f1203e3;
    public static final int settings_app_tutorial = 0x7f1203e4;
    public static final int settings_data_gathering = 0x7f1203e5;
    public static final int settings_enable_incoming_calls = 0x7f1203e6;
    public static final int settings_enable_incoming_calls_desc = 0x7f1203e7;
    public static final int settings_guest_expiration = 0x7f1203e8;
    public static final int settings_line_management = 0x7f1203e9;
    public static final int settings_line_management_select_line = 0x7f1203ea;
    public static final int settings_line_management_title = 0x7f1203eb;
    public static final int settings_main_data_gathering_popup_desc = 0x7f1203ec;
    public static final int settings_main_data_gathering_popup_desc_enable = 0x7f1203ed;
    public static final int settings_main_data_gathering_popup_title = 0x7f1203ee;
    public static final int settings_missed_calls = 0x7f1203ef;
    public static final int settings_my_app = 0x7f1203f0;
    public static final int settings_my_routers = 0x7f1203f1;
    public static final int settings_new_device = 0x7f1203f2;
    public static final int settings_notification = 0x7f1203f3;
    public static final int settings_phone = 0x7f1203f4;
    public static final int settings_router_default = 0x7f1203f5;
    public static final int settings_section_router_edit_toolbar_title = 0x7f1203f6;
    public static final int settings_section_toolbar_title = 0x7f1203f7;
    public static final int sharing_credentials_password = 0x7f1203f8;
    public static final int sharing_credentials_wps = 0x7f1203f9;
    /**
     * Network-name labels exist for 24, 5, guest and notsplitted. A caller showing the names picks
     * one of these four keys.
     */
    public static final int show_credentials_network_name_24 = 0x7f1203fa;
    public static final int show_credentials_network_name_5 = 0x7f1203fb;
    public static final int show_credentials_network_name_guest = 0x7f1203fc;
    public static final int show_credentials_network_name_notsplitted = 0x7f1203fd;
    public static final int show_credentials_no_password = 0x7f1203fe;
    public static final int show_credentials_open_wifi = 0x7f1203ff;
    public static final int show_credentials_share_ssid_name = 0x7f120400;
    public static final int show_credentials_share_ssid_psw = 0x7f120401;
    public static final int single_router_section_title = 0x7f120402;
    public static final int sip_notification_registration_failed = 0x7f120403;
    public static final int sip_notification_registration_success = 0x7f120404;
    public static final int sip_notification_title = 0x7f120405;
    public static final int sip_notification_waiting_registration = 0x7f120406;
    public static final int speed_test_internet_connection_error_popup_desc = 0x7f120407;
    /**
     * The four result texts sort as amazing, great, low, moderate. That order follows the names
     * only, so code that ranks results cannot take it from these values.
     */
    public static final int speed_test_result_description_amazing = 0x7f120408;
    public static final int speed_test_result_description_great = 0x7f120409;
    public static final int speed_test_result_description_low = 0x7f12040a;
    public static final int speed_test_result_description_moderate = 0x7f12040b;
    public static final int start_onboarding_button_title = 0x7f12040c;
    public static final int start_onboarding_cell_title_closetoyourrouter = 0x7f12040d;
    public static final int start_onboarding_cell_title_connectiontoyourwifi = 0x7f12040e;
    public static final int start_onboarding_cell_title_datagathering = 0x7f12040f;
    public static final int start_onboarding_cell_title_routerpassword = 0x7f120410;
    public static final int start_onboarding_cell_title_wifienabled = 0x7f120411;
    public static final int start_onboarding_section_subtitle = 0x7f120412;
    public static final int start_onboarding_section_title = 0x7f120413;
    public static final int state_service_active_adsl = 2131887124;
    public static final int state_service_active_cable = 2131887125;
    public static final int state_service_active_eth = 2131887126;
    public static final int state_service_active_fttc = 2131887127;
    public static final int state_service_active_ftth = 2131887128;
    public static final int state_service_active_vdsl = 2131887129;
    public static final int state_service_active_vik = 2131887130;
    public static final int state_service_not_available = 0x7f12041b;
    public static final int status_bar_notification_info_overflow = 0x7f12041c;
    public static final int str_accessibility_preferences_webview_title = 0x7f12041d;
    public static final int str_account_information_webview_title = 0x7f12041e;
    public static final int str_active_improvement_cell_1 = 0x7f12041f;
    public static final int str_active_improvement_cell_2 = 0x7f120420;
    public static final int str_advice_against_app_update_popup_subtitle = 0x7f120421;
    public static final int str_advice_against_app_update_popup_title = 0x7f120422;
    public static final int str_advice_against_os_update_popup_subtitle = 0x7f120423;
    public static final int str_advice_against_os_update_popup_title = 0x7f120424;
    /**
     * The three wait messages are numbered 1 to 3 with no unnumbered base key.
     */
    public static final int str_animation_wait_message_1 = 0x7f120425;
    public static final int str_animation_wait_message_2 = 0x7f120426;
    public static final int str_animation_wait_message_3 = 0x7f120427;
    public static final int str_api_backend_unreachable_description = 0x7f120428;
    public static final int str_api_backend_unreachable_title = 0x7f120429;
    public static final int str_api_fatal_error_needs_onboarding_dashboard_subtitle = 0x7f12042a;
    public static final int str_api_fatal_error_needs_onboarding_dashboard_title = 0x7f12042b;
    public static final int str_api_fatal_error_needs_onboarding_description = 0x7f12042c;
    public static final int str_api_fatal_error_needs_onboarding_remotely_connected_description = 0x7f12042d;
    public static final int str_api_fatal_error_needs_onboarding_remotely_connected_title = 0x7f12042e;
    public static final int str_api_fatal_error_needs_onboarding_title = 0x7f12042f;
    public static final int str_athena_chat_webview_title = 0x7f120430;
    /**
     * The suffix 2_5 is part of the key name as it stands.
     */
    public static final int str_bottom_description_pairing_password_2_5 = 0x7f120431;
    public static final int str_cannot_send_email = 0x7f120432;
    public static final int str_change_default_router_password_later_button = 0x7f120433;
    public static final int str_change_default_router_password_popup_message = 0x7f120434;
    public static final int str_change_default_router_password_popup_title = 0x7f120435;
    public static final int str_change_default_router_password_update_button = 0x7f120436;
    public static final int str_chat_webview_title = 0x7f120437;
    public static final int str_common_issue_allow = 0x7f120438;
    public static final int str_community_app_popup_link = 0x7f120439;
    public static final int str_continue = 0x7f12043a;
    public static final int str_custom_date_picker_label = 0x7f12043b;
    public static final int str_custom_date_picker_title_label_end = 0x7f12043c;
    public static final int str_custom_date_picker_title_label_start = 0x7f12043d;
    public static final int str_customer_support_webview_title = 0x7f12043e;
    public static final int str_deadends_unsupportedRouter_button_title = 0x7f12043f;
    public static final int str_deadends_unsupportedRouter_description = 0x7f120440;
    public static final int str_deadends_unsupportedRouter_title = 0x7f120441;
    public static final int str_deadends_vox15_unsupported_button_title = 0x7f120442;
    public static final int str_deadends_vox15_unsupported_description = 0x7f120443;
    public static final int str_deadends_vox15_unsupported_title = 0x7f120444;
    public static final int str_deadends_vox25_30required_description = 0x7f120445;
    public static final int str_deadends_vox25_30required_title = 0x7f120446;
    public static final int str_debugmenu_copy_translation_tool_title = 0x7f120447;
    public static final int str_debugmenu_email_idtm_log_file = 0x7f120448;
    public static final int str_debugmenu_invert_text_id_title = 0x7f120449;
    public static final int str_debugmenu_network_health_passive_plus_description = 0x7f12044a;
    public static final int str_debugmenu_network_health_passive_plus_title = 0x7f12044b;
    public static final int str_debugmenu_real_time_string_update_title = 0x7f12044c;
    public static final int str_debugmenu_secure_flag_switch_title = 0x7f12044d;
    public static final int str_debugmenu_secure_flag_title = 0x7f12044e;
    public static final int str_debugmenu_set_network_timeout_description = 0x7f12044f;
    public static final int str_debugmenu_set_network_timeout_title = 0x7f120450;
    public static final int str_debugmenu_skip_login_title = 0x7f120451;
    public static final int str_debugmenu_superwifi_tenant_changed_description = 0x7f120452;
    public static final int str_debugmenu_superwifi_tenant_description = 0x7f120453;
    public static final int str_debugmenu_superwifi_tenant_title = 0x7f120454;
    public static final int str_debugmenu_tools_title = 0x7f120455;
    public static final int str_debugmenu_vodafone_de_title = 0x7f120456;
    public static final int str_debugmenu_vodafone_login_mode_changed_description = 0x7f120457;
    public static final int str_demo_mic_code_toolbar_title = 0x7f120458;
    public static final int str_demo_vodafone_login_toolbar_title = 0x7f120459;
    public static final int str_device_detail_popup_scheduled_first_button = 0x7f12045a;
    public static final int str_device_detail_popup_scheduled_message = 0x7f12045b;
    public static final int str_device_detail_popup_scheduled_second_button = 0x7f12045c;
    public static final int str_device_detail_popup_scheduled_title = 0x7f12045d;
    /**
     * Singular and plural are separate keys here, not one plurals resource, so the caller chooses
     * between them by the count.
     */
    public static final int str_device_details_pause_hour = 0x7f12045e;
    public static final int str_device_details_pause_hours = 0x7f12045f;
    public static final int str_device_details_pause_open_end = 0x7f120460;
    public static final int str_device_details_pause_popup_title = 0x7f120461;
    public static final int str_device_details_pause_set_button = 0x7f120462;
    public static final int str_device_list_beta_message = 0x7f120463;
    public static final int str_device_list_beta_title = 0x7f120464;
    /**
     * The fixed durations are 1h, 2h, 4h and 8h, each twice the one before. Open end and pause now
     * sit beside them as non-numeric choices.
     */
    public static final int str_device_pause_selection_1h = 0x7f120465;
    public static final int str_device_pause_selection_2h = 0x7f120466;
    public static final int str_device_pause_selection_4h = 0x7f120467;
    public static final int str_device_pause_selection_8h = 0x7f120468;
    public static final int str_device_pause_selection_open_end = 0x7f120469;
    public static final int str_device_pause_selection_pause_now = 0x7f12046a;
    public static final int str_device_pause_selection_set = 0x7f12046b;
    public static final int str_device_pause_selection_subtitile = 0x7f12046c;
    public static final int str_device_pause_selection_time_frame = 0x7f12046d;
    public static final int str_device_pause_selection_title = 0x7f12046e;
    public static final int str_devices_list_page_scheduled = 0x7f12046f;
    public static final int str_diagnostic_additional_support_button_title = 0x7f120470;
    public static final int str_diagnostic_additional_support_webview_title = 0x7f120471;
    public static final int str_diagnostic_back_to_more_button = 0x7f120472;
    public static final int str_diagnostic_selection_title = 0x7f120473;
    public static final int str_diagnostic_self_serve_button_title = 0x7f120474;
    public static final int str_diagnostic_self_serve_webview_title = 0x7f120475;
    /**
     * The discovery-failed popup has a description and a title. The other discovery keys below
     * cover the onboarding steps and the router-model screens.
     */
    public static final int str_discovery_failed_try_again_popup_desc = 0x7f120476;
    public static final int str_discovery_failed_try_again_popup_title = 0x7f120477;
    public static final int str_discovery_onboarding_getconnected_button = 0x7f120478;
    public static final int str_discovery_onboarding_insert_mic_code_button = 0x7f120479;
    public static final int str_discovery_onboarding_login_needed = 0x7f12047a;
    public static final int str_discovery_onboarding_mic_code_needed = 0x7f12047b;
    public static final int str_discovery_onboarding_no_mic_code_available_button = 0x7f12047c;
    public static final int str_discovery_onboarding_no_wifi_found = 0x7f12047d;
    public static final int str_discovery_onboarding_searching_router_model = 0x7f12047e;
    public static final int str_discovery_onboarding_searching_wifi = 0x7f12047f;
    public static final int str_discovery_onboarding_supported_router_model = 0x7f120480;
    public static final int str_discovery_onboarding_take_to_login_btn = 0x7f120481;
    public static final int str_discovery_onboarding_toolbar_title = 0x7f120482;
    public static final int str_discovery_onboarding_unsupported_router_model = 0x7f120483;
    public static final int str_discovery_onboarding_vodafone_station_reachable = 0x7f120484;
    public static final int str_discovery_onboarding_vodafone_station_unreachable = 0x7f120485;
    public static final int str_discovery_your_router_button_continue = 0x7f120486;
    public static final int str_discovery_your_router_button_wrong_router = 0x7f120487;
    public static final int str_discovery_your_router_subtitle = 0x7f120488;
    /**
     * Each router title key carries the model in its suffix: docsis, easybox, gigahub_tch, vox25,
     * vox30, vox30_wifi6 and vox30_wifi6_dsl. Supporting a new model on this screen means adding a
     * key here.
     */
    public static final int str_discovery_your_router_title_docsis = 0x7f120489;
    public static final int str_discovery_your_router_title_easybox = 0x7f12048a;
    public static final int str_discovery_your_router_title_gigahub_tch = 0x7f12048b;
    public static final int str_discovery_your_router_title_vox25 = 0x7f12048c;
    public static final int str_discovery_your_router_title_vox30 = 0x7f12048d;
    public static final int str_discovery_your_router_title_vox30_wifi6 = 0x7f12048e;
    public static final int str_discovery_your_router_title_vox30_wifi6_dsl = 0x7f12048f;
    public static final int str_discovery_your_router_toolbar_title = 0x7f120490;
    public static final int str_dismiss = 0x7f120491;
    public static final int str_docsis_31 = 0x7f120492;
    public static final int str_easybox_805 = 0x7f120493;
    public static final int str_edit_contact_error_popup_desc_ios = 0x7f120494;
    /**
     * Allowed characters has both an error key and an info key, so the same rule can appear as an
     * error or as a hint.
     */
    public static final int str_edit_password_allowed_characters_error = 0x7f120495;
    public static final int str_edit_password_allowed_characters_info = 0x7f120496;
    public static final int str_edit_password_invalid_password_info = 0x7f120497;
    public static final int str_edit_password_too_long_password_error = 0x7f120498;
    /**
     * Too long and too short each come as a plain WPA/WPA2 text and a gigahub text. The caller
     * picks the form that matches the router.
     */
    public static final int str_edit_password_too_long_password_wpa_wpa2_info = 0x7f120499;
    public static final int str_edit_password_too_long_password_wpa_wpa2_info_gigahub = 0x7f12049a;
    public static final int str_edit_password_too_short_password_wpa_wpa2_info = 0x7f12049b;
    public static final int str_edit_password_too_short_password_wpa_wpa2_info_gigahub = 0x7f12049c;
    public static final int str_edit_password_wep_info = 0x7f12049d;
    /**
     * Repeat password has a label, an error and a helper text, each under its own key.
     */
    public static final int str_edit_wifi_repeat_password = 0x7f12049e;
    public static final int str_edit_wifi_repeat_password_error = 0x7f12049f;
    public static final int str_edit_wifi_repeat_password_helper = 0x7f1204a0;
    public static final int str_edit_wifi_save_button = 0x7f1204a1;
    public static final int str_error_downloading_localization_popup_message = 0x7f1204a2;
    public static final int str_error_local_connection_description_view = 0x7f1204a3;
    public static final int str_error_local_connection_title_view = 0x7f1204a4;
    public static final int str_error_turn_on_wifi_top_msg_web_guest = 0x7f1204a5;
    public static final int str_extender_webview_title = 0x7f1204a6;
    public static final int str_factory_reset_button = 0x7f1204a7;
    public static final int str_faq_app_popup_link = 0x7f1204a8;
    /**
     * The FAQ keys are numbered, with answers as a1 onward and questions as q1 onward.
     */
    public static final int str_faq_power4G_a1 = 0x7f1204a9;
    public static final int str_faq_power4G_a2 = 0x7f1204aa;
    public static final int str_faq_power4G_a3 = 0x7f1204ab;
    public static final int str_faq_power4G_a4 = 0x7f1204ac;
    public static final int str_faq_power4G_a5 = 0x7f1204ad;
    public static final int str_faq_power4G_q1 = 0x7f1204ae;
    public static final int str_faq_power4G_q2 = 0x7f1204af;
    public static final int str_faq_power4G_q3 = 0x7f1204b0;
    public static final int str_faq_power4G_q4 = 0x7f1204b1;

	/**
	 * Every constant here is static final with a literal value, so Java copies the number into
	 * each class that reads it at compile time. If a value changes, every caller must be
	 * recompiled, or it keeps using the old number and loads a different string or none.
	 */
	@StringRes
	public static final int str_faq_power4G_q5 = 2131887282;
	@StringRes
	public static final int str_faq_section_gigahub_description = 2131887283;
	@StringRes
	public static final int str_faq_section_gigahub_title = 2131887284;
	@StringRes
	public static final int str_faq_section_power4G_description = 2131887285;
	@StringRes
	public static final int str_faq_section_power4G_title = 2131887286;
	@StringRes
	public static final int str_faqs_webview_title = 2131887287;
	@StringRes
	public static final int str_find_mic_code_button = 2131887288;
	@StringRes
	public static final int str_find_mic_code_desc = 2131887289;
	@StringRes
	public static final int str_find_mic_code_email = 2131887290;
	@StringRes
	public static final int str_find_mic_code_title = 2131887291;
	@StringRes
	public static final int str_flag_secure = 2131887292;
	@StringRes
	public static final int str_force_app_update_subtitle = 2131887293;
	@StringRes
	public static final int str_force_app_update_title = 2131887294;
	@StringRes
	public static final int str_force_update_action_go_to_store = 2131887295;
	@StringRes
	public static final int str_forgot_pairing_password_label_2_5 = 2131887296;
	@StringRes
	public static final int str_forgot_pairing_password_label_3_0 = 2131887297;
	@StringRes
	public static final int str_forgot_password_content_description = 2131887298;
	@StringRes
	public static final int str_forgot_password_toolbar_title = 2131887299;
	/**
	 * The order is by characters, not by numeric value. str_gigahub_faq_answer10 (2131887301)
	 * therefore sits between answer1 (2131887300) and answer2 (2131887302). Looping answer1 to
	 * answer10 by adding 1 to the id would visit them in the wrong order.
	 */
	@StringRes
	public static final int str_gigahub_faq_answer1 = 2131887300;
	@StringRes
	public static final int str_gigahub_faq_answer10 = 2131887301;
	@StringRes
	public static final int str_gigahub_faq_answer2 = 2131887302;
	@StringRes
	public static final int str_gigahub_faq_answer3 = 2131887303;
	@StringRes
	public static final int str_gigahub_faq_answer4 = 2131887304;
	@StringRes
	public static final int str_gigahub_faq_answer5 = 2131887305;
	@StringRes
	public static final int str_gigahub_faq_answer6 = 2131887306;
	@StringRes
	public static final int str_gigahub_faq_answer7 = 2131887307;
	@StringRes
	public static final int str_gigahub_faq_answer8 = 2131887308;
	@StringRes
	public static final int str_gigahub_faq_answer9 = 2131887309;
	/**
	 * The questions start exactly 10 ids after the answers, at 2131887310 against 2131887300. That
	 * gap exists only because ten answer names sort in between. Adding or removing one answer
	 * string would shift every question id, so a question id cannot be derived from an answer id
	 * by a fixed offset.
	 */
	@StringRes
	public static final int str_gigahub_faq_question1 = 2131887310;
	@StringRes
	public static final int str_gigahub_faq_question10 = 2131887311;
	@StringRes
	public static final int str_gigahub_faq_question2 = 2131887312;
	@StringRes
	public static final int str_gigahub_faq_question3 = 2131887313;
	@StringRes
	public static final int str_gigahub_faq_question4 = 2131887314;
	@StringRes
	public static final int str_gigahub_faq_question5 = 2131887315;
	@StringRes
	public static final int str_gigahub_faq_question6 = 2131887316;
	@StringRes
	public static final int str_gigahub_faq_question7 = 2131887317;
	@StringRes
	public static final int str_gigahub_faq_question8 = 2131887318;
	@StringRes
	public static final int str_gigahub_faq_question9 = 2131887319;
	@StringRes
	public static final int str_gigahub_tch = 2131887320;
	/**
	 * Each title and its matching descriptions are separated by other names in sort order, not
	 * kept in adjacent ids. str_give_feedback_topic_title_phone is 2131887355, while
	 * str_give_feedback_topic_phone_description_1 is 2131887338. Pairing must go by name, not by
	 * id distance.
	 */
	@StringRes
	public static final int str_give_feedback_app_feedback_topic_title = 2131887321;
	@StringRes
	public static final int str_give_feedback_broadband_service_topic_title = 2131887322;
	@StringRes
	public static final int str_give_feedback_topic_ask_tobi_button = 2131887323;
	@StringRes
	public static final int str_give_feedback_topic_association_description_1 = 2131887324;
	@StringRes
	public static final int str_give_feedback_topic_association_description_2 = 2131887325;
	@StringRes
	public static final int str_give_feedback_topic_association_description_3 = 2131887326;
	@StringRes
	public static final int str_give_feedback_topic_association_description_4 = 2131887327;
	@StringRes
	public static final int str_give_feedback_topic_association_description_5 = 2131887328;
	@StringRes
	public static final int str_give_feedback_topic_association_description_6 = 2131887329;
	@StringRes
	public static final int str_give_feedback_topic_association_description_7 = 2131887330;
	@StringRes
	public static final int str_give_feedback_topic_association_description_8 = 2131887331;
	@StringRes
	public static final int str_give_feedback_topic_contact_us_button = 2131887332;
	/**
	 * The numbered description sets differ in length: association has 1 to 8, diagnostic 1 to 4,
	 * phone 1 to 6 and remote_access 1 to 8. Code that walks a set must stop at the highest number
	 * that exists for that topic, not at a length shared by all topics.
	 */
	@StringRes
	public static final int str_give_feedback_topic_diagnostic_description_1 = 2131887333;
	@StringRes
	public static final int str_give_feedback_topic_diagnostic_description_2 = 2131887334;
	@StringRes
	public static final int str_give_feedback_topic_diagnostic_description_3 = 2131887335;
	@StringRes
	public static final int str_give_feedback_topic_diagnostic_description_4 = 2131887336;
	@StringRes
	public static final int str_give_feedback_topic_other_description = 2131887337;
	@StringRes
	public static final int str_give_feedback_topic_phone_description_1 = 2131887338;
	@StringRes
	public static final int str_give_feedback_topic_phone_description_2 = 2131887339;
	@StringRes
	public static final int str_give_feedback_topic_phone_description_3 = 2131887340;
	@StringRes
	public static final int str_give_feedback_topic_phone_description_4 = 2131887341;
	@StringRes
	public static final int str_give_feedback_topic_phone_description_5 = 2131887342;
	@StringRes
	public static final int str_give_feedback_topic_phone_description_6 = 2131887343;
	@StringRes
	public static final int str_give_feedback_topic_remote_access_description_1 = 2131887344;
	@StringRes
	public static final int str_give_feedback_topic_remote_access_description_2 = 2131887345;
	@StringRes
	public static final int str_give_feedback_topic_remote_access_description_3 = 2131887346;
	@StringRes
	public static final int str_give_feedback_topic_remote_access_description_4 = 2131887347;
	@StringRes
	public static final int str_give_feedback_topic_remote_access_description_5 = 2131887348;
	@StringRes
	public static final int str_give_feedback_topic_remote_access_description_6 = 2131887349;
	@StringRes
	public static final int str_give_feedback_topic_remote_access_description_7 = 2131887350;
	@StringRes
	public static final int str_give_feedback_topic_remote_access_description_8 = 2131887351;
	@StringRes
	public static final int str_give_feedback_topic_title_association = 2131887352;
	@StringRes
	public static final int str_give_feedback_topic_title_diagnostic = 2131887353;
	@StringRes
	public static final int str_give_feedback_topic_title_other = 2131887354;
	@StringRes
	public static final int str_give_feedback_topic_title_phone = 2131887355;
	@StringRes
	public static final int str_give_feedback_topic_title_remote_access = 2131887356;
	@StringRes
	public static final int str_give_feedback_topics_toolbar_title = 2131887357;
	@StringRes
	public static final int str_give_feedback_topics_top_description = 2131887358;
	@StringRes
	public static final int str_good_afternoon = 2131887359;
	@StringRes
	public static final int str_good_evening = 2131887360;
	@StringRes
	public static final int str_good_morning = 2131887361;
	@StringRes
	public static final int str_guest_wifi_page_setup_in_web_button = 2131887362;
	@StringRes
	public static final int str_guest_wifi_web_button_card = 2131887363;
	@StringRes
	public static final int str_guest_wifi_web_page_lost_connectivity_description = 2131887364;
	@StringRes
	public static final int str_guest_wifi_web_page_lost_connectivity_title = 2131887365;
	@StringRes
	public static final int str_home_card_diagnostic_subtitle_label = 2131887366;
	@StringRes
	public static final int str_home_card_swat_extenders_subtitle = 2131887367;
	@StringRes
	public static final int str_home_card_swat_extenders_subtitle_single = 2131887368;
	@StringRes
	public static final int str_home_card_swat_pause_subtitle = 2131887369;
	@StringRes
	public static final int str_home_card_swat_pause_subtitle_single = 2131887370;
	@StringRes
	public static final int str_home_card_swat_pause_title = 2131887371;
	@StringRes
	public static final int str_home_card_swat_pause_unpause_label = 2131887372;
	@StringRes
	public static final int str_home_genie_card_subtitle = 2131887373;
	@StringRes
	public static final int str_home_genie_card_title = 2131887374;
	@StringRes
	public static final int str_home_section_accessibility_preferences = 2131887375;
	@StringRes
	public static final int str_home_section_app_cant_connect_to_router_subtitle = 2131887376;
	@StringRes
	public static final int str_home_section_app_cant_connect_to_router_title = 2131887377;
	@StringRes
	public static final int str_home_section_app_cant_connect_to_router_with_no_remote_access_subtitle = 2131887378;
	@StringRes
	public static final int str_home_section_app_cant_connect_to_router_with_no_remote_access_title = 2131887379;
	@StringRes
	public static final int str_home_section_backend_ko_subtitle = 2131887380;
	@StringRes
	public static final int str_home_section_backend_ko_title = 2131887381;
	/**
	 * Each title sorts after its subtitle because "subtitle" comes before "title" in character
	 * order. The subtitle here is 2131887382 and the title is 2131887383, so a title id is not the
	 * smaller of a pair.
	 */
	@StringRes
	public static final int str_home_section_connected_and_online_but_no_sip_subtitle = 2131887382;
	@StringRes
	public static final int str_home_section_connected_and_online_but_no_sip_title = 2131887383;
	@StringRes
	public static final int str_home_section_connected_and_online_subtitle = 2131887384;
	@StringRes
	public static final int str_home_section_connected_and_online_title = 2131887385;
	@StringRes
	public static final int str_home_section_connected_but_vox_has_no_internet_subtitle = 2131887386;
	@StringRes
	public static final int str_home_section_connected_but_vox_has_no_internet_title = 2131887387;
	@StringRes
	public static final int str_home_section_locally_connected_and_online_but_no_sip_subtitle = 2131887388;
	@StringRes
	public static final int str_home_section_locally_connected_and_online_but_no_sip_title = 2131887389;
	@StringRes
	public static final int str_home_section_no_internet_connection_on_the_phone_subtitle = 2131887390;
	@StringRes
	public static final int str_home_section_no_internet_connection_on_the_phone_title = 2131887391;
	@StringRes
	public static final int str_home_section_no_remote_access_button_title = 2131887392;
	@StringRes
	public static final int str_home_section_remotely_connected_and_online_subtitle = 2131887393;
	@StringRes
	public static final int str_home_section_remotely_connected_and_online_title = 2131887394;
	@StringRes
	public static final int str_home_section_top_text_phoenix_lite = 2131887395;
	@StringRes
	public static final int str_horizon_receiver_title = 2131887396;
	@StringRes
	public static final int str_how_to_connect_to_wifi_connect_to_extender_wifi = 2131887397;
	@StringRes
	public static final int str_how_to_connect_to_wifi_extender_wifi_string = 2131887398;
	@StringRes
	public static final int str_hybrid_network_network_map_label = 2131887399;
	@StringRes
	public static final int str_idtm_email_html_body = 2131887400;
	@StringRes
	public static final int str_idtm_email_subject = 2131887401;
	@StringRes
	public static final int str_idtm_log_file_not_found = 2131887402;
	@StringRes
	public static final int str_improvement_tip_badge = 2131887403;
	@StringRes
	public static final int str_input_router_password_hint = 2131887404;
	@StringRes
	public static final int str_invert_text_id_app_will_close_message = 2131887405;
	@StringRes
	public static final int str_ios14_local_network_permission_allow_button = 2131887406;
	@StringRes
	public static final int str_ios14_local_network_permission_dashboard_popup_description = 2131887407;
	@StringRes
	public static final int str_ios14_local_network_permission_dashboard_popup_go_to_permission = 2131887408;
	@StringRes
	public static final int str_ios14_local_network_permission_dashboard_popup_title = 2131887409;
	@StringRes
	public static final int str_ios14_local_network_permission_description = 2131887410;
	@StringRes
	public static final int str_ios14_local_network_permission_title = 2131887411;
	@StringRes
	public static final int str_label_accept = 2131887412;
	@StringRes
	public static final int str_label_lite_dont_know = 2131887413;
	@StringRes
	public static final int str_label_lite_no = 2131887414;
	@StringRes
	public static final int str_label_lite_yes = 2131887415;
	@StringRes
	public static final int str_lite_router_selection_title = 2131887416;
	@StringRes
	public static final int str_logout_button = 2131887417;
	@StringRes
	public static final int str_logout_popup_description = 2131887418;
	@StringRes
	public static final int str_logout_popup_title = 2131887419;
	@StringRes
	public static final int str_lost_connection_web_set_guest_back_button = 2131887420;
	@StringRes
	public static final int str_lost_connection_web_set_guest_reload_button = 2131887421;
	@StringRes
	public static final int str_mac_address = 2131887422;
	@StringRes
	public static final int str_main_section_2_4_default_filter_label = 2131887423;
	@StringRes
	public static final int str_main_section_5_default_filter_label = 2131887424;
	@StringRes
	public static final int str_main_section_compatibility_mode_subtitle = 2131887425;
	@StringRes
	public static final int str_main_section_compatibility_mode_title = 2131887426;
	@StringRes
	public static final int str_main_section_default_filter_label = 2131887427;
	@StringRes
	public static final int str_main_section_default_premium_filter_label = 2131887428;
	@StringRes
	public static final int str_main_section_premium_filter_label = 2131887429;
	@StringRes
	public static final int str_main_wifi_security_type_popup_descr = 2131887430;
	@StringRes
	public static final int str_main_wifi_security_type_popup_descr_compatibility_off = 2131887431;
	@StringRes
	public static final int str_main_wifi_security_type_popup_descr_compatibility_on_default_selected = 2131887432;
	@StringRes
	public static final int str_main_wifi_security_type_popup_descr_compatibility_on_premium_selected = 2131887433;
	@StringRes
	public static final int str_main_wifi_security_type_popup_title = 2131887434;
	@StringRes
	public static final int str_master_extender_webview_title = 2131887435;
	@StringRes
	public static final int str_mic_code_web_page_error_back_button_text = 2131887436;
	@StringRes
	public static final int str_mic_code_web_page_error_reload_button_text = 2131887437;
	@StringRes
	public static final int str_more_section_pause_internet_title = 2131887438;
	@StringRes
	public static final int str_nav_menu_faq = 2131887439;
	@StringRes
	public static final int str_negative_review_dialog_give_feedback_description = 2131887440;
	@StringRes
	public static final int str_negative_review_give_feedback_button = 2131887441;
	@StringRes
	public static final int str_network_healt_wifi_label = 2131887442;
	@StringRes
	public static final int str_network_health_checking_improvements = 2131887443;
	@StringRes
	public static final int str_network_health_get_extender_description = 2131887444;
	@StringRes
	public static final int str_network_health_get_extender_title = 2131887445;
	@StringRes
	public static final int str_network_health_good_connection_btn = 2131887446;
	@StringRes
	public static final int str_network_health_good_connection_desc = 2131887447;
	@StringRes
	public static final int str_network_health_good_connection_title = 2131887448;
	@StringRes
	public static final int str_network_health_improvement_available_cell_label = 2131887449;
	@StringRes
	public static final int str_network_health_reposition_router_description = 2131887450;
	@StringRes
	public static final int str_network_health_reposition_router_title = 2131887451;
	@StringRes
	public static final int str_network_health_state_medium_not_optimal_subtitle = 2131887452;
	@StringRes
	public static final int str_network_health_wifi_good = 2131887453;
	@StringRes
	public static final int str_network_health_wifi_improvement_title = 2131887454;
	@StringRes
	public static final int str_network_map_default_wifi_label = 2131887455;
	@StringRes
	public static final int str_network_map_premium_wifi_label = 2131887456;
	@StringRes
	public static final int str_no_fon_popup_confirm_button_title = 2131887457;
	@StringRes
	public static final int str_no_fon_popup_description = 2131887458;
	@StringRes
	public static final int str_no_fon_popup_title = 2131887459;
	@StringRes
	public static final int str_not_allowed_character_input_field = 2131887460;
	@StringRes
	public static final int str_not_allowed_characters_password_dialog_title = 2131887461;
	@StringRes
	public static final int str_not_allowed_characters_password_first_element = 2131887462;
	@StringRes
	public static final int str_not_allowed_characters_password_second_element = 2131887463;
	@StringRes
	public static final int str_not_allowed_characters_password_third_element = 2131887464;
	@StringRes
	public static final int str_ocr_info_screen_scan_button = 2131887465;
	@StringRes
	public static final int str_ocr_scan_result_screen_description = 2131887466;
	@StringRes
	public static final int str_ocr_scan_result_screen_passowrd_label = 2131887467;
	@StringRes
	public static final int str_ocr_scan_result_screen_ssid_label = 2131887468;
	@StringRes
	public static final int str_ocr_scan_result_screen_subtitle = 2131887469;
	@StringRes
	public static final int str_ocr_scan_result_screen_title = 2131887470;
	@StringRes
	public static final int str_ocr_scan_result_screen_wifi_connection_error = 2131887471;
	@StringRes
	public static final int str_ocr_scan_screen_hint = 2131887472;
	@StringRes
	public static final int str_ocr_scan_screen_label_not_found = 2131887473;
	@StringRes
	public static final int str_ocr_scan_screen_label_not_found_descr = 2131887474;
	@StringRes
	public static final int str_ocr_scan_screen_label_not_found_no_label_found = 2131887475;
	@StringRes
	public static final int str_ocr_scan_screen_manual_input_button_title = 2131887476;
	@StringRes
	public static final int str_ocr_scan_screen_title = 2131887477;
	@StringRes
	public static final int str_ocr_scan_screen_upper_hint = 2131887478;
	@StringRes
	public static final int str_onboarding_common_issue_multiple_pairing_desc = 2131887479;
	@StringRes
	public static final int str_onboarding_common_issue_multiple_pairing_title = 2131887480;
	@StringRes
	public static final int str_onboarding_common_issue_too_many_devices_desc = 2131887481;
	@StringRes
	public static final int str_onboarding_common_issue_too_many_devices_title = 2131887482;
	@StringRes
	public static final int str_onboarding_common_issues_customssidorpass_desc = 2131887483;
	/**
	 * The names ending in _10 sort right after the unsuffixed name and before _title. That places
	 * 2131887484 between the plain desc at 2131887483 and the title at 2131887485. Any reordering
	 * by name keeps this placement.
	 */
	@StringRes
	public static final int str_onboarding_common_issues_customssidorpass_desc_10 = 2131887484;
	@StringRes
	public static final int str_onboarding_common_issues_customssidorpass_title = 2131887485;
	@StringRes
	public static final int str_onboarding_common_issues_date_time_outofsync_desc = 2131887486;
	@StringRes
	public static final int str_onboarding_common_issues_date_time_outofsync_title = 2131887487;
	@StringRes
	public static final int str_onboarding_common_issues_distancetorouter_desc = 2131887488;
	@StringRes
	public static final int str_onboarding_common_issues_distancetorouter_title = 2131887489;
	@StringRes
	public static final int str_onboarding_common_issues_dns_desc = 2131887490;
	@StringRes
	public static final int str_onboarding_common_issues_dns_title = 2131887491;
	@StringRes
	public static final int str_onboarding_common_issues_faq_section_desc = 2131887492;
	@StringRes
	public static final int str_onboarding_common_issues_faq_section_title = 2131887493;
	@StringRes
	public static final int str_onboarding_common_issues_guest_wifi_desc = 2131887494;
	@StringRes
	public static final int str_onboarding_common_issues_guest_wifi_title = 2131887495;
	@StringRes
	public static final int str_onboarding_common_issues_how_to_get_credential_desc = 2131887496;
	@StringRes
	public static final int str_onboarding_common_issues_how_to_get_credential_title = 2131887497;
	@StringRes
	public static final int str_onboarding_common_issues_ios14_network_permission_desc = 2131887498;
	@StringRes
	public static final int str_onboarding_common_issues_ios14_network_permission_title = 2131887499;
	@StringRes
	public static final int str_onboarding_common_issues_login_not_work_desc = 2131887500;
	@StringRes
	public static final int str_onboarding_common_issues_login_not_work_title = 2131887501;
	@StringRes
	public static final int str_onboarding_common_issues_marketspecific_desc = 2131887502;
	@StringRes
	public static final int str_onboarding_common_issues_marketspecific_title = 2131887503;
	@StringRes
	public static final int str_onboarding_common_issues_mic_not_available_desc = 2131887504;
	@StringRes
	public static final int str_onboarding_common_issues_mic_not_available_title = 2131887505;
	@StringRes
	public static final int str_onboarding_common_issues_mobile_network_desc = 2131887506;
	@StringRes
	public static final int str_onboarding_common_issues_mobile_network_title = 2131887507;
	@StringRes
	public static final int str_onboarding_common_issues_no_internet_connection_desc = 2131887508;
	@StringRes
	public static final int str_onboarding_common_issues_no_internet_connection_title = 2131887509;
	@StringRes
	public static final int str_onboarding_common_issues_ocr_label_invalid_desc = 2131887510;
	@StringRes
	public static final int str_onboarding_common_issues_ocr_label_invalid_title = 2131887511;
	@StringRes
	public static final int str_onboarding_common_issues_ocr_label_not_recognised_desc = 2131887512;
	@StringRes
	public static final int str_onboarding_common_issues_ocr_label_not_recognised_title = 2131887513;
	@StringRes
	public static final int str_onboarding_common_issues_ocr_label_scanner_not_working_desc = 2131887514;
	@StringRes
	public static final int str_onboarding_common_issues_ocr_label_scanner_not_working_title = 2131887515;
	@StringRes
	public static final int str_onboarding_common_issues_ocr_ssid_does_not_match_router_desc = 2131887516;
	@StringRes
	public static final int str_onboarding_common_issues_ocr_ssid_does_not_match_router_title = 2131887517;
	@StringRes
	public static final int str_onboarding_common_issues_passwordmisspelled_desc = 2131887518;
	@StringRes
	public static final int str_onboarding_common_issues_passwordmisspelled_desc_10 = 2131887519;
	@StringRes
	public static final int str_onboarding_common_issues_passwordmisspelled_title = 2131887520;
	@StringRes
	public static final int str_onboarding_common_issues_qrinvalid_desc = 2131887521;
	@StringRes
	public static final int str_onboarding_common_issues_qrinvalid_title = 2131887522;
	@StringRes
	public static final int str_onboarding_common_issues_qrnotrecognized_desc = 2131887523;
	@StringRes
	public static final int str_onboarding_common_issues_qrnotrecognized_title = 2131887524;
	@StringRes
	public static final int str_onboarding_common_issues_qrnotworking_desc = 2131887525;
	@StringRes
	public static final int str_onboarding_common_issues_qrnotworking_title = 2131887526;
	@StringRes
	public static final int str_onboarding_common_issues_recurrent_wrong_password_desc = 2131887527;
	@StringRes
	public static final int str_onboarding_common_issues_recurrent_wrong_password_title = 2131887528;
	@StringRes
	public static final int str_onboarding_common_issues_router_connected_to_socket_desc = 2131887529;
	@StringRes
	public static final int str_onboarding_common_issues_router_connected_to_socket_title = 2131887530;
	@StringRes
	public static final int str_onboarding_common_issues_router_fw_update_desc = 2131887531;
	@StringRes
	public static final int str_onboarding_common_issues_router_fw_update_title = 2131887532;
	@StringRes
	public static final int str_onboarding_common_issues_routeroff_desc = 2131887533;
	@StringRes
	public static final int str_onboarding_common_issues_routeroff_title = 2131887534;
	@StringRes
	public static final int str_onboarding_common_issues_ssidnomatch_desc = 2131887535;
	@StringRes
	public static final int str_onboarding_common_issues_ssidnomatch_title = 2131887536;
	@StringRes
	public static final int str_onboarding_common_issues_supportedrouter_desc = 2131887537;
	@StringRes
	public static final int str_onboarding_common_issues_supportedrouter_title = 2131887538;
	@StringRes
	public static final int str_onboarding_common_issues_title = 2131887539;
	@StringRes
	public static final int str_onboarding_common_issues_unsupportedfirmware_desc = 2131887540;
	@StringRes
	public static final int str_onboarding_common_issues_unsupportedfirmware_title = 2131887541;
	@StringRes
	public static final int str_onboarding_common_issues_vox_25 = 2131887542;
	@StringRes
	public static final int str_onboarding_common_issues_vox_30 = 2131887543;
	@StringRes
	public static final int str_onboarding_common_issues_voxnotactive_desc = 2131887544;
	@StringRes
	public static final int str_onboarding_common_issues_voxnotactive_title = 2131887545;
	@StringRes
	public static final int str_onboarding_common_issues_voxnotworking_desc = 2131887546;
	@StringRes
	public static final int str_onboarding_common_issues_voxnotworking_title = 2131887547;
	@StringRes
	public static final int str_onboarding_common_issues_vpn_network_desc = 2131887548;
	@StringRes
	public static final int str_onboarding_common_issues_vpn_network_title = 2131887549;
	@StringRes
	public static final int str_onboarding_common_issues_wifidisabled_desc = 2131887550;
	@StringRes
	public static final int str_onboarding_common_issues_wifidisabled_title = 2131887551;
	@StringRes
	public static final int str_onboarding_common_issues_wrong_password_desc = 2131887552;
	@StringRes
	public static final int str_onboarding_common_issues_wrong_password_title = 2131887553;
	/**
	 * The same character ordering applies here: desc_1 (2131887554) is followed by desc_10,
	 * desc_11 and desc_12 (2131887555 to 2131887557), and only then by desc_2 (2131887558).
	 * Iterating desc_1 to desc_12 has to use the names or an explicit list, not consecutive ids.
	 */
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_1 = 2131887554;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_10 = 2131887555;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_11 = 2131887556;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_12 = 2131887557;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_2 = 2131887558;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_3 = 2131887559;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_4 = 2131887560;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_5 = 2131887561;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_6 = 2131887562;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_7 = 2131887563;
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_8 = 2131887564;
	/**
	 * This is the highest value in the class, 2131887565. The sequence from the first constant,
	 * 2131887282, runs up to here with a step of 1: 2131887565 minus 2131887282 plus 1 gives the
	 * 284 constants declared.
	 */
	@StringRes
	public static final int str_onboarding_label_scan_common_issue_desc_9 = 2131887565;

    /*
     * Holds one int identifier per string entry. Every field is a compile-time constant, so javac
     * copies the number into each class that reads it. A changed value therefore reaches those classes
     * only after they are recompiled. Values strictly rise from top to bottom in the same order as the
     * field names sort, so no two fields share a value.
     */
    /**
     * This is the lowest value in the class. Each later field is one higher than the field above
     * it, except for the one step of two noted further down.
     */
    public static final int str_remote_access_title_activation = 2131887823;
    public static final int str_remote_access_title_deactivation = 2131887824;
    public static final int str_rename_extender_save_button = 2131887825;
    public static final int str_router_details_information_ipv6_address = 2131887826;
    public static final int str_router_firmware_update_button = 2131887827;
    public static final int str_router_firmware_update_description = 2131887828;
    public static final int str_router_firmware_update_title = 2131887829;
    public static final int str_router_firmware_update_toolbar_title = 2131887830;
    public static final int str_router_repositioning_avoid_metals_subtitle = 2131887831;
    public static final int str_router_repositioning_avoid_metals_title = 2131887832;
    public static final int str_router_repositioning_avoid_obstructions_subtitle = 2131887833;
    public static final int str_router_repositioning_avoid_obstructions_title = 2131887834;
    public static final int str_router_repositioning_continue_button = 2131887835;
    public static final int str_router_repositioning_finding_location_subtitle = 2131887836;
    public static final int str_router_repositioning_finding_location_title = 2131887837;
    public static final int str_router_repositioning_main_title = 2131887838;
    public static final int str_router_settings_unpair_all_popup_descr = 2131887839;
    public static final int str_router_settings_unpair_all_popup_title = 2131887840;
    public static final int str_safe_network_webview_title = 2131887841;
    public static final int str_scheduled = 2131887842;
    public static final int str_secure_flag_app_will_close_message = 2131887843;
    public static final int str_security_flag = 2131887844;
    public static final int str_select = 2131887845;
    public static final int str_select_cable_connection_card_1 = 2131887846;
    public static final int str_select_cable_connection_card_2 = 2131887847;
    public static final int str_select_cable_connection_card_3 = 2131887848;
    public static final int str_select_cable_connection_card_4 = 2131887849;
    public static final int str_select_cable_connection_title = 2131887850;
    /**
     * This value is two above the field before it, not one, so the position of a field in this
     * class does not give its value. This is the 29th field, and 2131887823 + 28 = 2131887851, but
     * its value is 2131887852. Every field from here down is one higher than counting from the top
     * would give.
     */
    public static final int str_set_in_web_view_dialog_description_guest = 2131887852;
    public static final int str_set_in_web_view_dialog_description_guest_no_first_access = 2131887853;
    public static final int str_set_in_web_view_dialog_title_guest = 2131887854;
    public static final int str_set_in_web_view_info_guest = 2131887855;
    public static final int str_settings_data_gathering_desc = 2131887856;
    public static final int str_settings_my_extenders = 2131887857;
    public static final int str_settings_my_extenders_item_subtitle_master = 2131887858;
    public static final int str_settings_privacy_statement = 2131887859;
    public static final int str_settings_terms_and_conditions = 2131887860;
    /**
     * In character order, "2_4" and "5" come before "label", so the two band-specific labels get
     * lower values than the plain default label.
     */
    public static final int str_share_credentials_default_2_4_label = 2131887861;
    public static final int str_share_credentials_default_5_label = 2131887862;
    public static final int str_share_credentials_default_label = 2131887863;
    public static final int str_share_credentials_premium_label = 2131887864;
    public static final int str_single_terms_or_privacy_app_popup_link = 2131887865;
    public static final int str_single_terms_or_privacy_swat_popup_link = 2131887866;
    public static final int str_speed_test_webview_title = 2131887867;
    public static final int str_speedtest_ftth_warning_message = 2131887868;
    public static final int str_start_onboarding_cell_title_activationcode = 2131887869;
    public static final int str_start_onboarding_cell_title_registeredcontract = 2131887870;
    public static final int str_start_pairing_subtitle_generic_error = 2131887871;
    public static final int str_start_pairing_subtitle_others_faster = 2131887872;
    public static final int str_start_pairing_subtitle_timout_2_5 = 2131887873;
    public static final int str_start_pairing_subtitle_timout_3_0 = 2131887874;
    public static final int str_start_pairing_subtitle_too_many_devices = 2131887875;
    public static final int str_start_pairing_subtitle_wps_button_2_5 = 2131887876;
    public static final int str_start_pairing_subtitle_wps_button_3_0 = 2131887877;
    public static final int str_start_pairing_subtitle_wrong_psw = 2131887878;
    public static final int str_start_pairing_timer_minutes_label = 2131887879;
    public static final int str_start_pairing_timer_seconds_label = 2131887880;
    /**
     * Each pairing title here is 10 above the subtitle with the same ending. For example,
     * subtitle_generic_error is 2131887871 and title_generic_error is 2131887881, and
     * subtitle_wrong_psw is 2131887878 and title_wrong_psw is 2131887888. The _2_5 and _3_0
     * endings are separate fields with separate values, so code that chooses between them needs
     * both names.
     */
    public static final int str_start_pairing_title_generic_error = 2131887881;
    public static final int str_start_pairing_title_others_faster = 2131887882;
    public static final int str_start_pairing_title_timout_2_5 = 2131887883;
    public static final int str_start_pairing_title_timout_3_0 = 2131887884;
    public static final int str_start_pairing_title_too_many_devices = 2131887885;
    public static final int str_start_pairing_title_wps_button_2_5 = 2131887886;
    public static final int str_start_pairing_title_wps_button_3_0 = 2131887887;
    public static final int str_start_pairing_title_wrong_psw = 2131887888;
    public static final int str_start_pairing_toolbar_title = 2131887889;
    public static final int str_start_swat_onboarding_cell_title_closetoyourrouter = 2131887890;
    public static final int str_start_swat_onboarding_cell_title_extender = 2131887891;
    public static final int str_start_swat_onboarding_cell_title_pushwps = 2131887892;
    public static final int str_start_swat_onboarding_cell_title_routerconnected = 2131887893;
    public static final int str_state_service_active_fwa = 2131887894;
    public static final int str_strong_password_dialog_description = 2131887895;
    public static final int str_strong_password_dialog_title = 2131887896;
    public static final int str_suggest_app_update_subtitle = 2131887897;
    public static final int str_suggest_app_update_title = 2131887898;
    public static final int str_super_wifi_timeout_refresh_button = 2131887899;
    public static final int str_super_wifi_timeout_subtitle = 2131887900;
    public static final int str_super_wifi_timeout_title = 2131887901;
    public static final int str_superwifi_faq_answer1 = 2131887902;
    /**
     * Fields are ordered by character sort of their names, not by the number in the suffix, so
     * answer10 and answer11 sit between answer1 and answer2. That means answerN is not answer1 +
     * (N - 1). For example, answer2 is 2131887905, which is answer1 + 3.
     */
    public static final int str_superwifi_faq_answer10 = 2131887903;
    public static final int str_superwifi_faq_answer11 = 2131887904;
    public static final int str_superwifi_faq_answer2 = 2131887905;
    public static final int str_superwifi_faq_answer3 = 2131887906;
    public static final int str_superwifi_faq_answer4 = 2131887907;
    public static final int str_superwifi_faq_answer5 = 2131887908;
    public static final int str_superwifi_faq_answer6 = 2131887909;
    public static final int str_superwifi_faq_answer7 = 2131887910;
    public static final int str_superwifi_faq_answer8 = 2131887911;
    public static final int str_superwifi_faq_answer9 = 2131887912;
    /**
     * The question fields use the same name order as the answer fields above, so each question is
     * exactly 11 above the answer with the same suffix. For example, question1 is 2131887913 and
     * answer1 is 2131887902, and question10 is 2131887914 and answer10 is 2131887903. Adding a
     * field whose name sorts between the two blocks would break that offset.
     */
    public static final int str_superwifi_faq_question1 = 2131887913;
    public static final int str_superwifi_faq_question10 = 2131887914;
    public static final int str_superwifi_faq_question11 = 2131887915;
    public static final int str_superwifi_faq_question2 = 2131887916;
    public static final int str_superwifi_faq_question3 = 2131887917;
    public static final int str_superwifi_faq_question4 = 2131887918;
    public static final int str_superwifi_faq_question5 = 2131887919;
    public static final int str_superwifi_faq_question6 = 2131887920;
    public static final int str_superwifi_faq_question7 = 2131887921;
    public static final int str_superwifi_faq_question8 = 2131887922;
    public static final int str_superwifi_faq_question9 = 2131887923;
    public static final int str_sw_not_locally_connected_popup_confirm_button_title = 2131887924;
    public static final int str_swat_activation_success_title = 2131887925;
    public static final int str_swat_active_cancel_improvement_dialog_button = 2131887926;
    public static final int str_swat_active_cancel_improvement_dialog_desc = 2131887927;
    public static final int str_swat_active_cancel_improvement_dialog_title = 2131887928;
    public static final int str_swat_active_extender_details_improve_button = 2131887929;
    public static final int str_swat_active_extender_details_improve_label = 2131887930;
    public static final int str_swat_active_extender_moved_no_button = 2131887931;
    public static final int str_swat_active_extender_moved_yes_button = 2131887932;
    public static final int str_swat_active_extender_turn_off_button = 2131887933;
    public static final int str_swat_active_extender_turn_off_subtitle = 2131887934;
    public static final int str_swat_active_extender_turn_off_title = 2131887935;
    public static final int str_swat_active_have_moved_extender_subtitle = 2131887936;
    public static final int str_swat_active_have_moved_extender_title = 2131887937;
    public static final int str_swat_active_improve_card_button_title = 2131887938;
    public static final int str_swat_active_improve_card_dashboard = 2131887939;
    public static final int str_swat_active_improvement_buy_extender_no_tip_subtitle = 2131887940;
    public static final int str_swat_active_improvement_buy_extender_no_tip_title = 2131887941;
    public static final int str_swat_active_improvement_buy_extender_tip_subtitle = 2131887942;
    public static final int str_swat_active_improvement_buy_extender_tip_title = 2131887943;
    public static final int str_swat_active_improvement_check_issue_solved_button = 2131887944;
    public static final int str_swat_active_improvement_check_issue_solved_subtitle = 2131887945;
    public static final int str_swat_active_improvement_check_issue_solved_title = 2131887946;
    public static final int str_swat_active_improvement_extender_position_tips_button = 2131887947;
    public static final int str_swat_active_improvement_extender_repositioning_no_tip_subtitle = 2131887948;
    public static final int str_swat_active_improvement_extender_repositioning_no_tip_title = 2131887949;
    public static final int str_swat_active_improvement_extender_repositioning_subtitle = 2131887950;
    public static final int str_swat_active_improvement_extender_repositioning_tip_title = 2131887951;
    public static final int str_swat_active_improvement_extender_repositioning_title = 2131887952;
    public static final int str_swat_active_improvement_main_title = 2131887953;
    public static final int str_swat_active_improvements_dialog_bottom_button = 2131887954;
    public static final int str_swat_active_improvements_dialog_desc = 2131887955;
    public static final int str_swat_active_improvements_dialog_title = 2131887956;
    public static final int str_swat_active_improvements_dialog_top_button = 2131887957;
    public static final int str_swat_active_improvements_page_title = 2131887958;
    public static final int str_swat_agent_discovery_common_issue_button = 2131887959;
    /**
     * Suffixes here run from 0 to 10, in character order, so _10 comes right after _1. Each title
     * further down is 11 above the desc with the same suffix. For example, desc_0 is 2131887960
     * and title_0 is 2131887971, and desc_10 is 2131887962 and title_10 is 2131887973.
     */
    public static final int str_swat_agent_discovery_failed_common_issue_desc_0 = 2131887960;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_1 = 2131887961;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_10 = 2131887962;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_2 = 2131887963;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_3 = 2131887964;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_4 = 2131887965;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_5 = 2131887966;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_6 = 2131887967;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_7 = 2131887968;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_8 = 2131887969;
    public static final int str_swat_agent_discovery_failed_common_issue_desc_9 = 2131887970;
    /**
     * Same suffix order as the desc block above, so title_N always equals desc_N + 11 for N from 0
     * to 10.
     */
    public static final int str_swat_agent_discovery_failed_common_issue_title_0 = 2131887971;
    public static final int str_swat_agent_discovery_failed_common_issue_title_1 = 2131887972;
    public static final int str_swat_agent_discovery_failed_common_issue_title_10 = 2131887973;
    public static final int str_swat_agent_discovery_failed_common_issue_title_2 = 2131887974;
    public static final int str_swat_agent_discovery_failed_common_issue_title_3 = 2131887975;
    public static final int str_swat_agent_discovery_failed_common_issue_title_4 = 2131887976;
    public static final int str_swat_agent_discovery_failed_common_issue_title_5 = 2131887977;
    public static final int str_swat_agent_discovery_failed_common_issue_title_6 = 2131887978;
    public static final int str_swat_agent_discovery_failed_common_issue_title_7 = 2131887979;
    public static final int str_swat_agent_discovery_failed_common_issue_title_8 = 2131887980;
    public static final int str_swat_agent_discovery_failed_common_issue_title_9 = 2131887981;
    /**
     * The platform-specific subtitles are separate fields with adjacent values, so each one must
     * be referenced by its own name; neither value can stand in for the other.
     */
    public static final int str_swat_agent_discovery_failed_subtitle_android = 2131887982;
    public static final int str_swat_agent_discovery_failed_subtitle_ios = 2131887983;
    public static final int str_swat_agent_discovery_failed_title = 2131887984;
    public static final int str_swat_agent_discovery_subtitle = 2131887985;
    public static final int str_swat_agent_discovery_title = 2131887986;
    public static final int str_swat_air4960_extender_connection_lamp_subtitle = 2131887987;
    public static final int str_swat_air4960_extender_connection_lamp_title = 2131887988;
    public static final int str_swat_air4960_extender_connection_wps_subtitle = 2131887989;
    public static final int str_swat_air4960_extender_connection_wps_subtitle_preactivation = 2131887990;
    public static final int str_swat_air4960_extender_connection_wps_title = 2131887991;
    public static final int str_swat_air4960_extender_connection_wps_title_preactivation = 2131887992;
    public static final int str_swat_air4960_extender_plug_in_subtitle = 2131887993;
    public static final int str_swat_air4960_extender_plug_in_title = 2131887994;
    public static final int str_swat_airties6e_connection_second_wps_subtitle = 2131887995;
    public static final int str_swat_airties6e_connection_second_wps_title = 2131887996;
    public static final int str_swat_airties6e_extender_connection_lamp_subtitle = 2131887997;
    public static final int str_swat_airties6e_extender_connection_lamp_title = 2131887998;
    public static final int str_swat_airties6e_extender_connection_wps_subtitle = 2131887999;
    public static final int str_swat_airties6e_extender_connection_wps_title = 2131888000;
    public static final int str_swat_airties6e_extender_plug_in_subtitle = 2131888001;
    public static final int str_swat_airties6e_extender_plug_in_title = 2131888002;
    public static final int str_swat_analysis_in_progress_extender_map_text = 2131888003;
    public static final int str_swat_cancel_pre_activation_need_help_button = 2131888004;
    public static final int str_swat_cancel_pre_activation_popup_subtitle = 2131888005;
    public static final int str_swat_cancel_pre_activation_popup_title = 2131888006;
    public static final int str_swat_card_dashboard_improvements = 2131888007;
    public static final int str_swat_choose_extender_subtitle = 2131888008;
    public static final int str_swat_connect_to_local_network_learn_more_button = 2131888009;
    public static final int str_swat_connect_to_local_network_subtitle = 2131888010;
    public static final int str_swat_connect_to_local_network_title = 2131888011;
    public static final int str_swat_dashboard_wifi_card_improvements = 2131888012;
    public static final int str_swat_extender_connection_lamp_button = 2131888013;
    public static final int str_swat_extender_connection_wps_button = 2131888014;
    public static final int str_swat_extender_discovery_success_title = 2131888015;
    public static final int str_swat_extender_installation_completed_lite_title = 2131888016;
    public static final int str_swat_extender_installation_completed_proceed_button = 2131888017;
    public static final int str_swat_extender_installation_success_go_to_dashboard = 2131888018;
    public static final int str_swat_extender_installation_success_no_exteder_top_button = 2131888019;
    public static final int str_swat_extender_installation_success_subtitle_more_extenders_ott = 2131888020;
    public static final int str_swat_extender_not_compatible_desc = 2131888021;
    public static final int str_swat_extender_not_compatible_title = 2131888022;
    public static final int str_swat_extender_plug_in_button = 2131888023;
    public static final int str_swat_extender_wifi_ssid_pwd_almost_done_last_popup_description = 2131888024;
    public static final int str_swat_extender_wifi_ssid_pwd_almost_done_last_popup_title = 2131888025;
    public static final int str_swat_extender_wifi_ssid_pwd_almost_done_vctitle = 2131888026;
    public static final int str_swat_genie_extender_plug_in_subtitle = 2131888027;
    public static final int str_swat_genie_extender_plug_in_title = 2131888028;
    public static final int str_swat_genie_gateway_connection_lamp_subtitle = 2131888029;
    public static final int str_swat_genie_gateway_connection_lamp_title = 2131888030;
    public static final int str_swat_genie_gateway_connection_wps_subtitle = 2131888031;
    public static final int str_swat_genie_manual_connection_extender_subtitle = 2131888032;
    public static final int str_swat_genie_manual_connection_extender_subtitle_preactivation = 2131888033;
    public static final int str_swat_genie_manual_connection_extender_title = 2131888034;
    public static final int str_swat_genie_manual_connection_extender_title_preactivation = 2131888035;
    public static final int str_swat_improvements_extender_map_text = 2131888036;
    public static final int str_swat_lite_edit_wifi_network_name = 2131888037;
    public static final int str_swat_lite_edit_wifi_network_name_placeholder = 2131888038;
    public static final int str_swat_lite_edit_wifi_password = 2131888039;
    public static final int str_swat_lite_edit_wifi_password_placeholder = 2131888040;
    public static final int str_swat_lite_wizard_almost_done_set_ssid_pwd_button_title = 2131888041;
    public static final int str_swat_lite_wizard_almost_done_subtitle = 2131888042;
    public static final int str_swat_lite_wizard_almost_done_title = 2131888043;
    public static final int str_swat_lite_wizard_edit_pwd_hint = 2131888044;
    public static final int str_swat_lite_wizard_edit_ssid_hint = 2131888045;
    public static final int str_swat_lite_wizard_edit_ssid_pwd_title = 2131888046;
    public static final int str_swat_manual_connection_router_subtitle_vox25 = 2131888047;
    public static final int str_swat_manual_connection_router_subtitle_vox25_preactivation = 2131888048;
    public static final int str_swat_master_extender = 2131888049;
    public static final int str_swat_merge_ssid_button_cancel = 2131888050;
    public static final int str_swat_merge_ssid_button_merge = 2131888051;
    public static final int str_swat_merge_ssid_discard_popup_negative_btn = 2131888052;
    public static final int str_swat_merge_ssid_discard_popup_positive_btn = 2131888053;
    public static final int str_swat_merge_ssid_discard_popup_subtitle = 2131888054;
    public static final int str_swat_merge_ssid_discard_popup_title = 2131888055;
    public static final int str_swat_merge_ssid_go_to_settings = 2131888056;
    public static final int str_swat_merge_ssid_go_to_settings_subtitle_01 = 2131888057;
    public static final int str_swat_merge_ssid_go_to_settings_subtitle_02 = 2131888058;
    public static final int str_swat_merge_ssid_go_to_settings_subtitle_03 = 2131888059;
    public static final int str_swat_merge_ssid_go_to_settings_title = 2131888060;
    public static final int str_swat_merge_ssid_in_webgui_popup_subtitle = 2131888061;
    public static final int str_swat_merge_ssid_in_webgui_popup_title = 2131888062;
    public static final int str_swat_merge_ssid_list_hint = 2131888063;
    public static final int str_swat_merge_ssid_list_title = 2131888064;
    public static final int str_swat_merge_ssid_subtitle = 2131888065;
    public static final int str_swat_merge_ssid_subtitle_change_wifi = 2131888066;
    public static final int str_swat_merge_ssid_title = 2131888067;
    public static final int str_swat_merge_ssid_toolbar_title = 2131888068;
    public static final int str_swat_merge_ssid_wrong_wifi_popup_during_merge_subtitle = 2131888069;
    public static final int str_swat_merge_ssid_wrong_wifi_popup_subtitle = 2131888070;
    public static final int str_swat_merge_ssid_wrong_wifi_popup_title = 2131888071;
    public static final int str_swat_merging_ssid_title = 2131888072;
    public static final int str_swat_not_locally_connected_popup_description = 2131888073;
    public static final int str_swat_not_locally_connected_popup_learn_more_button = 2131888074;
    public static final int str_swat_not_locally_connected_popup_title = 2131888075;
    public static final int str_swat_onboarding_error_popup_desc = 2131888076;
    public static final int str_swat_onboarding_error_popup_title = 2131888077;
    public static final int str_swat_pre_activation_authentication_failed_bullet_points = 2131888078;
    public static final int str_swat_pre_activation_authentication_failed_button = 2131888079;
    public static final int str_swat_pre_activation_authentication_failed_title = 2131888080;
    public static final int str_swat_pre_activation_completed_button = 2131888081;
    public static final int str_swat_pre_activation_completed_subtitle = 2131888082;
    public static final int str_swat_pre_activation_completed_title = 2131888083;
    public static final int str_swat_pre_activation_confirm_purchased_service_learn_more_button = 2131888084;
    public static final int str_swat_pre_activation_confirm_purchased_service_subtitle = 2131888085;
    public static final int str_swat_pre_activation_confirm_purchased_service_title = 2131888086;
    public static final int str_swat_pre_activation_failed_common_issue_button = 2131888087;
    /**
     * This block's suffixes run from 1 to 10, and no field here ends in _0, unlike the agent
     * discovery block above, which starts at _0. A lookup that builds names or offsets starting
     * from 0 finds nothing for this block. As elsewhere, _10 sorts between _1 and _2.
     */
    public static final int str_swat_pre_activation_failed_common_issue_desc_1 = 2131888088;
    public static final int str_swat_pre_activation_failed_common_issue_desc_10 = 2131888089;
    public static final int str_swat_pre_activation_failed_common_issue_desc_2 = 2131888090;
    public static final int str_swat_pre_activation_failed_common_issue_desc_3 = 2131888091;
    public static final int str_swat_pre_activation_failed_common_issue_desc_4 = 2131888092;
    public static final int str_swat_pre_activation_failed_common_issue_desc_5 = 2131888093;
    public static final int str_swat_pre_activation_failed_common_issue_desc_6 = 2131888094;
    public static final int str_swat_pre_activation_failed_common_issue_desc_7 = 2131888095;
    public static final int str_swat_pre_activation_failed_common_issue_desc_8 = 2131888096;
    public static final int str_swat_pre_activation_failed_common_issue_desc_9 = 2131888097;

    /*
     * Each field holds an Android resource id packed as 0xPPTTEEEE: a package byte, a type byte, then
     * a 16-bit entry index. Every field that has a value here shares the prefix 0x7f12, so only the
     * low 16 bits tell two entries apart. These are static final int fields set to constant
     * expressions, which makes them compile-time constants. Java copies such values into every class
     * that reads them, so a changed value here reaches a caller only when that caller is recompiled as
     * well.
     */

  /**
   * Worked example: 0x7f1207e2 splits into package 0x7f, type 0x12 and entry 0x07e2, which is
   * 2018. Down this file the ids rise by exactly one per field, in the same order as the names
   * sort as text. While that ordering holds, adding a name in the middle moves the id of every
   * later name. Treat these ids as values tied to one build, not as numbers to keep across builds.
   */
  public static final int str_swat_pre_activation_failed_common_issue_title_1 = 0x7f1207e2;

  /**
   * The _10 title sits between _1 and _2 because names sort as text, not as numbers. 0x7f1207e2 is
   * _1, 0x7f1207e3 is _10 and 0x7f1207e4 is _2. If code picks issue title n by adding an offset to
   * the _1 id, asking for the second title returns _10. The ten titles do fill ten consecutive
   * entries, 0x07e2 through 0x07eb, but in the order 1, 10, 2, 3 … 9.
   */
  public static final int str_swat_pre_activation_failed_common_issue_title_10 = 0x7f1207e3;

  public static final int str_swat_pre_activation_failed_common_issue_title_2 = 0x7f1207e4;

  public static final int str_swat_pre_activation_failed_common_issue_title_3 = 0x7f1207e5;

  public static final int str_swat_pre_activation_failed_common_issue_title_4 = 0x7f1207e6;

  public static final int str_swat_pre_activation_failed_common_issue_title_5 = 0x7f1207e7;

  public static final int str_swat_pre_activation_failed_common_issue_title_6 = 0x7f1207e8;

  public static final int str_swat_pre_activation_failed_common_issue_title_7 = 0x7f1207e9;

  public static final int str_swat_pre_activation_failed_common_issue_title_8 = 0x7f1207ea;

  /**
   * This title_9 closes the run at 0x7f1207eb. The next field, customer_care_button, follows at
   * 0x7f1207ec, so the titles are not followed by a spare slot for an eleventh.
   */
  public static final int str_swat_pre_activation_failed_common_issue_title_9 = 0x7f1207eb;

  public static final int str_swat_pre_activation_failed_customer_care_button = 0x7f1207ec;

  public static final int str_swat_pre_activation_failed_subtitle = 0x7f1207ed;

  public static final int str_swat_pre_activation_failed_title = 0x7f1207ee;

  public static final int str_swat_pre_activation_manual_authentication_button = 0x7f1207ef;

  public static final int str_swat_pre_activation_manual_authentication_subtitle = 0x7f1207f0;

  public static final int str_swat_pre_activation_manual_authentication_title = 0x7f1207f1;

  public static final int str_swat_pre_activation_tutorial_1_subtitle = 0x7f1207f2;

  public static final int str_swat_pre_activation_tutorial_1_title = 0x7f1207f3;

  public static final int str_swat_pre_activation_tutorial_2_subtitle = 0x7f1207f4;

  public static final int str_swat_pre_activation_tutorial_2_title = 0x7f1207f5;

  public static final int str_swat_pre_activation_tutorial_3_subtitle = 0x7f1207f6;

  public static final int str_swat_pre_activation_tutorial_3_title = 0x7f1207f7;

  public static final int str_swat_pre_activation_waiting_activation_subtitle = 0x7f1207f8;

  public static final int str_swat_pre_activation_waiting_activation_title = 0x7f1207f9;

  public static final int str_swat_pre_activation_waiting_authentication_subtitle = 0x7f1207fa;

  public static final int str_swat_pre_activation_waiting_authentication_title = 0x7f1207fb;

  public static final int str_swat_router_pairing_subtitle_vox25 = 0x7f1207fc;

  public static final int str_swat_sagemcom_extender_connection_lamp_subtitle = 0x7f1207fd;

  public static final int str_swat_sagemcom_extender_connection_lamp_title = 0x7f1207fe;

  public static final int str_swat_sagemcom_extender_connection_wps_subtitle = 0x7f1207ff;

  /**
   * Each _preactivation name sorts directly after its plain counterpart, so a pair sits one id
   * apart. For example, the wps subtitle is 0x7f1207ff and its _preactivation form is 0x7f120800.
   * The entry index carries from 0x07ff to 0x0800 with no gap, so a jump in the third hex digit
   * does not mark a new group.
   */
  public static final int str_swat_sagemcom_extender_connection_wps_subtitle_preactivation = 0x7f120800;

  public static final int str_swat_sagemcom_extender_connection_wps_title = 0x7f120801;

  public static final int str_swat_sagemcom_extender_connection_wps_title_preactivation = 0x7f120802;

  public static final int str_swat_sagemcom_extender_plug_in_subtitle = 0x7f120803;

  public static final int str_swat_sagemcom_extender_plug_in_title = 0x7f120804;

  public static final int str_swat_section_error_popup_desc = 0x7f120805;

  public static final int str_swat_section_error_popup_title = 0x7f120806;

  public static final int str_swat_select_extender_airties_card = 0x7f120807;

  public static final int str_swat_select_extender_button_text = 0x7f120808;

  public static final int str_swat_select_extender_genie_card = 0x7f120809;

  public static final int str_swat_select_extender_sagemcom_card = 0x7f12080a;

  public static final int str_swat_select_extender_title = 0x7f12080b;

  public static final int str_swat_ssid_merged_button = 0x7f12080c;

  public static final int str_swat_ssid_merged_show_credentials = 0x7f12080d;

  public static final int str_swat_ssid_merged_subtitle = 0x7f12080e;

  public static final int str_swat_ssid_merged_title = 0x7f12080f;

  public static final int str_swpp_discard_improvement_popup_first_button_title = 0x7f120810;

  public static final int str_swpp_discard_improvement_popup_message = 0x7f120811;

  public static final int str_swpp_discard_improvement_popup_second_button_title = 0x7f120812;

  public static final int str_swpp_discard_improvement_popup_title = 0x7f120813;

  public static final int str_swpp_not_locally_connected_popup_confirm_button_title = 0x7f120814;

  public static final int str_swpp_not_locally_connected_popup_second_button_title = 0x7f120815;

  public static final int str_template_creation_section_edit = 0x7f120816;

  public static final int str_template_creation_section_title = 0x7f120817;

  public static final int str_terms_and_conditions_app_button = 0x7f120818;

  public static final int str_terms_and_conditions_app_description = 0x7f120819;

  public static final int str_terms_and_conditions_app_link = 0x7f12081a;

  public static final int str_terms_and_conditions_app_popup_button = 0x7f12081b;

  public static final int str_terms_and_conditions_app_popup_description = 0x7f12081c;

  public static final int str_terms_and_conditions_app_popup_link = 0x7f12081d;

  public static final int str_terms_and_conditions_app_popup_title = 0x7f12081e;

  public static final int str_terms_and_conditions_app_title = 0x7f12081f;

  public static final int str_terms_and_conditions_app_union = 0x7f120820;

  public static final int str_terms_and_conditions_swat_button = 0x7f120821;

  public static final int str_terms_and_conditions_swat_description = 0x7f120822;

  public static final int str_terms_and_conditions_swat_link = 0x7f120823;

  public static final int str_terms_and_conditions_swat_popup_button = 0x7f120824;

  public static final int str_terms_and_conditions_swat_popup_description = 0x7f120825;

  public static final int str_terms_and_conditions_swat_popup_link = 0x7f120826;

  public static final int str_terms_and_conditions_swat_popup_title = 0x7f120827;

  public static final int str_terms_and_conditions_swat_title = 0x7f120828;

  public static final int str_terms_and_conditions_swat_union = 0x7f120829;

  public static final int str_terms_and_conditions_webview_title = 0x7f12082a;

  public static final int str_terms_and_privacy_app_popup_description = 0x7f12082b;

  public static final int str_terms_and_privacy_app_popup_title = 0x7f12082c;

  public static final int str_terms_and_privacy_swat_popup_description = 0x7f12082d;

  public static final int str_terms_and_privacy_swat_popup_title = 0x7f12082e;

  public static final int str_tobi_account_info_button = 0x7f12082f;

  public static final int str_tobi_chat_title = 0x7f120830;

  public static final int str_tobi_chat_whatsapp_button = 0x7f120831;

  public static final int str_tobi_chat_whatsapp_webview_title = 0x7f120832;

  public static final int str_tobi_diagnostic_button = 0x7f120833;

  public static final int str_tobi_diagnostic_section_title = 0x7f120834;

  public static final int str_tobi_diagnostic_subtitle = 0x7f120835;

  public static final int str_tobi_diagnostic_title = 0x7f120836;

  public static final int str_tobi_diagnostic_webview_title = 0x7f120837;

  public static final int str_tobi_discuss_button = 0x7f120838;

  public static final int str_tobi_discuss_webview_title = 0x7f120839;

  public static final int str_tobi_hotline_button = 0x7f12083a;

  public static final int str_tobi_hotline_title = 0x7f12083b;

  public static final int str_tobi_links_community_button = 0x7f12083c;

  public static final int str_tobi_links_community_webview_title = 0x7f12083d;

  public static final int str_tobi_links_faq_button = 0x7f12083e;

  public static final int str_tobi_links_faq_webview_title = 0x7f12083f;

  public static final int str_tobi_links_title = 0x7f120840;

  public static final int str_tobi_router_settings_button = 0x7f120841;

  public static final int str_tobi_router_settings_webview_title = 0x7f120842;

  public static final int str_tobi_subtitle = 0x7f120843;

  public static final int str_tobi_title = 0x7f120844;

  public static final int str_tobi_whatsapp_text_message = 0x7f120845;

  public static final int str_tobi_wifi_doctor_button = 0x7f120846;

  public static final int str_tobi_wifi_doctor_webview_title = 0x7f120847;

  public static final int str_toolbar_save_label = 0x7f120848;

  public static final int str_top_description_pairing_password_2_5_default_password = 0x7f120849;

  public static final int str_top_description_pairing_password_3_0 = 0x7f12084a;

  public static final int str_top_title_pairing_password_2_5 = 0x7f12084b;

  public static final int str_unpause_popup_botton = 0x7f12084c;

  public static final int str_unpause_popup_desc = 0x7f12084d;

  public static final int str_unpause_popup_title = 0x7f12084e;

  public static final int str_vfid_error_webpage_descr = 0x7f12084f;

  public static final int str_vfid_error_webpage_title = 0x7f120850;

  /**
   * The shorter name sorts first, so this field is 0x7f120851 and its _dsl form follows at
   * 0x7f120852. Each has its own id, and passing one where the other is meant selects a different
   * entry.
   */
  public static final int str_voxwifi6 = 0x7f120851;

  public static final int str_voxwifi6_dsl = 0x7f120852;

  public static final int str_webgui_webview_title = 0x7f120853;

  public static final int str_webview_error_page_back_button = 0x7f120854;

  public static final int str_wifi_dialog_invalid_password_wpa2_first_element_gigahub = 0x7f120855;

  public static final int str_wifi_dialog_invalid_password_wpa2_second_element_gigahub = 0x7f120856;

  public static final int str_wifi_guest_page_web_button = 0x7f120857;

  public static final int str_wifi_guest_page_web_manage_info_text = 0x7f120858;

  public static final int str_wifi_name_allowed_chars_de_docsis = 0x7f120859;

  public static final int str_wifi_name_allowed_chars_de_easybox = 0x7f12085a;

  public static final int str_wifi_name_max_size = 0x7f12085b;

  public static final int str_wifi_name_minimum_size = 0x7f12085c;

  public static final int str_wifi_name_minimum_size_single_char = 0x7f12085d;

  public static final int str_wifi_sec_unhandled = 0x7f12085e;

  public static final int str_wifi_section_advanced_information = 0x7f12085f;

  public static final int str_wifi_section_compatibility_mode_popup_title = 0x7f120860;

  public static final int str_wifi_section_disable_compatibility_mode_popup_desc = 0x7f120861;

  public static final int str_wifi_section_enable_compatibility_mode_popup_desc = 0x7f120862;

  /**
   * The frequency names order as _default, _default_2_4, _default_5, _default_and_premium, then
   * _premium. That gives 0x7f120863 through 0x7f120867, an order set by the names, not by band.
   */
  public static final int str_wifi_section_frequency_default = 0x7f120863;

  public static final int str_wifi_section_frequency_default_2_4 = 0x7f120864;

  public static final int str_wifi_section_frequency_default_5 = 0x7f120865;

  public static final int str_wifi_section_frequency_default_and_premium = 0x7f120866;

  public static final int str_wifi_section_frequency_premium = 0x7f120867;

  public static final int str_wifi_section_frequency_type_title = 0x7f120868;

  public static final int str_wifi_section_learn_compatibility_popup_desc = 0x7f120869;

  public static final int str_wifi_section_learn_compatibility_popup_title = 0x7f12086a;

  public static final int str_wizard_choose_connection_manual_input_descr = 0x7f12086b;

  public static final int str_wizard_choose_connection_manual_input_title = 0x7f12086c;

  public static final int str_wizard_choose_connection_ocr_descr = 0x7f12086d;

  public static final int str_wizard_choose_connection_ocr_title = 0x7f12086e;

  public static final int str_wizard_choose_connection_qrcode_descr = 0x7f12086f;

  public static final int str_wizard_choose_connection_qrcode_title = 0x7f120870;

  public static final int str_wizard_choose_connection_top_desc = 0x7f120871;

  public static final int str_wizard_choose_socket_main_title = 0x7f120872;

  public static final int str_wizard_connection_qrcode_toolbar = 0x7f120873;

  public static final int str_wizard_end_socket_setup_btn = 0x7f120874;

  public static final int str_wizard_germany_region_limited_germany_card_subtitle = 0x7f120875;

  public static final int str_wizard_germany_region_limited_germany_card_title = 0x7f120876;

  public static final int str_wizard_germany_region_rest_of_germany_card_title = 0x7f120877;

  public static final int str_wizard_germany_region_title = 0x7f120878;

  public static final int str_wizard_select_region_main_title = 0x7f120879;

  public static final int str_wizard_setup_cable_connections_docsis_31_socket_v1_unity_media = 0x7f12087a;

  public static final int str_wizard_setup_cable_connections_docsis_31_socket_v2_unity_media = 0x7f12087b;

  public static final int str_wizard_setup_cable_connections_easybox_805_1 = 0x7f12087c;

  public static final int str_wizard_setup_cable_connections_easybox_805_2 = 0x7f12087d;

  public static final int str_wizard_setup_cable_connections_gigahub_tch_1 = 0x7f12087e;

  public static final int str_wizard_setup_cable_connections_gigahub_tch_2 = 0x7f12087f;

  public static final int str_wizard_setup_cable_connections_gigahub_tch_3 = 0x7f120880;

  public static final int str_wizard_setup_cable_connections_gigahub_tch_4 = 0x7f120881;

  public static final int str_wizard_setup_cable_connections_vox30_wifi6_1 = 0x7f120882;

  public static final int str_wizard_setup_cable_connections_vox30_wifi6_2 = 0x7f120883;

  public static final int str_wizard_setup_cable_connections_vox30_wifi6_3 = 0x7f120884;

  public static final int str_wizard_setup_cable_connections_vox30_wifi6_4 = 0x7f120885;

  public static final int str_wizard_setup_connection_credential_toolbar = 0x7f120886;

  public static final int str_wizard_setup_connection_manual_bottom_label = 0x7f120887;

  public static final int str_wizard_setup_connection_manual_button = 0x7f120888;

  public static final int str_wizard_setup_connection_manual_desc = 0x7f120889;

  public static final int str_wizard_setup_connection_manual_title = 0x7f12088a;

  public static final int str_wizard_setup_connection_ocr_descr = 0x7f12088b;

  public static final int str_wizard_setup_connection_ocr_title = 0x7f12088c;

  public static final int str_wizard_setup_connection_qrcode_button = 0x7f12088d;

  public static final int str_wizard_setup_connection_qrcode_desc = 0x7f12088e;

  public static final int str_wizard_setup_connection_qrcode_title = 0x7f12088f;

  public static final int str_wizard_socket_setup_no_button = 0x7f120890;

  public static final int str_wizard_socket_setup_waiting_update_subtitle = 0x7f120891;

  public static final int str_wizard_socket_setup_waiting_update_title = 0x7f120892;

  public static final int str_wizard_socket_setup_yes_button = 0x7f120893;

  /**
   * The name ending wpa2_wpa3 sorts before wpa3 because '2' comes before '3'. Its id 0x7f120894 is
   * therefore one below the wpa3 id 0x7f120895.
   */
  public static final int str_wpa2_wpa3 = 0x7f120894;

  public static final int str_wpa3 = 0x7f120895;

  public static final int sunday = 2131888278;

  public static final int sunday_extended = 0x7f120897;

  public static final int super_wifi_2_4_label = 0x7f120898;

  public static final int super_wifi_5_label = 0x7f120899;

  public static final int super_wifi_6_label = 0x7f12089a;

  public static final int super_wifi_account_setup_activate_button = 0x7f12089b;

  public static final int super_wifi_account_setup_description = 0x7f12089c;

  public static final int super_wifi_account_setup_main_title = 0x7f12089d;

  public static final int super_wifi_account_setup_sign_in_button = 0x7f12089e;

  public static final int super_wifi_add_in_app_extender_popup_desc = 0x7f12089f;

  public static final int super_wifi_add_in_app_extender_popup_title = 0x7f1208a0;

  public static final int super_wifi_available = 2131888289;

  public static final int super_wifi_band_channel_label = 0x7f1208a2;

  public static final int super_wifi_claim_extender_popup_desc = 0x7f1208a3;

  public static final int super_wifi_claim_extender_popup_title = 0x7f1208a4;

  public static final int super_wifi_connection_quality = 0x7f1208a5;

  public static final int super_wifi_connection_quality_excellent = 0x7f1208a6;

  public static final int super_wifi_connection_quality_good = 0x7f1208a7;

  public static final int super_wifi_connection_quality_poor = 0x7f1208a8;

  public static final int super_wifi_delete_extender_button = 0x7f1208a9;

  public static final int super_wifi_delete_extender_popup_desc = 0x7f1208aa;

  public static final int super_wifi_delete_extender_popup_title = 0x7f1208ab;

  public static final int super_wifi_device_connection_quality_excellent_desc = 0x7f1208ac;

  public static final int super_wifi_device_connection_quality_good_desc = 0x7f1208ad;

  public static final int super_wifi_device_connection_quality_poor_desc = 0x7f1208ae;

  public static final int super_wifi_edit_extender_name_label = 0x7f1208af;

  public static final int super_wifi_edit_extender_title = 0x7f1208b0;

  public static final int super_wifi_email_sent_description = 0x7f1208b1;

  public static final int super_wifi_email_sent_open_email_button = 0x7f1208b2;

  public static final int super_wifi_email_sent_resend_email_button = 0x7f1208b3;

  public static final int super_wifi_email_sent_title = 0x7f1208b4;

  public static final int super_wifi_extender_connection_quality_excellent_desc = 0x7f1208b5;

  public static final int super_wifi_extender_connection_quality_good_desc = 0x7f1208b6;

  public static final int super_wifi_extender_connection_quality_poor_desc = 0x7f1208b7;

  public static final int super_wifi_extender_device_info_connected_since = 0x7f1208b8;

  public static final int super_wifi_extender_device_info_ethernet_mac = 0x7f1208b9;

  public static final int super_wifi_extender_edit_delete_error_popup_desc = 0x7f1208ba;

  public static final int super_wifi_extender_edit_delete_error_popup_title = 0x7f1208bb;

  /**
   * This name and the one on the next line are two separate fields with separate ids, 0x7f1208bc
   * and 0x7f1208bd. Moving a caller from one name to the other changes the id it passes.
   */
  public static final int super_wifi_extender_edit_rename_error_popup_des = 0x7f1208bc;

  public static final int super_wifi_extender_edit_rename_error_popup_desc = 0x7f1208bd;

  public static final int super_wifi_extender_edit_rename_error_popup_title = 0x7f1208be;

  public static final int super_wifi_extenders_chain_see_all = 0x7f1208bf;

  public static final int super_wifi_extenders_details_connected_device = 0x7f1208c0;

  public static final int super_wifi_extenders_details_device_information = 0x7f1208c1;

  public static final int super_wifi_firmware_update_continue_button = 0x7f1208c2;

  public static final int super_wifi_firmware_update_description = 0x7f1208c3;

  public static final int super_wifi_firmware_update_main_title = 0x7f1208c4;

  public static final int super_wifi_firmware_update_setup_bottom_description = 0x7f1208c5;

  public static final int super_wifi_firmware_update_setup_continue_button = 0x7f1208c6;

  public static final int super_wifi_firmware_update_setup_description = 0x7f1208c7;

  public static final int super_wifi_firmware_update_setup_main_title = 0x7f1208c8;

  /**
   * The firmware status names appear in text order: awaiting_reboot, downloaded, downloading,
   * error, rebooting, updated, updating. This is not the order a device moves through while
   * updating. Code that compares these ids to rank progress would get alphabetical order, not the
   * sequence of steps.
   */
  public static final int super_wifi_firmware_update_status_awaiting_reboot = 0x7f1208c9;

  public static final int super_wifi_firmware_update_status_downloaded = 0x7f1208ca;

  public static final int super_wifi_firmware_update_status_downloading = 0x7f1208cb;

  public static final int super_wifi_firmware_update_status_error = 0x7f1208cc;

  public static final int super_wifi_firmware_update_status_rebooting = 0x7f1208cd;

  public static final int super_wifi_firmware_update_status_updated = 0x7f1208ce;

  public static final int super_wifi_firmware_update_status_updating = 0x7f1208cf;

  public static final int super_wifi_generic_error_description = 0x7f1208d0;

  public static final int super_wifi_home_card_activate_label = 0x7f1208d1;

  public static final int super_wifi_home_card_description = 0x7f1208d2;

  public static final int super_wifi_home_card_main_title = 0x7f1208d3;

  public static final int super_wifi_onboarding_connect_ext_success_button = 0x7f1208d4;

  public static final int super_wifi_onboarding_connect_ext_success_title = 0x7f1208d5;

  public static final int super_wifi_onboarding_error_spread_extenders_continue_button = 0x7f1208d6;

  public static final int super_wifi_onboarding_error_spread_extenders_description = 0x7f1208d7;

  /**
   * The _failed list item sorts before _ok, giving 0x7f1208d8 and 0x7f1208d9. Ordering by id puts
   * the failed label first.
   */
  public static final int super_wifi_onboarding_error_spread_extenders_list_item_title_failed = 0x7f1208d8;

  public static final int super_wifi_onboarding_error_spread_extenders_list_item_title_ok = 0x7f1208d9;

  public static final int super_wifi_onboarding_error_spread_extenders_main_title = 0x7f1208da;

  public static final int super_wifi_onboarding_error_spread_extenders_scan_button = 0x7f1208db;

  public static final int super_wifi_onboarding_reconnect_me_button = 0x7f1208dc;

  public static final int super_wifi_onboarding_reconnect_me_description = 0x7f1208dd;

  public static final int super_wifi_onboarding_reconnect_me_main_title = 0x7f1208de;

  public static final int super_wifi_onboarding_reconnect_network_name_title = 0x7f1208df;

  public static final int super_wifi_onboarding_reconnect_network_password_title = 0x7f1208e0;

  public static final int super_wifi_onboarding_reconnect_others_button = 0x7f1208e1;

  public static final int super_wifi_onboarding_reconnect_others_description = 0x7f1208e2;

  public static final int super_wifi_onboarding_reconnect_others_main_title = 0x7f1208e3;

  public static final int super_wifi_onboarding_register_ext_error_description = 0x7f1208e4;

  public static final int super_wifi_onboarding_register_ext_error_title = 0x7f1208e5;

  public static final int super_wifi_onboarding_register_extenders_bottom_description = 0x7f1208e6;

  public static final int super_wifi_onboarding_register_extenders_description = 0x7f1208e7;

  public static final int super_wifi_onboarding_register_extenders_done_button = 0x7f1208e8;

  public static final int super_wifi_onboarding_register_extenders_list_item_title = 0x7f1208e9;

  public static final int super_wifi_onboarding_register_extenders_main_title = 0x7f1208ea;

  public static final int super_wifi_onboarding_register_extenders_scan_button = 0x7f1208eb;

  public static final int super_wifi_onboarding_register_serial_confirm_button = 0x7f1208ec;

  public static final int super_wifi_onboarding_register_serial_description = 0x7f1208ed;

  public static final int super_wifi_onboarding_register_serial_error = 0x7f1208ee;

  public static final int super_wifi_onboarding_register_serial_label = 0x7f1208ef;

  public static final int super_wifi_onboarding_register_serial_main_title = 0x7f1208f0;

  public static final int super_wifi_onboarding_setup_qrcode_bottom_description = 0x7f1208f1;

  public static final int super_wifi_onboarding_setup_qrcode_button = 0x7f1208f2;

  public static final int super_wifi_onboarding_setup_qrcode_description = 0x7f1208f3;

  public static final int super_wifi_onboarding_setup_qrcode_main_title = 0x7f1208f4;

  public static final int super_wifi_onboarding_spread_extenders_description = 0x7f1208f5;

  public static final int super_wifi_onboarding_spread_extenders_loading_description = 0x7f1208f6;

  public static final int super_wifi_onboarding_spread_extenders_main_title = 0x7f1208f7;

  public static final int super_wifi_onboarding_start_setup_button = 0x7f1208f8;

  public static final int super_wifi_onboarding_start_setup_description = 0x7f1208f9;

  public static final int super_wifi_onboarding_start_setup_username = 0x7f1208fa;

  /**
   * The three tutorial descriptions end in single digits, so here text order and numeric order
   * agree: 0x7f1208fb, 0x7f1208fc, 0x7f1208fd. A fourth entry named _10 would sort between _1 and
   * _2, as the issue titles above do.
   */
  public static final int super_wifi_onboarding_tutorial_description_1 = 0x7f1208fb;

  public static final int super_wifi_onboarding_tutorial_description_2 = 0x7f1208fc;

  /**
   * Last field: 0x7f1208fd, entry 0x08fd, which is 2301. From the first entry, 2018, that spans
   * 284 consecutive slots, the same as the number of fields declared in this class.
   */
  public static final int super_wifi_onboarding_tutorial_description_3 = 0x7f1208fd;
}
