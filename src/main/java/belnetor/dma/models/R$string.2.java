package belnetor.dma.models;

/**
 * Each field is the identifier of an Android string resource, not the text itself. Code passes it
 * to Resources.getString or to a view's setText to get the localized string. Every initialized
 * field is a static final int with a constant value, so the compiler copies the number into each
 * class that reads it. A changed value therefore reaches callers only after they are rebuilt as
 * well.
 */
public final class R$string {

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
    public static final int saturday;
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
    public static final int state_service_active_adsl;
    public static final int state_service_active_cable;
    public static final int state_service_active_eth;
    public static final int state_service_active_fttc;
    public static final int state_service_active_ftth;
    public static final int state_service_active_vdsl;
    public static final int state_service_active_vik;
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
}
