package belnetor.dma.models;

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
    public static final int contacts_edit_landline_number;
    public static final int contacts_detail_delete_contact = 2131886217;
    public static final int custom_dialog_cancel = 2131886240;
    public static final int delete_contact_popup_title = 2131886253;
    public static final int delete_contact_popup_desc = 2131886252;
    public static final int delete = 2131886251;
    public static final int contacts_edit_mobile_number;
    public static final int contacts_edit_company;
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
    public static final int contacts_favorites;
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
}
