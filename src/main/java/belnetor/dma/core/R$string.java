/*
 * Holds int constants that stand for Android string resources, so that callers can pass a named
 * field to calls such as Context.getString or TextView.setText instead of a bare number. The class
 * has no methods and no state that changes: code reads a field, and the platform resource system
 * maps that value to the text for the current locale. Every field is static final with a literal
 * initializer, so the compiler copies the number into each class that reads it, and a changed
 * value takes effect there only after that class is recompiled. The values rise with the
 * character-code order of the names, not with declaration order, so one ID can't be found by
 * adding an offset to another.
 */
package belnetor.dma.core;

/**
 * The class is final and declares no constructor, so Java gives it an implicit public no-argument
 * constructor, but no instance has any use because every member is static. A Java identifier may
 * contain '$', so this is a top-level class whose simple name includes that character, and source
 * code must refer to it as R$string rather than as R.string. Values run from 2131886414 to
 * 2131888738, a span of 2324, well below Integer.MAX_VALUE (2147483647), so none of them is
 * negative and none overflows.
 */
public final class R$string {
    /**
     * The eight privacy-statement constants here run from 2131887792 to 2131887799 with no gap:
     * the app variants come before the swat ones because 'a' sorts before 's', and inside each
     * variant the order is link, popup_description, popup_link, popup_title.
     * str_privacy_statement_webview_title, declared much further down, carries 2131887800 and so
     * continues this same run.
     */
    public static final int str_privacy_statement_app_link = 2131887792;
    public static final int str_privacy_statement_app_popup_description = 2131887793;
    public static final int str_privacy_statement_app_popup_link = 2131887794;
    public static final int str_privacy_statement_app_popup_title = 2131887795;
    public static final int str_privacy_statement_swat_link = 2131887796;
    public static final int str_privacy_statement_swat_popup_description = 2131887797;
    public static final int str_privacy_statement_swat_popup_link = 2131887798;
    public static final int str_privacy_statement_swat_popup_title = 2131887799;
    /**
     * These two values (2131887865 and 2131887866) sit between str_share_credentials_premium_label
     * (2131887864) and str_speed_test_webview_title (2131887867), even though they are declared
     * far away from those fields. Where a field is declared in this class has no effect on its
     * value or on any lookup.
     */
    public static final int str_single_terms_or_privacy_app_popup_link = 2131887865;
    public static final int str_single_terms_or_privacy_swat_popup_link = 2131887866;
    /**
     * The passiveplus improvement strings take 2131887713 through 2131887722 in name order:
     * buy_extender, then check_issue_solved, then main_title, then router_repositioning. Each
     * with_tip form comes right after its plain form because the plain name is a prefix of it. For
     * example, router_repositioning_subtitle is 2131887719 and
     * router_repositioning_with_tip_subtitle is 2131887721.
     */
    public static final int str_passiveplus_improvement_buy_extender_with_tip_subtitle = 2131887713;
    public static final int str_passiveplus_improvement_buy_extender_with_tip_title = 2131887714;
    public static final int str_passiveplus_improvement_check_issue_solved_button = 2131887715;
    public static final int str_passiveplus_improvement_check_issue_solved_subtitle = 2131887716;
    public static final int str_passiveplus_improvement_check_issue_solved_title = 2131887717;
    public static final int str_passiveplus_improvement_main_title = 2131887718;
    public static final int str_passiveplus_improvement_router_repositioning_subtitle = 2131887719;
    public static final int str_passiveplus_improvement_router_repositioning_title = 2131887720;
    public static final int str_passiveplus_improvement_router_repositioning_with_tip_subtitle = 2131887721;
    public static final int str_passiveplus_improvement_router_repositioning_with_tip_title = 2131887722;
    /**
     * The six learn_more cells are consecutive, so here cell_1 + 5 happens to equal cell_6
     * (2131887723 + 5 = 2131887728). Nothing in the class keeps that true. The suffixes are single
     * digits, so name order and numeric order agree, but a seventh or tenth cell would not keep
     * that pattern, as the FAQ fields below show.
     */
    public static final int str_passiveplus_learn_more_cell_1 = 2131887723;
    public static final int str_passiveplus_learn_more_cell_2 = 2131887724;
    public static final int str_passiveplus_learn_more_cell_3 = 2131887725;
    public static final int str_passiveplus_learn_more_cell_4 = 2131887726;
    public static final int str_passiveplus_learn_more_cell_5 = 2131887727;
    public static final int str_passiveplus_learn_more_cell_6 = 2131887728;
    public static final int str_passiveplus_learn_more_description = 2131887729;
    public static final int str_passiveplus_learn_more_section_title = 2131887730;
    public static final int str_passiveplus_learn_more_title = 2131887731;
    /**
     * The three answer buttons are numbered by name (no 2131887732, try_later 2131887733, yes
     * 2131887734). A screen that lays the buttons out in yes/no order has to name each field; it
     * can't take them in value order.
     */
    public static final int str_passiveplus_router_moved_no_button = 2131887732;
    public static final int str_passiveplus_router_moved_try_later_button = 2131887733;
    public static final int str_passiveplus_router_moved_yes_button = 2131887734;
    /**
     * str_password_ascii_allowed_chars (2131887735) sorts after every str_passiveplus name because
     * 'i' sorts before 'w' at the sixth letter of "passi" against "passw". That places it between
     * the passiveplus block and str_pause_select_device_toolbar.
     */
    public static final int str_password_ascii_allowed_chars = 2131887735;
    public static final int str_pause_select_device_toolbar = 2131887736;
    /**
     * These are declared title, subtitle, button, but their values run the other way (button
     * 2131887737, subtitle 2131887738, title 2131887739), since "button" sorts before "subtitle"
     * and "subtitle" before "title". A caller that needs all three of a popup must reference each
     * one by name.
     */
    public static final int str_phoenix_lite_detecting_timeout_popup_title = 2131887739;
    public static final int str_phoenix_lite_detecting_timeout_popup_subtitle = 2131887738;
    public static final int str_phoenix_lite_detecting_timeout_popup_button = 2131887737;
    /**
     * Each question is declared next to its answer, but the values follow name order, where every
     * "a" name sorts before every "q" name and "10" sorts between "1" and "2". So q1 is
     * 2131887750, its answer a1 is 2131887740, and q1 + 1 gives q10 (2131887751), not q2
     * (2131887752). In the ten pairs shown, each question is exactly 10 above its answer, but code
     * that walks the FAQ should still list the pairs explicitly.
     */
    public static final int str_phoenix_lite_faq_q1 = 2131887750;
    public static final int str_phoenix_lite_faq_a1 = 2131887740;
    public static final int str_phoenix_lite_faq_q2 = 2131887752;
    public static final int str_phoenix_lite_faq_a2 = 2131887742;
    public static final int str_phoenix_lite_faq_q3 = 2131887753;
    public static final int str_phoenix_lite_faq_a3 = 2131887743;
    public static final int str_phoenix_lite_faq_q4 = 2131887754;
    public static final int str_phoenix_lite_faq_a4 = 2131887744;
    public static final int str_phoenix_lite_faq_q5 = 2131887755;
    public static final int str_phoenix_lite_faq_a5 = 2131887745;
    public static final int str_phoenix_lite_faq_q6 = 2131887756;
    public static final int str_phoenix_lite_faq_a6 = 2131887746;
    public static final int str_phoenix_lite_faq_q7 = 2131887757;
    public static final int str_phoenix_lite_faq_a7 = 2131887747;
    public static final int str_phoenix_lite_faq_q8 = 2131887758;
    public static final int str_phoenix_lite_faq_a8 = 2131887748;
    public static final int str_phoenix_lite_faq_q9 = 2131887759;
    public static final int str_phoenix_lite_faq_a9 = 2131887749;
    /**
     * The tenth pair is declared last, yet its values (q10 2131887751, a10 2131887741) fall
     * between those of pair 1 and pair 2. Putting these fields in an array in declaration order
     * gives FAQ order, while sorting them by value would put item 10 second.
     */
    public static final int str_phoenix_lite_faq_q10 = 2131887751;
    public static final int str_phoenix_lite_faq_a10 = 2131887741;
    /**
     * The master-extender strings are consecutive from 2131887760 to 2131887769. connect_to_router
     * comes first and selection_toolbar_title last, in name order, whatever order the setup
     * screens use.
     */
    public static final int str_phoenix_lite_master_extender_connect_to_router = 2131887760;
    public static final int str_phoenix_lite_master_extender_hw_tutorial_confirm_button = 2131887761;
    public static final int str_phoenix_lite_master_extender_hw_tutorial_proceed_button = 2131887762;
    public static final int str_phoenix_lite_master_extender_hw_tutorial_toolbar_title = 2131887763;
    public static final int str_phoenix_lite_master_extender_led_blinking = 2131887764;
    public static final int str_phoenix_lite_master_extender_pairing_subtitle = 2131887765;
    public static final int str_phoenix_lite_master_extender_power_connect = 2131887766;
    public static final int str_phoenix_lite_master_extender_press_on_off_button = 2131887767;
    public static final int str_phoenix_lite_master_extender_selection_cant_find_extender_button = 2131887768;
    public static final int str_phoenix_lite_master_extender_selection_toolbar_title = 2131887769;
    /**
     * The title is declared first but has the highest value of the three (2131887772), after
     * description (2131887770) and more_info (2131887771). This is the same name-order effect as
     * in the timeout popup above.
     */
    public static final int str_phoenix_lite_no_wifi_found_popup_title = 2131887772;
    public static final int str_phoenix_lite_no_wifi_found_popup_description = 2131887770;
    public static final int str_phoenix_lite_no_wifi_found_popup_more_info = 2131887771;
    /**
     * In each title/desc pair the desc value is one lower than the title value (for example
     * 2131887773 and 2131887774), because "desc" sorts before "title". The three pairs then follow
     * one another by their middle word: no_routers_extenders, then swat_extenders, then
     * vodafone_router.
     */
    public static final int str_phoenix_lite_onboarding_info_no_routers_extenders_title = 2131887774;
    public static final int str_phoenix_lite_onboarding_info_no_routers_extenders_desc = 2131887773;
    public static final int str_phoenix_lite_onboarding_info_swat_extenders_title = 2131887776;
    public static final int str_phoenix_lite_onboarding_info_swat_extenders_desc = 2131887775;
    public static final int str_phoenix_lite_onboarding_info_vodafone_router_title = 2131887778;
    public static final int str_phoenix_lite_onboarding_info_vodafone_router_desc = 2131887777;
    /**
     * These fields fill 2131887779 to 2131887788 in three runs:
     * start_master_extender_installation, super_wifi_integrated_activation and
     * super_wifi_ott_activation. "integrated" sorts before "ott", so the integrated strings get
     * the lower numbers. Only the start and ott runs have a dont_have_extender_button.
     */
    public static final int str_phoenix_lite_start_master_extender_installation_confirm_button = 2131887779;
    public static final int str_phoenix_lite_start_master_extender_installation_dont_have_extender_button = 2131887780;
    public static final int str_phoenix_lite_start_master_extender_installation_title = 2131887781;
    public static final int str_phoenix_lite_super_wifi_integrated_activation_continue_button = 2131887782;
    public static final int str_phoenix_lite_super_wifi_integrated_activation_description = 2131887783;
    public static final int str_phoenix_lite_super_wifi_integrated_activation_title = 2131887784;
    public static final int str_phoenix_lite_super_wifi_ott_activation_continue_button = 2131887785;
    public static final int str_phoenix_lite_super_wifi_ott_activation_description = 2131887786;
    public static final int str_phoenix_lite_super_wifi_ott_activation_dont_have_extender_button = 2131887787;
    public static final int str_phoenix_lite_super_wifi_ott_activation_title = 2131887788;
    /**
     * str_phoenix_lite_swat_activated_subtitle_no_extenders (2131887789) sorts after every
     * super_wifi name because "sw" sorts after "su". Within waiting_detecting_swat, subtitle
     * (2131887790) comes before title (2131887791).
     */
    public static final int str_phoenix_lite_swat_activated_subtitle_no_extenders = 2131887789;
    public static final int str_phoenix_lite_waiting_detecting_swat_subtitle = 2131887790;
    public static final int str_phoenix_lite_waiting_detecting_swat_title = 2131887791;
    public static final int str_privacy_statement_webview_title = 2131887800;
    /**
     * The six QR-code scanning strings run from 2131887801 to 2131887806. The label, the three
     * popup messages and the two buttons are all separate resources, so each error case can have
     * its own text.
     */
    public static final int str_qrcode_scanning_bottom_label = 2131887801;
    public static final int str_qrcode_scanning_popup_generic_error = 2131887802;
    public static final int str_qrcode_scanning_popup_info = 2131887803;
    public static final int str_qrcode_scanning_popup_wrong_qrcode_error = 2131887804;
    public static final int str_qrcode_scanning_try_again_button = 2131887805;
    public static final int str_qrcode_scanning_use_manual_input_button = 2131887806;
    /**
     * str_real_time_string_update_app_will_close_message (2131887807) comes before the
     * str_rechtliches fields because "rea" sorts before "rec". Its partner message,
     * str_secure_flag_app_will_close_message, has an unrelated value (2131887843).
     */
    public static final int str_real_time_string_update_app_will_close_message = 2131887807;
    /**
     * In this run, str_rechtliches_section_title (2131887813) comes after
     * str_rechtliches_section_terms_and_conditions_title (2131887812). Both names start with
     * "section_t", and then "e" sorts before "i". The webview title for the impressum comes right
     * after the impressum cell title because it extends that name.
     */
    public static final int str_rechtliches_section_impressum_title = 2131887808;
    public static final int str_rechtliches_section_impressum_webview_title = 2131887809;
    public static final int str_rechtliches_section_navbar_title = 2131887810;
    public static final int str_rechtliches_section_privacy_title = 2131887811;
    public static final int str_rechtliches_section_terms_and_conditions_title = 2131887812;
    public static final int str_rechtliches_section_title = 2131887813;
    /**
     * The remote-access strings come in activation/deactivation pairs, 2131887814 through
     * 2131887824. The activation form always comes first because "a" sorts before "d". The error
     * popup's desc (2131887821) is one below its title (2131887822).
     */
    public static final int str_remote_access_cell_title_delay_to_activation = 2131887814;
    public static final int str_remote_access_cell_title_delay_to_deactivation = 2131887815;
    public static final int str_remote_access_cell_title_feature_will_expire = 2131887816;
    public static final int str_remote_access_cell_title_users_activation = 2131887817;
    public static final int str_remote_access_cell_title_users_deactivation = 2131887818;
    public static final int str_remote_access_confirm_button_activation = 2131887819;
    public static final int str_remote_access_confirm_button_deactivation = 2131887820;
    public static final int str_remote_access_error_popup_desc = 2131887821;
    public static final int str_remote_access_error_popup_title = 2131887822;
    public static final int str_remote_access_title_activation = 2131887823;
    public static final int str_remote_access_title_deactivation = 2131887824;
    public static final int str_rename_extender_save_button = 2131887825;
    /**
     * str_router_details_information_ipv6_address (2131887826) sorts before the firmware strings
     * because "d" sorts before "f". Of the four firmware strings, the toolbar title (2131887830)
     * is highest since "toolbar" sorts after "title".
     */
    public static final int str_router_details_information_ipv6_address = 2131887826;
    public static final int str_router_firmware_update_button = 2131887827;
    public static final int str_router_firmware_update_description = 2131887828;
    public static final int str_router_firmware_update_title = 2131887829;
    public static final int str_router_firmware_update_toolbar_title = 2131887830;
    /**
     * The repositioning tips take 2131887831 to 2131887838, each subtitle just before its title.
     * main_title (2131887838) comes last after continue_button and finding_location because "m"
     * sorts after both "c" and "f".
     */
    public static final int str_router_repositioning_avoid_metals_subtitle = 2131887831;
    public static final int str_router_repositioning_avoid_metals_title = 2131887832;
    public static final int str_router_repositioning_avoid_obstructions_subtitle = 2131887833;
    public static final int str_router_repositioning_avoid_obstructions_title = 2131887834;
    public static final int str_router_repositioning_continue_button = 2131887835;
    public static final int str_router_repositioning_finding_location_subtitle = 2131887836;
    public static final int str_router_repositioning_finding_location_title = 2131887837;
    public static final int str_router_repositioning_main_title = 2131887838;
    /**
     * The values climb one at a time from 2131887839 to 2131887845 across unrelated names
     * (unpair_all popup, safe_network, scheduled, secure_flag, security_flag, select).
     * str_secure_flag (2131887843) comes before str_security_flag (2131887844) because "secure"
     * sorts before "securi".
     */
    public static final int str_router_settings_unpair_all_popup_descr = 2131887839;
    public static final int str_router_settings_unpair_all_popup_title = 2131887840;
    public static final int str_safe_network_webview_title = 2131887841;
    public static final int str_scheduled = 2131887842;
    public static final int str_secure_flag_app_will_close_message = 2131887843;
    public static final int str_security_flag = 2131887844;
    public static final int str_select = 2131887845;
    /**
     * str_select (2131887845) sorts just before str_select_cable_connection_card_1 (2131887846)
     * because a name that is a prefix of another sorts first. The four cards are consecutive, and
     * the section title (2131887850) follows them.
     */
    public static final int str_select_cable_connection_card_1 = 2131887846;
    public static final int str_select_cable_connection_card_2 = 2131887847;
    public static final int str_select_cable_connection_card_3 = 2131887848;
    public static final int str_select_cable_connection_card_4 = 2131887849;
    public static final int str_select_cable_connection_title = 2131887850;
    /**
     * The plain guest description (2131887852) comes just before its no_first_access variant
     * (2131887853) by the prefix rule. The dialog title (2131887854) and the info string
     * (2131887855) follow.
     */
    public static final int str_set_in_web_view_dialog_description_guest = 2131887852;
    public static final int str_set_in_web_view_dialog_description_guest_no_first_access = 2131887853;
    public static final int str_set_in_web_view_dialog_title_guest = 2131887854;
    public static final int str_set_in_web_view_info_guest = 2131887855;
    /**
     * The settings strings run from 2131887856 to 2131887860. str_settings sorts after
     * str_set_in_web_view because at the seventh character "t" sorts after "_".
     */
    public static final int str_settings_data_gathering_desc = 2131887856;
    public static final int str_settings_my_extenders = 2131887857;
    public static final int str_settings_my_extenders_item_subtitle_master = 2131887858;
    public static final int str_settings_privacy_statement = 2131887859;
    public static final int str_settings_terms_and_conditions = 2131887860;
    /**
     * The share-credential labels show character-code order clearly: default_2_4_label is
     * 2131887861, default_5_label is 2131887862 and default_label is 2131887863. Digits sort
     * before lowercase letters, so both band-specific labels come before the plain default, and
     * premium_label (2131887864) comes last.
     */
    public static final int str_share_credentials_default_2_4_label = 2131887861;
    public static final int str_share_credentials_default_5_label = 2131887862;
    public static final int str_share_credentials_default_label = 2131887863;
    public static final int str_share_credentials_premium_label = 2131887864;
    /**
     * str_speed_test_webview_title (2131887867) comes before str_speedtest_ftth_warning_message
     * (2131887868) because the character after "speed" is "_" in one and "t" in the other, and "_"
     * has the lower code.
     */
    public static final int str_speed_test_webview_title = 2131887867;
    public static final int str_speedtest_ftth_warning_message = 2131887868;
    /**
     * The two onboarding cell titles are activationcode (2131887869) and registeredcontract
     * (2131887870). They are compared by their whole suffix, so "a" sorts before "r".
     */
    public static final int str_start_onboarding_cell_title_activationcode = 2131887869;
    public static final int str_start_onboarding_cell_title_registeredcontract = 2131887870;
    /**
     * All start_pairing subtitles (2131887871 to 2131887878) come before all titles (2131887881 to
     * 2131887888), with the timer labels in between. Each subtitle is therefore 10 below the title
     * of the same case; for example, generic_error is 2131887871 against 2131887881. The name
     * spelling timout is part of the identifier and must be used exactly as written.
     */
    public static final int str_start_pairing_subtitle_generic_error = 2131887871;
    public static final int str_start_pairing_subtitle_others_faster = 2131887872;
    public static final int str_start_pairing_subtitle_timout_2_5 = 2131887873;
    public static final int str_start_pairing_subtitle_timout_3_0 = 2131887874;
    public static final int str_start_pairing_subtitle_too_many_devices = 2131887875;
    public static final int str_start_pairing_subtitle_wps_button_2_5 = 2131887876;
    public static final int str_start_pairing_subtitle_wps_button_3_0 = 2131887877;
    public static final int str_start_pairing_subtitle_wrong_psw = 2131887878;
    /**
     * The two timer labels, minutes (2131887879) and seconds (2131887880), fall between the
     * subtitle and title groups because "timer" sorts after "subtitle" and before "title".
     */
    public static final int str_start_pairing_timer_minutes_label = 2131887879;
    public static final int str_start_pairing_timer_seconds_label = 2131887880;
    public static final int str_start_pairing_title_generic_error = 2131887881;
    public static final int str_start_pairing_title_others_faster = 2131887882;
    /**
     * The 2_5 and 3_0 suffixes give separate title and subtitle resources for the timeout and
     * WPS-button cases, so the screen has to pick the pair for its case. 2_5 always sorts first,
     * for example title_timout_2_5 is 2131887883 and title_timout_3_0 is 2131887884.
     */
    public static final int str_start_pairing_title_timout_2_5 = 2131887883;
    public static final int str_start_pairing_title_timout_3_0 = 2131887884;
    public static final int str_start_pairing_title_too_many_devices = 2131887885;
    public static final int str_start_pairing_title_wps_button_2_5 = 2131887886;
    public static final int str_start_pairing_title_wps_button_3_0 = 2131887887;
    public static final int str_start_pairing_title_wrong_psw = 2131887888;
    public static final int str_start_pairing_toolbar_title = 2131887889;
    /**
     * The four swat onboarding cell titles are consecutive (2131887890 to 2131887893), ordered
     * closetoyourrouter, extender, pushwps, routerconnected by their suffixes.
     */
    public static final int str_start_swat_onboarding_cell_title_closetoyourrouter = 2131887890;
    public static final int str_start_swat_onboarding_cell_title_extender = 2131887891;
    public static final int str_start_swat_onboarding_cell_title_pushwps = 2131887892;
    public static final int str_start_swat_onboarding_cell_title_routerconnected = 2131887893;
    /**
     * A single run of values, 2131887894 to 2131887901, covers service state, strong-password
     * dialog, app-update suggestion and super_wifi timeout. Each dialog's description or subtitle
     * is one below its title.
     */
    public static final int str_state_service_active_fwa = 2131887894;
    public static final int str_strong_password_dialog_description = 2131887895;
    public static final int str_strong_password_dialog_title = 2131887896;
    public static final int str_suggest_app_update_subtitle = 2131887897;
    public static final int str_suggest_app_update_title = 2131887898;
    public static final int str_super_wifi_timeout_refresh_button = 2131887899;
    public static final int str_super_wifi_timeout_subtitle = 2131887900;
    public static final int str_super_wifi_timeout_title = 2131887901;
    /**
     * Answers and questions are numbered by name, so answer10 (2131887903) and answer11
     * (2131887904) sit between answer1 (2131887902) and answer2 (2131887905). In the eleven pairs
     * shown, each questionN is 11 above answerN; for example, question1 is 2131887913 and answer1
     * is 2131887902. Code that matches questions to answers should name them in pairs rather than
     * rely on that gap.
     */
    public static final int str_superwifi_faq_answer1 = 2131887902;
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
    /**
     * str_sw_not_locally_connected_popup_confirm_button_title (2131887924) comes before every
     * str_swat name because "sw_" sorts before "swa", as "_" has a lower code than "a".
     */
    public static final int str_sw_not_locally_connected_popup_confirm_button_title = 2131887924;
    public static final int str_swat_activation_success_title = 2131887925;
    /**
     * The str_swat_active strings fill 2131887926 to 2131887958 in name order. cancel_improvement,
     * extender_details, extender_moved and extender_turn_off come before have_moved, improve_card
     * and the improvement strings.
     */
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
    /**
     * Inside the extender strings the order is position_tips_button (2131887947), then
     * repositioning_no_tip_subtitle, repositioning_no_tip_title, repositioning_subtitle,
     * repositioning_tip_title and repositioning_title (2131887952). After "repositioning_" the
     * next letters n, n, s, ti and tit decide the order, so the tip and no-tip variants don't sit
     * side by side.
     */
    public static final int str_swat_active_improvement_extender_position_tips_button = 2131887947;
    public static final int str_swat_active_improvement_extender_repositioning_no_tip_subtitle = 2131887948;
    public static final int str_swat_active_improvement_extender_repositioning_no_tip_title = 2131887949;
    public static final int str_swat_active_improvement_extender_repositioning_subtitle = 2131887950;
    public static final int str_swat_active_improvement_extender_repositioning_tip_title = 2131887951;
    public static final int str_swat_active_improvement_extender_repositioning_title = 2131887952;
    public static final int str_swat_active_improvement_main_title = 2131887953;
    /**
     * The improvements dialog's top_button (2131887957) comes after its title (2131887956) because
     * "ti" sorts before "to", so the two buttons are split by desc and title. The page title
     * (2131887958) closes the swat_active block.
     */
    public static final int str_swat_active_improvements_dialog_bottom_button = 2131887954;
    public static final int str_swat_active_improvements_dialog_desc = 2131887955;
    public static final int str_swat_active_improvements_dialog_title = 2131887956;
    public static final int str_swat_active_improvements_dialog_top_button = 2131887957;
    public static final int str_swat_active_improvements_page_title = 2131887958;
    /**
     * The common_issue_button (2131887959) comes first, then eleven desc_N and eleven title_N
     * values. As with the FAQs, desc_10 (2131887962) sits between desc_1 and desc_2, and each
     * title_N is 11 above its desc_N; for example, title_0 is 2131887971 and desc_0 is 2131887960.
     * An index-based lookup for 0 to 10 needs an explicit array in numeric-suffix order.
     */
    public static final int str_swat_agent_discovery_common_issue_button = 2131887959;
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
     * The failed subtitle has separate android (2131887982) and ios (2131887983) resources, so a
     * platform-specific text can be picked. All discovery_failed names come before
     * discovery_subtitle and discovery_title because "f" sorts before "s" and "t".
     */
    public static final int str_swat_agent_discovery_failed_subtitle_android = 2131887982;
    public static final int str_swat_agent_discovery_failed_subtitle_ios = 2131887983;
    public static final int str_swat_agent_discovery_failed_title = 2131887984;
    public static final int str_swat_agent_discovery_subtitle = 2131887985;
    public static final int str_swat_agent_discovery_title = 2131887986;
    /**
     * The five air4960 strings are consecutive. wps_subtitle (2131887989) and
     * wps_subtitle_preactivation (2131887990) sit side by side by the prefix rule, and wps_title
     * (2131887991) follows them.
     */
    public static final int str_swat_air4960_extender_connection_lamp_subtitle = 2131887987;
    public static final int str_swat_air4960_extender_connection_lamp_title = 2131887988;
    public static final int str_swat_air4960_extender_connection_wps_subtitle = 2131887989;
    public static final int str_swat_air4960_extender_connection_wps_subtitle_preactivation = 2131887990;
    public static final int str_swat_air4960_extender_connection_wps_title = 2131887991;

    /*
     * String resource ID constants.
     */
    public static final int faq_section_app_description = 2131886414;
    public static final int faq_section_app_title = 2131886425;
    /**
     * In the faq_section fields each topic's description is lower than its title, and the topics
     * follow name order from app to troubleshooting. faq_section_title (2131886472) comes between
     * the superwifi and top entries because "t" follows "s" and "itle" sorts before "op".
     */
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
     * The weekday constants are spread across the class, for example friday 2131886572, monday
     * 2131886778 and tuesday 2131888479, which differ by 1701. They can't be stepped through by
     * arithmetic. Because they are compile-time constants they can appear as switch case labels or
     * in a lookup table keyed by day.
     */
    public static final int friday = 2131886572;
    /**
     * The speed-test card labels, in value order, are more_then_three_days_ago, three_days_ago,
     * today, two_days_ago and yesterday. That is alphabetical, not a time scale, so code that
     * picks a label from an elapsed-day count has to map each range to its field.
     */
    public static final int home_section_speed_test_card_more_then_three_days_ago = 2131886639;
    public static final int home_section_speed_test_card_three_days_ago = 2131886644;
    public static final int home_section_speed_test_card_today = 2131886645;
    public static final int home_section_speed_test_card_two_days_ago = 2131886646;
    public static final int home_section_speed_test_card_yesterday = 2131886647;
    /**
     * The four incoming-call notification strings are consecutive (2131886696 to 2131886699):
     * answer_button, body, decline_button, title.
     */
    public static final int incoming_call_notification_answer_button = 2131886696;
    public static final int incoming_call_notification_body = 2131886697;
    public static final int incoming_call_notification_decline_button = 2131886698;
    public static final int incoming_call_notification_title = 2131886699;
    public static final int monday = 2131886778;
    
    /**
     * open_password_level_information (2131886899) belongs with the wep, wpa and wpa2
     * password-level strings at the end of the class, but its value is far lower because "open"
     * sorts well before "wep".
     */
    public static final int open_password_level_information = 2131886899;
    
    public static final int saturday = 2131887021;
    
    /**
     * The plain callforwarding_error_msg (2131887062) and its title (2131887063) come after
     * callforwarding_and_voicemail_error_msg (2131887061) because "and" sorts before "error". Each
     * message is one below its _title variant.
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
    /**
     * The three greetings are numbered afternoon (2131887359), evening (2131887360), morning
     * (2131887361), which is alphabetical rather than time-of-day order. Picking a greeting from
     * the clock has to name each field directly.
     */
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
     * The home-section status strings come in subtitle/title pairs, each subtitle one below its
     * title. For example, app_cant_connect_to_router_subtitle is 2131887376 and its title is
     * 2131887377.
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
     * The swat terms fields follow the same pattern as the app ones, and in every pair shown the
     * swat value is 9 higher. For example, str_terms_and_conditions_app_union is 2131888160 and
     * str_terms_and_conditions_swat_union is 2131888169. Only the app and swat names tie them
     * together, so each pair still has to be referenced by name.
     */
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
    /**
     * The combined terms-and-privacy popups are consecutive (2131888171 to 2131888174), with the
     * app variant before the swat variant and description before title within each.
     */
    public static final int str_terms_and_privacy_app_popup_description = 2131888171;
    public static final int str_terms_and_privacy_app_popup_title = 2131888172;
    public static final int str_terms_and_privacy_swat_popup_description = 2131888173;
    public static final int str_terms_and_privacy_swat_popup_title = 2131888174;
    public static final int str_wifi_sec_unhandled = 2131888222;
    /**
     * str_wpa2_wpa3 (2131888276) comes before str_wpa3 (2131888277) because the character after
     * "wpa" is "2" in one and "3" in the other. The security-type labels are therefore not in
     * protocol-strength order.
     */
    public static final int str_wpa2_wpa3 = 2131888276;
    public static final int str_wpa3 = 2131888277;
    public static final int sunday = 2131888278;
    public static final int thursday = 2131888475;
    public static final int tuesday = 2131888479;
    /**
     * The voice_services strings run from 2131888587 to 2131888594. voicemail (2131888595) follows
     * them because "voice_" sorts before "voicem", and the voiceservices popup strings (2131888596
     * to 2131888598) come after because "voicem" sorts before "voices".
     */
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
    /**
     * wednesday (2131888600) and wednesday_extended (2131888601) are next to each other by the
     * prefix rule. The long form is a separate resource, so code must choose which one to show.
     */
    public static final int wednesday = 2131888600;
    public static final int wednesday_extended = 2131888601;
    public static final int wifi_channels_select_auto_button = 2131888603;
    /**
     * The invalid-network-name strings are first_element, second_element, second_element_gigahub,
     * subtitle and third_element (2131888605 to 2131888609). In value order, subtitle falls
     * between the second and third parts of the message, so the parts have to be put together by
     * name.
     */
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
    /**
     * The field names use Ghz in one and GHz in the other, and Java identifiers are
     * case-sensitive, so each field must be referenced with its exact capitalization.
     */
    public static final int wifi_doctor_add_2_4Ghz_profile = 2131888616;
    public static final int wifi_doctor_add_5GHz_profile = 2131888617;
    public static final int wifi_doctor_confine_station_to_2_4GHz = 2131888618;
    public static final int wifi_doctor_confine_station_to_5GHz = 2131888619;
    /**
     * The fifteen device-type labels are consecutive, from camera (2131888620) to wifi_speaker
     * (2131888634), in alphabetical order. unknown and other are ordinary entries in the middle of
     * the run, not at either end.
     */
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
    /**
     * The strength labels are numbered bad (2131888648), best, good, worst (2131888651), which is
     * alphabetical, not a scale of quality. A signal level has to be mapped to a field by explicit
     * cases, not by an offset from bad.
     */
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
    /**
     * wifi_section__disable_split_wifi_popup_desc (2131888659) comes first in the wifi_section run
     * because the second "_" sorts before any letter. The name has to be written with the double
     * underscore as it stands.
     */
    public static final int wifi_section__disable_split_wifi_popup_desc = 2131888659;
    public static final int wifi_section_advanced_settings = 2131888660;
    public static final int wifi_section_change_protection_edit_password_title = 2131888661;
    /**
     * channel_2_4_title (2131888662) and channel_5_title (2131888663) come before channel_auto
     * (2131888664) because digits sort before letters.
     */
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
    /**
     * The turn-off strings (2131888685 to 2131888688) come before the turn-on dialog strings
     * (2131888689 and 2131888690) because "f" sorts before "n". unhide_network_popup_desc
     * (2131888691) is separate from the hide_network strings.
     */
    public static final int wifi_section_turn_off_wifi_desc = 2131888685;
    public static final int wifi_section_turn_off_wifi_dialog_desc = 2131888686;
    public static final int wifi_section_turn_off_wifi_dialog_title = 2131888687;
    public static final int wifi_section_turn_off_wifi_title = 2131888688;
    public static final int wifi_section_turn_on_wifi_dialog_desc = 2131888689;
    public static final int wifi_section_turn_on_wifi_dialog_title = 2131888690;
    public static final int wifi_section_unhide_network_popup_desc = 2131888691;
    public static final int wizard_choose_connection_wps = 2131888692;
    
    /**
     * wizard_choose_cpe_connections_title (2131888693) follows wizard_choose_connection_wps
     * (2131888692) because "co" sorts before "cp". The choose_router strings then run from
     * 2131888694 to 2131888698.
     */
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
     * The DOCSIS 3.1 strings are consecutive from 2131888705 to 2131888713. Each socket_v3 and
     * socket_v4 variant with horizon or white_ring comes right after its plain form by the prefix
     * rule.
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
    /**
     * The vox25 and vox30 cable steps come in separate runs (2131888715 to 2131888718 and
     * 2131888719 to 2131888723). Only vox30 has the extra uk_2_5 entry, which comes after
     * vox30_phone.
     */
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
     * Of the password-level strings, wep_password_level_information is 2131888602, just after
     * wednesday_extended. The other three follow wizard_wps_stop as wpa2 (2131888735), wpa
     * (2131888736) and wpa_wpa2 (2131888737), because "2" sorts before "_". A lookup by security
     * type must name each field.
     */
    public static final int wep_password_level_information = 2131888602;
    public static final int wpa2_password_level_information = 2131888735;
    public static final int wpa_password_level_information = 2131888736;
    public static final int wpa_wpa2_password_level_information = 2131888737;
    /**
     * wps_countdown_sec holds 2131888738, the largest value in this class, because "wps" sorts
     * after "wpa".
     */
    public static final int wps_countdown_sec = 2131888738;
}
