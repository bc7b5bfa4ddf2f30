package belnetor.dma.models;

import androidx.annotation.StringRes;

public final class R$string {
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

}
