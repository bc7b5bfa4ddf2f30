package belnetor.dma.models;

/**
 * Holds one int identifier per string entry. Every field is a compile-time constant, so javac
 * copies the number into each class that reads it. A changed value therefore reaches those classes
 * only after they are recompiled. Values strictly rise from top to bottom in the same order as the
 * field names sort, so no two fields share a value.
 */
public final class R$string {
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
}
