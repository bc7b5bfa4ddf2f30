package belnetor.dma.models;

/**
 * Each field holds an Android resource id packed as 0xPPTTEEEE: a package byte, a type byte, then
 * a 16-bit entry index. Every field that has a value here shares the prefix 0x7f12, so only the
 * low 16 bits tell two entries apart. These are static final int fields set to constant
 * expressions, which makes them compile-time constants. Java copies such values into every class
 * that reads them, so a changed value here reaches a caller only when that caller is recompiled as
 * well.
 */
public final class R$string {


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

  public static final int sunday;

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

  public static final int super_wifi_available;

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
