package belnetor.dma.core;

/**
 * String resource ID constants.
 */
public final class R$string {
    /**
     * Each value is a compile-time constant, so javac copies it into every class that reads it. If
     * a value changes here and those classes are not recompiled, they keep the old ID. The values
     * must match the string table packaged with the app, because Resources.getString throws
     * Resources.NotFoundException for an ID it has no entry for. All values share the 0x7F12
     * prefix: 2131886414 is 0x7F12014E, that is 0x7F000000 + 0x120000 + 0x14E (334). In this class
     * the values rise with the field names sorted by character code, so '_' sorts before letters
     * and digits sort before '_'. For example, wifi_section__disable_split_wifi_popup_desc
     * (2131888659) comes before wifi_section_advanced_settings (2131888660), and
     * wpa2_password_level_information (2131888735) comes before wpa_password_level_information
     * (2131888736).
     */
    public static final int faq_section_app_description = 2131886414;
    public static final int faq_section_app_title = 2131886425;
    public static final int faq_section_broadbandBackup_description = 2131886433;
    public static final int faq_section_broadbandBackup_title = 2131886441;
    public static final int faq_section_setup_description = 2131886449;
    public static final int faq_section_setup_title = 2131886453;
    public static final int faq_section_station_description = 2131886461;
    public static final int faq_section_station_title = 2131886469;
    public static final int faq_section_superwifi_description = 2131886470;
    public static final int faq_section_superwifi_title = 2131886471;
    public static final int faq_section_title = 2131886472;
    public static final int faq_section_top_description = 2131886473;
    public static final int faq_section_troubleshooting_description = 2131886484;
    public static final int faq_section_troubleshooting_title = 2131886495;
    /**
     * Weekday IDs follow name order, not calendar order: friday is 2131886572, monday 2131886778
     * and sunday 2131888278. A day index must be mapped to its constant explicitly, because adding
     * an offset to monday lands on unrelated strings.
     */
    public static final int friday = 2131886572;
    /**
     * The same holds for these age labels. Sorted by value they run more_then_three_days_ago,
     * three_days_ago, today, two_days_ago, yesterday. Picking one by elapsed days therefore needs
     * an explicit mapping, not arithmetic from today.
     */
    public static final int home_section_speed_test_card_more_then_three_days_ago = 2131886639;
    public static final int home_section_speed_test_card_three_days_ago = 2131886644;
    public static final int home_section_speed_test_card_today = 2131886645;
    public static final int home_section_speed_test_card_two_days_ago = 2131886646;
    public static final int home_section_speed_test_card_yesterday = 2131886647;
    public static final int incoming_call_notification_answer_button = 2131886696;
    public static final int incoming_call_notification_body = 2131886697;
    public static final int incoming_call_notification_decline_button = 2131886698;
    public static final int incoming_call_notification_title = 2131886699;
    public static final int monday = 2131886778;
    
    public static final int open_password_level_information = 2131886899;
    
    public static final int saturday = 2131887021;
    
    /**
     * Only the single-service errors have a _title constant. The combined call forwarding and
     * voicemail message has no title in this class.
     */
    public static final int set_voice_services_callforwarding_and_voicemail_error_msg = 2131887061;
    public static final int set_voice_services_callforwarding_error_msg = 2131887062;
    public static final int set_voice_services_callforwarding_error_msg_title = 2131887063;
    public static final int set_voice_services_callwaiting_error_msg = 2131887064;
    public static final int set_voice_services_callwaiting_error_msg_title = 2131887065;
    public static final int set_voice_services_voicemail_error_msg = 2131887066;
    public static final int set_voice_services_voicemail_error_msg_title = 2131887067;
    
    public static final int show_credentials_share_ssid_name = 2131887104;
    public static final int show_credentials_share_ssid_psw = 2131887105;
    public static final int str_api_fatal_error_needs_onboarding_dashboard_subtitle = 2131887146;
    public static final int str_api_fatal_error_needs_onboarding_dashboard_title = 2131887147;
    public static final int str_faq_section_gigahub_description = 2131887283;
    public static final int str_faq_section_gigahub_title = 2131887284;
    public static final int str_faq_section_power4G_description = 2131887285;
    public static final int str_faq_section_power4G_title = 2131887286;
    public static final int str_good_afternoon = 2131887359;
    public static final int str_good_evening = 2131887360;
    public static final int str_good_morning = 2131887361;
    /**
     * Each _subtitle constant here sits one below its _title constant, for example 2131887376 and
     * 2131887377. That gap follows from name order, not from any pairing rule, so look up both by
     * name.
     */
    public static final int str_home_section_app_cant_connect_to_router_subtitle = 2131887376;
    public static final int str_home_section_app_cant_connect_to_router_title = 2131887377;
    public static final int str_home_section_app_cant_connect_to_router_with_no_remote_access_subtitle = 2131887378;
    public static final int str_home_section_app_cant_connect_to_router_with_no_remote_access_title = 2131887379;
    public static final int str_home_section_backend_ko_subtitle = 2131887380;
    public static final int str_home_section_backend_ko_title = 2131887381;
    public static final int str_home_section_connected_and_online_but_no_sip_subtitle = 2131887382;
    public static final int str_home_section_connected_and_online_but_no_sip_title = 2131887383;
    public static final int str_home_section_connected_and_online_subtitle = 2131887384;
    public static final int str_home_section_connected_and_online_title = 2131887385;
    public static final int str_home_section_connected_but_vox_has_no_internet_subtitle = 2131887386;
    public static final int str_home_section_connected_but_vox_has_no_internet_title = 2131887387;
    public static final int str_home_section_no_internet_connection_on_the_phone_subtitle = 2131887390;
    public static final int str_home_section_no_internet_connection_on_the_phone_title = 2131887391;
    /**
     * Legal strings come in parallel app and swat sets with matching suffixes. The distance
     * between matching IDs is not fixed: the privacy _link pair is 4 apart (2131887792,
     * 2131887796) and the terms _link pair is 9 apart (2131888154, 2131888163). Code that switches
     * between the sets has to name each constant.
     */
    public static final int str_privacy_statement_app_link = 2131887792;
    public static final int str_privacy_statement_app_popup_description = 2131887793;
    public static final int str_privacy_statement_app_popup_link = 2131887794;
    public static final int str_privacy_statement_app_popup_title = 2131887795;
    public static final int str_privacy_statement_swat_link = 2131887796;
    public static final int str_privacy_statement_swat_popup_description = 2131887797;
    public static final int str_privacy_statement_swat_popup_link = 2131887798;
    public static final int str_privacy_statement_swat_popup_title = 2131887799;
    public static final int str_single_terms_or_privacy_app_popup_link = 2131887865;
    public static final int str_single_terms_or_privacy_swat_popup_link = 2131887866;
    public static final int str_terms_and_conditions_app_description = 2131888153;
    public static final int str_terms_and_conditions_app_link = 2131888154;
    public static final int str_terms_and_conditions_app_popup_description = 2131888156;
    public static final int str_terms_and_conditions_app_popup_link = 2131888157;
    public static final int str_terms_and_conditions_app_popup_title = 2131888158;
    public static final int str_terms_and_conditions_app_union = 2131888160;
    public static final int str_terms_and_conditions_swat_description = 2131888162;
    public static final int str_terms_and_conditions_swat_link = 2131888163;
    public static final int str_terms_and_conditions_swat_popup_description = 2131888165;
    public static final int str_terms_and_conditions_swat_popup_link = 2131888166;
    public static final int str_terms_and_conditions_swat_popup_title = 2131888167;
    public static final int str_terms_and_conditions_swat_union = 2131888169;
    public static final int str_terms_and_privacy_app_popup_description = 2131888171;
    public static final int str_terms_and_privacy_app_popup_title = 2131888172;
    public static final int str_terms_and_privacy_swat_popup_description = 2131888173;
    public static final int str_terms_and_privacy_swat_popup_title = 2131888174;
    public static final int str_wifi_sec_unhandled = 2131888222;
    public static final int str_wpa2_wpa3 = 2131888276;
    public static final int str_wpa3 = 2131888277;
    public static final int sunday = 2131888278;
    public static final int thursday = 2131888475;
    public static final int tuesday = 2131888479;
    public static final int voice_services_forward_to_label = 2131888587;
    public static final int voice_services_line_name_title = 2131888588;
    public static final int voice_services_number_title = 2131888589;
    public static final int voice_services_show_id_description = 2131888590;
    public static final int voice_services_show_id_title = 2131888591;
    public static final int voice_services_sms_description = 2131888592;
    public static final int voice_services_sms_title = 2131888593;
    public static final int voice_services_voicemail_title = 2131888594;
    public static final int voicemail = 2131888595;
    public static final int voiceservices_set_as_default_from_list_popup_call = 2131888596;
    public static final int voiceservices_set_as_default_from_list_popup_desc = 2131888597;
    public static final int voiceservices_set_as_default_from_list_popup_title = 2131888598;
    public static final int warning = 2131888599;
    public static final int wednesday = 2131888600;
    /**
     * This is the only extended weekday form here; every other day has just the plain constant.
     */
    public static final int wednesday_extended = 2131888601;
    public static final int wifi_channels_select_auto_button = 2131888603;
    public static final int wifi_dialog_invalid_network_name = 2131888604;
    public static final int wifi_dialog_invalid_network_name_first_element = 2131888605;
    public static final int wifi_dialog_invalid_network_name_second_element = 2131888606;
    public static final int wifi_dialog_invalid_network_name_second_element_gigahub = 2131888607;
    public static final int wifi_dialog_invalid_network_name_subtitle = 2131888608;
    public static final int wifi_dialog_invalid_network_name_third_element = 2131888609;
    public static final int wifi_dialog_invalid_password = 2131888610;
    public static final int wifi_dialog_invalid_password_subtitle = 2131888611;
    public static final int wifi_dialog_invalid_password_wep_first_element = 2131888612;
    public static final int wifi_dialog_invalid_password_wep_second_element = 2131888613;
    public static final int wifi_dialog_invalid_password_wpa2_first_element = 2131888614;
    public static final int wifi_dialog_invalid_password_wpa2_second_element = 2131888615;
    public static final int wifi_doctor_add_2_4Ghz_profile = 2131888616;
    public static final int wifi_doctor_add_5GHz_profile = 2131888617;
    public static final int wifi_doctor_confine_station_to_2_4GHz = 2131888618;
    public static final int wifi_doctor_confine_station_to_5GHz = 2131888619;
    public static final int wifi_doctor_device_type_camera = 2131888620;
    public static final int wifi_doctor_device_type_extender = 2131888621;
    public static final int wifi_doctor_device_type_game_console = 2131888622;
    public static final int wifi_doctor_device_type_iot_device = 2131888623;
    public static final int wifi_doctor_device_type_laptop = 2131888624;
    public static final int wifi_doctor_device_type_mobile = 2131888625;
    public static final int wifi_doctor_device_type_other = 2131888626;
    public static final int wifi_doctor_device_type_phoneline = 2131888627;
    public static final int wifi_doctor_device_type_tablet = 2131888628;
    public static final int wifi_doctor_device_type_tv = 2131888629;
    public static final int wifi_doctor_device_type_unknown = 2131888630;
    public static final int wifi_doctor_device_type_usb = 2131888631;
    public static final int wifi_doctor_device_type_voice_assistant = 2131888632;
    public static final int wifi_doctor_device_type_wearable = 2131888633;
    public static final int wifi_doctor_device_type_wifi_speaker = 2131888634;
    public static final int wifi_doctor_generic_error_msg = 2131888635;
    public static final int wifi_doctor_header = 2131888636;
    public static final int wifi_doctor_home_more_tips = 2131888637;
    public static final int wifi_doctor_home_tip_prefix = 2131888638;
    public static final int wifi_doctor_label = 2131888639;
    public static final int wifi_doctor_move_station = 2131888640;
    public static final int wifi_doctor_move_station_description = 2131888641;
    public static final int wifi_doctor_no_tips_bottom_text = 2131888642;
    public static final int wifi_doctor_refresh_top_text = 2131888643;
    public static final int wifi_doctor_status_improved_message = 2131888644;
    public static final int wifi_doctor_status_initial_message = 2131888645;
    public static final int wifi_doctor_status_not_improved_message = 2131888646;
    public static final int wifi_doctor_status_optimal_message = 2131888647;
    public static final int wifi_doctor_strength_bad = 2131888648;
    public static final int wifi_doctor_strength_best = 2131888649;
    public static final int wifi_doctor_strength_good = 2131888650;
    public static final int wifi_doctor_strength_worst = 2131888651;
    public static final int wifi_doctor_tips_text = 2131888652;
    public static final int wifi_doctor_tips_title = 2131888653;
    public static final int wifi_doctor_use_wired_connections = 2131888654;
    public static final int wifi_expired = 2131888655;
    public static final int wifi_schedule_delete_popup_description = 2131888656;
    public static final int wifi_schedule_delete_popup_title = 2131888657;
    public static final int wifi_schedule_generic_error_message_popup_desc = 2131888658;
    public static final int wifi_section__disable_split_wifi_popup_desc = 2131888659;
    public static final int wifi_section_advanced_settings = 2131888660;
    public static final int wifi_section_change_protection_edit_password_title = 2131888661;
    public static final int wifi_section_channel_2_4_title = 2131888662;
    public static final int wifi_section_channel_5_title = 2131888663;
    public static final int wifi_section_channel_auto = 2131888664;
    public static final int wifi_section_channel_channel = 2131888665;
    public static final int wifi_section_channel_free = 2131888666;
    public static final int wifi_section_channel_manual = 2131888667;
    public static final int wifi_section_channel_popup_text = 2131888668;
    public static final int wifi_section_choose_channel = 2131888669;
    public static final int wifi_section_general_title = 2131888670;
    public static final int wifi_section_hide_network_desc = 2131888671;
    public static final int wifi_section_hide_network_popup_desc = 2131888672;
    public static final int wifi_section_hide_network_title = 2131888673;
    public static final int wifi_section_main_wifi_title = 2131888674;
    public static final int wifi_section_open_wifi_text = 2131888675;
    public static final int wifi_section_open_wifi_title = 2131888676;
    public static final int wifi_section_performance_title = 2131888677;
    public static final int wifi_section_security_title = 2131888678;
    public static final int wifi_section_security_type_title = 2131888679;
    public static final int wifi_section_show_credentials = 2131888680;
    public static final int wifi_section_split_wifi_desc = 2131888681;
    public static final int wifi_section_split_wifi_popup_desc = 2131888682;
    public static final int wifi_section_split_wifi_title = 2131888683;
    public static final int wifi_section_super_wifi_title = 2131888684;
    public static final int wifi_section_turn_off_wifi_desc = 2131888685;
    public static final int wifi_section_turn_off_wifi_dialog_desc = 2131888686;
    public static final int wifi_section_turn_off_wifi_dialog_title = 2131888687;
    public static final int wifi_section_turn_off_wifi_title = 2131888688;
    public static final int wifi_section_turn_on_wifi_dialog_desc = 2131888689;
    public static final int wifi_section_turn_on_wifi_dialog_title = 2131888690;
    public static final int wifi_section_unhide_network_popup_desc = 2131888691;
    public static final int wizard_choose_connection_wps = 2131888692;
    
    public static final int wizard_choose_cpe_connections_title = 2131888693;
    public static final int wizard_choose_router_main_desc = 2131888694;
    public static final int wizard_choose_router_main_title = 2131888695;
    public static final int wizard_choose_router_not_in_list = 2131888696;
    public static final int wizard_choose_router_title_1 = 2131888697;
    public static final int wizard_choose_router_title_2 = 2131888698;
    public static final int wizard_connection_wps_dec_dev_name = 2131888699;
    public static final int wizard_connection_wps_desc = 2131888700;
    public static final int wizard_connection_wps_desc_failed = 2131888701;
    public static final int wizard_connection_wps_desc_success = 2131888702;
    public static final int wizard_connection_wps_title = 2131888703;
    public static final int wizard_select_router_main_title = 2131888704;
    /**
     * The socket variants differ only by suffix, and their IDs run consecutively from 2131888707
     * to 2131888713 purely by name order. Code that chooses one should reference the constant
     * directly rather than count from the first.
     */
    public static final int wizard_setup_cable_connections_docsis_31_1 = 2131888705;
    public static final int wizard_setup_cable_connections_docsis_31_2 = 2131888706;
    public static final int wizard_setup_cable_connections_docsis_31_socket_v1 = 2131888707;
    public static final int wizard_setup_cable_connections_docsis_31_socket_v2 = 2131888708;
    public static final int wizard_setup_cable_connections_docsis_31_socket_v3 = 2131888709;
    public static final int wizard_setup_cable_connections_docsis_31_socket_v3_horizon = 2131888710;
    public static final int wizard_setup_cable_connections_docsis_31_socket_v3_white_ring = 2131888711;
    public static final int wizard_setup_cable_connections_docsis_31_socket_v4 = 2131888712;
    public static final int wizard_setup_cable_connections_docsis_31_socket_v4_horizon = 2131888713;
    public static final int wizard_setup_cable_connections_main_title = 2131888714;
    public static final int wizard_setup_cable_connections_vox25_1 = 2131888715;
    public static final int wizard_setup_cable_connections_vox25_2 = 2131888716;
    public static final int wizard_setup_cable_connections_vox25_3 = 2131888717;
    public static final int wizard_setup_cable_connections_vox25_phone = 2131888718;
    public static final int wizard_setup_cable_connections_vox30_1 = 2131888719;
    public static final int wizard_setup_cable_connections_vox30_2 = 2131888720;
    public static final int wizard_setup_cable_connections_vox30_3 = 2131888721;
    public static final int wizard_setup_cable_connections_vox30_phone = 2131888722;
    public static final int wizard_setup_cable_connections_vox30_uk_2_5 = 2131888723;
    public static final int wizard_setup_connection_manual = 2131888724;
    public static final int wizard_setup_connection_wps = 2131888725;
    public static final int wizard_setup_connection_wps_desc = 2131888726;
    public static final int wizard_setup_wait_connection = 2131888727;
    public static final int wizard_single_router_label = 2131888728;
    public static final int wizard_single_router_not_listed_button = 2131888729;
    public static final int wizard_start_hardware_setup_label = 2131888730;
    public static final int wizard_start_hardware_setup_navbar = 2131888731;
    public static final int wizard_start_hardware_setup_no_button = 2131888732;
    public static final int wizard_start_hardware_setup_yes_button = 2131888733;
    public static final int wizard_wps_stop = 2131888734;
    
    /**
     * This field is listed out of place, but its value 2131888602 falls between wednesday_extended
     * (2131888601) and wifi_channels_select_auto_button (2131888603), in line with its name. A
     * field's position in the file has no effect on its value.
     */
    public static final int wep_password_level_information = 2131888602;
    public static final int wpa2_password_level_information = 2131888735;
    public static final int wpa_password_level_information = 2131888736;
    public static final int wpa_wpa2_password_level_information = 2131888737;
    public static final int wps_countdown_sec = 2131888738;
}
