/*
 * Gives each drawable-resource name a fixed int ID as a public static final field, so code can
 * pass a named constant wherever a drawable ID is expected. The class holds no methods or state.
 * All values are distinct, so any of them can serve together as case labels in one switch
 * statement. Values rise with declaration order except for the last field, and they are not
 * contiguous across the class.
 */
package belnetor.dma.core;

public final class R$drawable {
    /**
     * From here through bf_ic_close the IDs run without a gap, one per field: 83 fields cover
     * 2131230752 to 2131230834, since 2131230834 minus 2131230752 is 82, plus one for the first.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230752;
    public static final int abc_action_bar_item_background_material = 2131230753;
    public static final int abc_btn_borderless_material = 2131230754;
    public static final int abc_btn_check_material = 2131230755;
    public static final int abc_btn_check_material_anim = 2131230756;
    /**
     * Numeric suffixes in names are not offsets: the _000 field is 2131230757 and the _015 field
     * is 2131230758, so within this run the IDs step by one whatever the suffix reads.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230757;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230758;
    public static final int abc_btn_colored_material = 2131230759;
    public static final int abc_btn_default_mtrl_shape = 2131230760;
    public static final int abc_btn_radio_material = 2131230761;
    public static final int abc_btn_radio_material_anim = 2131230762;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230763;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230764;
    /**
     * The same holds for _00001 and _00012: 2131230765 and 2131230766, one apart although the
     * suffixes differ by eleven.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230765;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230766;
    public static final int abc_cab_background_internal_bg = 2131230767;
    public static final int abc_cab_background_top_material = 2131230768;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230769;
    public static final int abc_control_background_material = 2131230770;
    public static final int abc_dialog_material_background = 2131230771;
    public static final int abc_edit_text_material = 2131230772;
    public static final int abc_ic_ab_back_material = 2131230773;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230774;
    public static final int abc_ic_clear_material = 2131230775;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230776;
    public static final int abc_ic_go_search_api_material = 2131230777;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230778;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230779;
    public static final int abc_ic_menu_overflow_material = 2131230780;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230781;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230782;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230783;
    public static final int abc_ic_search_api_material = 2131230784;
    public static final int abc_ic_voice_search_api_material = 2131230785;
    public static final int abc_item_background_holo_dark = 2131230786;
    public static final int abc_item_background_holo_light = 2131230787;
    public static final int abc_list_divider_material = 2131230788;
    public static final int abc_list_divider_mtrl_alpha = 2131230789;
    public static final int abc_list_focused_holo = 2131230790;
    public static final int abc_list_longpressed_holo = 2131230791;
    public static final int abc_list_pressed_holo_dark = 2131230792;
    public static final int abc_list_pressed_holo_light = 2131230793;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230794;
    public static final int abc_list_selector_background_transition_holo_light = 2131230795;
    public static final int abc_list_selector_disabled_holo_dark = 2131230796;
    public static final int abc_list_selector_disabled_holo_light = 2131230797;
    public static final int abc_list_selector_holo_dark = 2131230798;
    public static final int abc_list_selector_holo_light = 2131230799;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230800;
    public static final int abc_popup_background_mtrl_mult = 2131230801;
    public static final int abc_ratingbar_indicator_material = 2131230802;
    public static final int abc_ratingbar_material = 2131230803;
    public static final int abc_ratingbar_small_material = 2131230804;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230805;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230806;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230807;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230808;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230809;
    public static final int abc_seekbar_thumb_material = 2131230810;
    public static final int abc_seekbar_tick_mark_material = 2131230811;
    public static final int abc_seekbar_track_material = 2131230812;
    public static final int abc_spinner_mtrl_am_alpha = 2131230813;
    public static final int abc_spinner_textfield_background_material = 2131230814;
    public static final int abc_star_black_48dp = 2131230815;
    public static final int abc_star_half_black_48dp = 2131230816;
    public static final int abc_switch_thumb_material = 2131230817;
    public static final int abc_switch_track_mtrl_alpha = 2131230818;
    public static final int abc_tab_indicator_material = 2131230819;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230820;
    public static final int abc_text_cursor_material = 2131230821;
    public static final int abc_text_select_handle_left_mtrl = 2131230822;
    public static final int abc_text_select_handle_middle_mtrl = 2131230823;
    public static final int abc_text_select_handle_right_mtrl = 2131230824;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230825;
    public static final int abc_textfield_default_mtrl_alpha = 2131230826;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230827;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230828;
    public static final int abc_textfield_search_material = 2131230829;
    /**
     * Like every field here, this initializer is a constant expression, so a caller's compiled
     * code holds 2131230830 itself rather than a read of this field; editing the value without
     * rebuilding callers leaves them on the old number.
     */
    public static final int abc_vector_test = 2131230830;
    public static final int avd_hide_password = 2131230831;
    public static final int avd_show_password = 2131230832;
    public static final int bf_bugfender_logo = 2131230833;
    public static final int bf_ic_close = 2131230834;
    /**
     * A gap opens here: bf_ic_close above is 2131230834 and this field is 2131230840, six apart,
     * so adding an offset to a neighbour's ID can yield a number that no field in this class
     * declares.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230840;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230841;
    public static final int btn_checkbox_unchecked_mtrl = 2131230842;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230843;
    public static final int btn_radio_off_mtrl = 2131230844;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230845;
    public static final int btn_radio_on_mtrl = 2131230846;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230847;
    /**
     * This field and the eighteen below it form another unbroken run, 2131230858 to 2131230876.
     */
    public static final int common_full_open_on_phone = 2131230858;
    public static final int common_google_signin_btn_icon_dark = 2131230859;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230860;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230861;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230862;
    public static final int common_google_signin_btn_icon_disabled = 2131230863;
    public static final int common_google_signin_btn_icon_light = 2131230864;
    public static final int common_google_signin_btn_icon_light_focused = 2131230865;
    public static final int common_google_signin_btn_icon_light_normal = 2131230866;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230867;
    public static final int common_google_signin_btn_text_dark = 2131230868;
    public static final int common_google_signin_btn_text_dark_focused = 2131230869;
    public static final int common_google_signin_btn_text_dark_normal = 2131230870;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230871;
    public static final int common_google_signin_btn_text_disabled = 2131230872;
    public static final int common_google_signin_btn_text_light = 2131230873;
    public static final int common_google_signin_btn_text_light_focused = 2131230874;
    public static final int common_google_signin_btn_text_light_normal = 2131230875;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230876;
    /**
     * Five IDs follow, 2131230881 to 2131230885, again one apart.
     */
    public static final int design_fab_background = 2131230881;
    public static final int design_ic_visibility = 2131230882;
    public static final int design_ic_visibility_off = 2131230883;
    public static final int design_password_eye = 2131230884;
    public static final int design_snackbar_background = 2131230885;
    /**
     * These two sit at 2131230926 and 2131230927, 41 past the run that ended at 2131230885.
     */
    public static final int googleg_disabled_color_18 = 2131230926;
    public static final int googleg_standard_color_18 = 2131230927;
    /**
     * Adjacent fields can lie far apart: ic_clock_black_24dp is 2131230955 and the next field is
     * 2131231038, 83 higher.
     */
    public static final int ic_clock_black_24dp = 2131230955;
    public static final int ic_keyboard_black_24dp = 2131231038;
    /**
     * Two short runs follow: 2131231045 to 2131231047, then 2131231067 to 2131231070.
     */
    public static final int ic_m3_chip_check = 2131231045;
    public static final int ic_m3_chip_checked_circle = 2131231046;
    public static final int ic_m3_chip_close = 2131231047;
    public static final int ic_mtrl_checked_circle = 2131231067;
    public static final int ic_mtrl_chip_checked_black = 2131231068;
    public static final int ic_mtrl_chip_checked_circle = 2131231069;
    public static final int ic_mtrl_chip_close_circle = 2131231070;
    /**
     * The jump from 2131231070 to 2131231220 is where ic_notification_icon, at 2131231081, falls
     * by value; it is declared last instead, and only its value, not its position, matters to a
     * caller.
     */
    public static final int m3_appbar_background = 2131231220;
    public static final int m3_popupmenu_background_overlay = 2131231221;
    public static final int m3_radiobutton_ripple = 2131231222;
    public static final int m3_selection_control_ripple = 2131231223;
    public static final int m3_tabs_background = 2131231224;
    public static final int m3_tabs_line_indicator = 2131231225;
    public static final int m3_tabs_rounded_line_indicator = 2131231226;
    public static final int m3_tabs_transparent_background = 2131231227;
    public static final int material_cursor_drawable = 2131231228;
    public static final int material_ic_calendar_black_24dp = 2131231229;
    public static final int material_ic_clear_black_24dp = 2131231230;
    public static final int material_ic_edit_black_24dp = 2131231231;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231232;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231233;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231234;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231235;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231236;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231237;
    /**
     * Twenty-three fields from here to notify_panel_notification_icon_bg take 2131231242 through
     * 2131231264 in order.
     */
    public static final int mtrl_dialog_background = 2131231242;
    public static final int mtrl_dropdown_arrow = 2131231243;
    public static final int mtrl_ic_arrow_drop_down = 2131231244;
    public static final int mtrl_ic_arrow_drop_up = 2131231245;
    public static final int mtrl_ic_cancel = 2131231246;
    public static final int mtrl_ic_error = 2131231247;
    public static final int mtrl_navigation_bar_item_background = 2131231248;
    public static final int mtrl_popupmenu_background = 2131231249;
    public static final int mtrl_popupmenu_background_overlay = 2131231250;
    public static final int mtrl_tabs_default_indicator = 2131231251;
    public static final int navigation_empty_icon = 2131231252;
    public static final int notification_action_background = 2131231253;
    public static final int notification_bg = 2131231254;
    public static final int notification_bg_low = 2131231255;
    public static final int notification_bg_low_normal = 2131231256;
    public static final int notification_bg_low_pressed = 2131231257;
    public static final int notification_bg_normal = 2131231258;
    public static final int notification_bg_normal_pressed = 2131231259;
    public static final int notification_icon_background = 2131231260;
    public static final int notification_template_icon_bg = 2131231261;
    public static final int notification_template_icon_low_bg = 2131231262;
    public static final int notification_tile_bg = 2131231263;
    public static final int notify_panel_notification_icon_bg = 2131231264;
    /**
     * Eighteen consecutive IDs, 2131231305 to 2131231322, follow the same pattern. A field added
     * in this block needs its own distinct value, or switch statements using both constants stop
     * compiling.
     */
    public static final int scankit_appbar_pressed_selected = 2131231305;
    public static final int scankit_appbar_pressed_shape = 2131231306;
    public static final int scankit_back = 2131231307;
    public static final int scankit_dialog_bg = 2131231308;
    public static final int scankit_flash_selected_selector2 = 2131231309;
    public static final int scankit_flash_selector = 2131231310;
    public static final int scankit_flashlight_layer_off = 2131231311;
    public static final int scankit_flashlight_layer_on = 2131231312;
    public static final int scankit_flashlight_off = 2131231313;
    public static final int scankit_flashlight_on = 2131231314;
    public static final int scankit_hivision_light = 2131231315;
    public static final int scankit_ic_back = 2131231316;
    public static final int scankit_ic_light_off = 2131231317;
    public static final int scankit_ic_light_on = 2131231318;
    public static final int scankit_ic_photo = 2131231319;
    public static final int scankit_photo = 2131231320;
    public static final int scankit_scan_light = 2131231321;
    public static final int scankit_scan_tail = 2131231322;
    /**
     * Two pairs of adjacent IDs: 2131231360 and 2131231361 here, then 2131231366 and 2131231367
     * below.
     */
    public static final int test_custom_background = 2131231360;
    public static final int test_level_drawable = 2131231361;
    public static final int tooltip_frame_dark = 2131231366;
    public static final int tooltip_frame_light = 2131231367;
    /**
     * The final ascending run spans 25 fields, 2131231369 to 2131231393. The largest value in the
     * class, 2131231393, still sits below Integer.MAX_VALUE of 2147483647, so every ID is a
     * positive int.
     */
    public static final int ua_ic_close = 2131231369;
    public static final int ua_ic_close_white = 2131231370;
    public static final int ua_ic_image_placeholder = 2131231371;
    public static final int ua_ic_notification_button_accept = 2131231372;
    public static final int ua_ic_notification_button_add = 2131231373;
    public static final int ua_ic_notification_button_book = 2131231374;
    public static final int ua_ic_notification_button_cart = 2131231375;
    public static final int ua_ic_notification_button_copy = 2131231376;
    public static final int ua_ic_notification_button_decline = 2131231377;
    public static final int ua_ic_notification_button_download = 2131231378;
    public static final int ua_ic_notification_button_event = 2131231379;
    public static final int ua_ic_notification_button_follow = 2131231380;
    public static final int ua_ic_notification_button_happy = 2131231381;
    public static final int ua_ic_notification_button_info = 2131231382;
    public static final int ua_ic_notification_button_open_browser = 2131231383;
    public static final int ua_ic_notification_button_remind = 2131231384;
    public static final int ua_ic_notification_button_sad = 2131231385;
    public static final int ua_ic_notification_button_save = 2131231386;
    public static final int ua_ic_notification_button_search = 2131231387;
    public static final int ua_ic_notification_button_send = 2131231388;
    public static final int ua_ic_notification_button_share = 2131231389;
    public static final int ua_ic_notification_button_thumbs_down = 2131231390;
    public static final int ua_ic_notification_button_thumbs_up = 2131231391;
    public static final int ua_ic_notification_button_unfollow = 2131231392;
    public static final int ua_ic_urbanairship_notification = 2131231393;
    /**
     * Declared out of order: 2131231081 lies between ic_mtrl_chip_close_circle at 2131231070 and
     * m3_appbar_background at 2131231220, and no other field holds that value, so placing it at
     * the end changes nothing for callers that read the field by name.
     */
    public static final int ic_notification_icon = 2131231081;
}
