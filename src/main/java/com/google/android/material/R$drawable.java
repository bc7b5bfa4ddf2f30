/*
 * Holds int constants that name drawable resources, so code can pass a name such as
 * R$drawable.mtrl_ic_error to the Android resource APIs, for example Resources.getDrawable or
 * ContextCompat.getDrawable, instead of a raw number. There are no methods and no mutable state,
 * only the constants. Their values ascend in the same order as their names, so every value in the
 * table is distinct.
 */
package com.google.android.material;

/**
 * Each field is a static final int set by a literal, so the Java compiler copies the value into
 * every class that reads it. A changed value here reaches only callers that are recompiled against
 * it. Each value must match the resource table packaged with the app. Otherwise a lookup can fail
 * with Resources.NotFoundException, or silently resolve to a different drawable.
 */
public final class R$drawable {
    /**
     * The abc_ entries from here through abc_spinner_textfield_background_material run from
     * 2131230752 to 2131230814. Each is exactly one more than the one before: 63 constants
     * spanning 62 steps.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230752;
    public static final int abc_action_bar_item_background_material = 2131230753;
    public static final int abc_btn_borderless_material = 2131230754;
    public static final int abc_btn_check_material = 2131230755;
    /**
     * The _anim entries and the _to_on_ entries with their numeric suffixes are separate ids. Each
     * one is resolved by its own lookup, and no code here links one to another.
     */
    public static final int abc_btn_check_material_anim = 2131230756;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230757;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230758;
    public static final int abc_btn_colored_material = 2131230759;
    public static final int abc_btn_default_mtrl_shape = 2131230760;
    public static final int abc_btn_radio_material = 2131230761;
    public static final int abc_btn_radio_material_anim = 2131230762;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230763;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230764;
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
    /**
     * Values are not always consecutive; here the table steps from 2131230814 to 2131230817.
     * Callers must never derive one id from another by adding an offset, but should always name
     * the constant.
     */
    public static final int abc_switch_thumb_material = 2131230817;
    public static final int abc_switch_track_mtrl_alpha = 2131230818;
    public static final int abc_tab_indicator_material = 2131230819;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230820;
    public static final int abc_text_cursor_material = 2131230821;
    /**
     * The textfield ids continue in name order. The search variants sort after the plain ones
     * because "search" follows "default" and "activated".
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230825;
    public static final int abc_textfield_default_mtrl_alpha = 2131230826;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230827;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230828;
    public static final int abc_textfield_search_material = 2131230829;
    public static final int abc_vector_test = 2131230830;
    /**
     * The show and hide entries are two distinct ids with consecutive values. A caller that
     * toggles between them must hold both constants, as nothing here maps one to the other.
     */
    public static final int avd_hide_password = 2131230831;
    public static final int avd_show_password = 2131230832;
    /**
     * The checkbox and radio entries pair a resting-state id with a transition id of similar name.
     * Each id still resolves on its own.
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
     * The design_ entries share no value with any other group. Because the whole table ascends, a
     * value comparison can never make two names equal.
     */
    public static final int design_fab_background = 2131230881;
    public static final int design_ic_visibility = 2131230882;
    public static final int design_ic_visibility_off = 2131230883;
    public static final int design_password_eye = 2131230884;
    public static final int design_snackbar_background = 2131230885;
    /**
     * The ic_ entries sort by their full name, so ic_clock_black_24dp precedes
     * ic_keyboard_black_24dp. The values follow that same order, from 2131230955 to 2131231070.
     */
    public static final int ic_clock_black_24dp = 2131230955;
    public static final int ic_keyboard_black_24dp = 2131231038;
    public static final int ic_m3_chip_check = 2131231045;
    public static final int ic_m3_chip_checked_circle = 2131231046;
    public static final int ic_m3_chip_close = 2131231047;
    public static final int ic_mtrl_checked_circle = 2131231067;
    public static final int ic_mtrl_chip_checked_black = 2131231068;
    public static final int ic_mtrl_chip_checked_circle = 2131231069;
    public static final int ic_mtrl_chip_close_circle = 2131231070;
    /**
     * The m3_ entries occupy 2131231220 through 2131231227, one apart each. They sort before
     * material_ and mtrl_ because '3' precedes letters in this name ordering.
     */
    public static final int m3_appbar_background = 2131231220;
    public static final int m3_popupmenu_background_overlay = 2131231221;
    public static final int m3_radiobutton_ripple = 2131231222;
    public static final int m3_selection_control_ripple = 2131231223;
    public static final int m3_tabs_background = 2131231224;
    public static final int m3_tabs_line_indicator = 2131231225;
    public static final int m3_tabs_rounded_line_indicator = 2131231226;
    public static final int m3_tabs_transparent_background = 2131231227;
    /**
     * The material_ entries continue directly from the m3_ run at 2131231228 and rise by one up to
     * 2131231237.
     */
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
     * The mtrl_ entries resume at 2131231242 and rise by one through mtrl_tabs_default_indicator
     * at 2131231251.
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
    /**
     * This single entry sits between the mtrl_ and notification_ runs. Its value, 2131231252, is
     * one above the last mtrl_ id.
     */
    public static final int navigation_empty_icon = 2131231252;
    /**
     * The notification_ and notify_ entries form one unbroken run from 2131231253 to 2131231264.
     * That is twelve constants spanning eleven steps.
     */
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
     * This entry is a constant like the others. Reading it has no side effect, and whether
     * anything draws it depends only on callers.
     */
    public static final int test_custom_background = 2131231360;
    /**
     * The dark and light entries are consecutive ids, 2131231366 and 2131231367. The caller picks
     * which one to load; no choice between them is made in this class.
     */
    public static final int tooltip_frame_dark = 2131231366;
    public static final int tooltip_frame_light = 2131231367;
}
