/*
 * Holds integer IDs for drawable resources as compile-time constants, one per drawable name, in
 * the same form as the nested R.drawable class of an Android app. Code elsewhere passes these IDs
 * to Android resource calls, such as loading a drawable or setting a view background, rather than
 * using file names. Because each field is a static final int with a constant initializer, Java
 * copies the value into every calling class when that class is compiled. Changing a value here
 * therefore does nothing for callers until they are recompiled too. The class keeps no state and
 * has no methods, so calls to it need no order.
 */
package com.ixvoza.source;

/**
 * The class is final and has no instance fields, so it is only a namespace for constants. No
 * constructor is declared, so Java supplies the default public one; creating an instance serves no
 * purpose. Every value is a plain int, so nothing stops one of these IDs from being passed where
 * some other kind of resource ID or any other int is expected.
 */
public final class R$drawable {
    /**
     * Values rise strictly in declaration order from here to the end of the class, which proves
     * that no two fields share an ID. Lookups that map an ID back to one name rely on this. When
     * adding an entry, keep it unique and keep it in order so this property still holds.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230752;
    public static final int abc_action_bar_item_background_material = 2131230753;
    public static final int abc_btn_borderless_material = 2131230754;
    public static final int abc_btn_check_material = 2131230755;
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
     * The sequence has gaps. The entry before this one is 2131230814 and this one is 2131230817, a
     * step of 3, so the two values in between are not named here. Code that walks the range and
     * assumes every int in it is listed would therefore hit IDs that have no field.
     */
    public static final int abc_switch_thumb_material = 2131230817;
    public static final int abc_switch_track_mtrl_alpha = 2131230818;
    public static final int abc_tab_indicator_material = 2131230819;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230820;
    public static final int abc_text_cursor_material = 2131230821;
    /**
     * There is another gap here: the previous value is 2131230821 and this one is 2131230825,
     * which leaves three values in between unlisted.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230825;
    public static final int abc_textfield_default_mtrl_alpha = 2131230826;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230827;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230828;
    public static final int abc_textfield_search_material = 2131230829;
    public static final int abc_vector_test = 2131230830;
    /**
     * These two entries, one per direction, are consecutive IDs. Code that switches between them
     * needs both fields to exist under these exact names.
     */
    public static final int avd_hide_password = 2131230831;
    public static final int avd_show_password = 2131230832;
    /**
     * These come in pairs: a fixed-state entry and an entry with the _animation suffix for moving
     * between two states. Callers that swap drawables on a state change choose one field from each
     * pair.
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
     * There are two numbered gradient entries and a list entry. The same names appear with a
     * rectangle_ prefix further down, so renaming one set without the other breaks that naming
     * match.
     */
    public static final int circle_latency_animation_gradient_1 = 2131230850;
    public static final int circle_latency_animation_gradient_2 = 2131230851;
    public static final int circle_latency_gradient_list = 2131230852;
    /**
     * The circular_text_view_ entries share one prefix, so callers can choose among them by
     * prefix. Only their names set them apart.
     */
    public static final int circular_text_view_bg1 = 2131230854;
    public static final int circular_text_view_bg_hour = 2131230855;
    public static final int circular_text_view_bg_transparent = 2131230856;
    public static final int circular_text_view_red_badge = 2131230857;
    /**
     * The step from the previous entry, 2131230857, to this one is 24, the largest gap so far. IDs
     * here cannot be computed from a neighbour's ID by a fixed offset.
     */
    public static final int design_fab_background = 2131230881;
    public static final int design_ic_visibility = 2131230882;
    public static final int design_ic_visibility_off = 2131230883;
    public static final int design_password_eye = 2131230884;
    public static final int design_snackbar_background = 2131230885;
    /**
     * The ic_ entries are spread widely. For example, 2131230956 is followed by 2131231006, a step
     * of 50, so most IDs in this part of the range have no field in this class.
     */
    public static final int ic_alert_red_18 = 2131230939;
    public static final int ic_clock_black_24dp = 2131230955;
    public static final int ic_close = 2131230956;
    /**
     * Both password-visibility icon names below also have a _disable variant, and their IDs differ
     * by a step other than 1 (1006 to 1008, 1123 to 1126 in the last digits). Callers pair them by
     * name, not by ID arithmetic.
     */
    public static final int ic_hide_password = 2131231006;
    public static final int ic_hide_password_disable = 2131231008;
    public static final int ic_info_circle_15 = 2131231028;
    public static final int ic_info_circle_red_15 = 2131231033;
    public static final int ic_info_input_helper = 2131231035;
    public static final int ic_keyboard_black_24dp = 2131231038;
    public static final int ic_magnify = 2131231048;
    public static final int ic_mtrl_checked_circle = 2131231067;
    public static final int ic_mtrl_chip_checked_black = 2131231068;
    public static final int ic_mtrl_chip_checked_circle = 2131231069;
    public static final int ic_mtrl_chip_close_circle = 2131231070;
    public static final int ic_show_password_insights = 2131231123;
    public static final int ic_show_password_insights_disable = 2131231126;
    public static final int ic_warning_notification_uired_active = 2131231173;
    /**
     * There are five background states and a state_selector entry, with consecutive IDs from
     * 2131231213 to 2131231218.
     */
    public static final int input_text_field_background_disabled = 2131231213;
    public static final int input_text_field_background_error = 2131231214;
    public static final int input_text_field_background_error_new_rules = 2131231215;
    public static final int input_text_field_background_focus = 2131231216;
    public static final int input_text_field_background_inactive = 2131231217;
    public static final int input_text_field_state_selector = 2131231218;
    /**
     * The material_ entries run with no gaps from 2131231228 to 2131231237. Their names are used
     * here exactly as they stand.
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
     * The mtrl_ entries skip 2131231248 and 2131231250, so this group is not contiguous either.
     */
    public static final int mtrl_dialog_background = 2131231242;
    public static final int mtrl_dropdown_arrow = 2131231243;
    public static final int mtrl_ic_arrow_drop_down = 2131231244;
    public static final int mtrl_ic_arrow_drop_up = 2131231245;
    public static final int mtrl_ic_cancel = 2131231246;
    public static final int mtrl_ic_error = 2131231247;
    public static final int mtrl_popupmenu_background = 2131231249;
    public static final int mtrl_tabs_default_indicator = 2131231251;
    /**
     * This entry sits alone between the mtrl_ and notification_ groups. Its value is exactly one
     * below the first notification_ ID.
     */
    public static final int navigation_empty_icon = 2131231252;
    /**
     * The notification_ and notify_ entries occupy the unbroken range 2131231253 to 2131231264,
     * twelve IDs in total.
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
     * The button selectors come as state_selector and txt_selector pairs with adjacent IDs. The
     * primary, primary_2, secondary, tertiary and tertiary_2 sets each have one of each. Callers
     * that style one button usually need both fields of its pair.
     */
    public static final int primary_2_button_state_selector = 2131231279;
    public static final int primary_2_button_txt_selector = 2131231280;
    public static final int primary_button_state_selector = 2131231281;
    public static final int primary_button_txt_selector = 2131231282;
    /**
     * These mirror the circle_latency entries above: two numbered gradients followed by a list
     * entry, with consecutive IDs.
     */
    public static final int rectangle_latency_animation_gradient_1 = 2131231289;
    public static final int rectangle_latency_animation_gradient_2 = 2131231290;
    public static final int rectangle_latency_gradient_list = 2131231291;
    /**
     * There are four rl_ selectors, covering filter and label in type1 and type2 forms. Their IDs
     * run from 2131231296 to 2131231299.
     */
    public static final int rl_filter_type1_background_selector = 2131231296;
    public static final int rl_filter_type2_background_selector = 2131231297;
    public static final int rl_label_type1_background_selector = 2131231298;
    public static final int rl_label_type2_background_selector = 2131231299;
    /**
     * This single selector entry comes directly before the secondary button pair, since its ID is
     * one less.
     */
    public static final int search_bar_with_image_state_selector = 2131231323;
    public static final int secondary_button_state_selector = 2131231324;
    public static final int secondary_button_txt_selector = 2131231325;
    public static final int tertiary_2_button_state_selector = 2131231356;
    public static final int tertiary_2_button_txt_selector = 2131231357;
    public static final int tertiary_button_state_selector = 2131231358;
    public static final int tertiary_button_txt_selector = 2131231359;
    /**
     * This entry and the two tooltip_ entries that follow end the class. The value of 2131231367
     * on the final line is the largest ID declared here.
     */
    public static final int test_custom_background = 2131231360;
    public static final int tooltip_frame_dark = 2131231366;
    public static final int tooltip_frame_light = 2131231367;
}
