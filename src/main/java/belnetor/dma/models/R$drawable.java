/*
 * Declares drawable resource ids as int constants, grouped by name prefix, and the class holds no
 * state or behaviour. Every field is a static final int initialised with a literal, which makes it
 * a compile-time constant. Java copies such values into each class that reads them, so changing a
 * value here has no effect on those classes until they are recompiled. The constants can also
 * serve as switch case labels. No two fields share a value, but the listing is not sorted by value
 * and the values are not contiguous.
 */
package belnetor.dma.models;

import androidx.annotation.DrawableRes;

/** Drawable resource ids. */
public final class R$drawable {
    ////// -> BUGFENDER DRAWABLES <- //////
    @DrawableRes
    static public final int bf_bugfender_logo = 2131230833;
    /**
     * This value directly follows the one above, yet both are higher than every value in the abc_
     * group below. Code should not assume the file order matches numeric order.
     */
    @DrawableRes
    static public final int bf_ic_close = 2131230834;


    /**
     * From here to abc_spinner_textfield_background_material the values rise by exactly one per
     * field. For example, abc_ab_share_pack_mtrl_alpha is 2131230752 and
     * abc_action_bar_item_background_material is 2131230753.
     */
    @DrawableRes
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230752;
    @DrawableRes
    public static final int abc_action_bar_item_background_material = 2131230753;
    @DrawableRes
    public static final int abc_btn_borderless_material = 2131230754;
    @DrawableRes
    public static final int abc_btn_check_material = 2131230755;
    @DrawableRes
    public static final int abc_btn_check_material_anim = 2131230756;
    @DrawableRes
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230757;
    @DrawableRes
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230758;
    @DrawableRes
    public static final int abc_btn_colored_material = 2131230759;
    @DrawableRes
    public static final int abc_btn_default_mtrl_shape = 2131230760;
    @DrawableRes
    public static final int abc_btn_radio_material = 2131230761;
    @DrawableRes
    public static final int abc_btn_radio_material_anim = 2131230762;
    @DrawableRes
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230763;
    @DrawableRes
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230764;
    @DrawableRes
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230765;
    @DrawableRes
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230766;
    @DrawableRes
    public static final int abc_cab_background_internal_bg = 2131230767;
    @DrawableRes
    public static final int abc_cab_background_top_material = 2131230768;
    @DrawableRes
    public static final int abc_cab_background_top_mtrl_alpha = 2131230769;
    @DrawableRes
    public static final int abc_control_background_material = 2131230770;
    @DrawableRes
    public static final int abc_dialog_material_background = 2131230771;
    @DrawableRes
    public static final int abc_edit_text_material = 2131230772;
    @DrawableRes
    public static final int abc_ic_ab_back_material = 2131230773;
    @DrawableRes
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230774;
    @DrawableRes
    public static final int abc_ic_clear_material = 2131230775;
    @DrawableRes
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230776;
    @DrawableRes
    public static final int abc_ic_go_search_api_material = 2131230777;
    @DrawableRes
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230778;
    @DrawableRes
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230779;
    @DrawableRes
    public static final int abc_ic_menu_overflow_material = 2131230780;
    @DrawableRes
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230781;
    @DrawableRes
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230782;
    @DrawableRes
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230783;
    @DrawableRes
    public static final int abc_ic_search_api_material = 2131230784;
    @DrawableRes
    public static final int abc_ic_voice_search_api_material = 2131230785;
    @DrawableRes
    public static final int abc_item_background_holo_dark = 2131230786;
    @DrawableRes
    public static final int abc_item_background_holo_light = 2131230787;
    @DrawableRes
    public static final int abc_list_divider_material = 2131230788;
    @DrawableRes
    public static final int abc_list_divider_mtrl_alpha = 2131230789;
    @DrawableRes
    public static final int abc_list_focused_holo = 2131230790;
    @DrawableRes
    public static final int abc_list_longpressed_holo = 2131230791;
    @DrawableRes
    public static final int abc_list_pressed_holo_dark = 2131230792;
    @DrawableRes
    public static final int abc_list_pressed_holo_light = 2131230793;
    @DrawableRes
    public static final int abc_list_selector_background_transition_holo_dark = 2131230794;
    @DrawableRes
    public static final int abc_list_selector_background_transition_holo_light = 2131230795;
    @DrawableRes
    public static final int abc_list_selector_disabled_holo_dark = 2131230796;
    @DrawableRes
    public static final int abc_list_selector_disabled_holo_light = 2131230797;
    @DrawableRes
    public static final int abc_list_selector_holo_dark = 2131230798;
    @DrawableRes
    public static final int abc_list_selector_holo_light = 2131230799;
    @DrawableRes
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230800;
    @DrawableRes
    public static final int abc_popup_background_mtrl_mult = 2131230801;
    @DrawableRes
    public static final int abc_ratingbar_indicator_material = 2131230802;
    @DrawableRes
    public static final int abc_ratingbar_material = 2131230803;
    @DrawableRes
    public static final int abc_ratingbar_small_material = 2131230804;
    @DrawableRes
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230805;
    @DrawableRes
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230806;
    @DrawableRes
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230807;
    @DrawableRes
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230808;
    @DrawableRes
    public static final int abc_scrubber_track_mtrl_alpha = 2131230809;
    @DrawableRes
    public static final int abc_seekbar_thumb_material = 2131230810;
    @DrawableRes
    public static final int abc_seekbar_tick_mark_material = 2131230811;
    @DrawableRes
    public static final int abc_seekbar_track_material = 2131230812;
    @DrawableRes
    public static final int abc_spinner_mtrl_am_alpha = 2131230813;
    @DrawableRes
    public static final int abc_spinner_textfield_background_material = 2131230814;
    /**
     * The value jumps from 2131230814 on the field above to 2131230817 here. Any code that steps
     * through ids arithmetically would land on values that no field here declares.
     */
    @DrawableRes
    public static final int abc_switch_thumb_material = 2131230817;
    @DrawableRes
    public static final int abc_switch_track_mtrl_alpha = 2131230818;
    @DrawableRes
    public static final int abc_tab_indicator_material = 2131230819;
    @DrawableRes
    public static final int abc_tab_indicator_mtrl_alpha = 2131230820;
    @DrawableRes
    public static final int abc_text_cursor_material = 2131230821;
    /**
     * Another gap follows: 2131230821 above, then 2131230825 here, with nothing declared in
     * between.
     */
    @DrawableRes
    public static final int abc_textfield_activated_mtrl_alpha = 2131230825;
    @DrawableRes
    public static final int abc_textfield_default_mtrl_alpha = 2131230826;
    @DrawableRes
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230827;
    @DrawableRes
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230828;
    @DrawableRes
    public static final int abc_textfield_search_material = 2131230829;
    @DrawableRes
    public static final int abc_vector_test = 2131230830;
    /**
     * The btn_ group runs consecutively from 2131230840 to 2131230847, starting several values
     * after abc_vector_test at 2131230830.
     */
    @DrawableRes
    public static final int btn_checkbox_checked_mtrl = 2131230840;
    @DrawableRes
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230841;
    @DrawableRes
    public static final int btn_checkbox_unchecked_mtrl = 2131230842;
    @DrawableRes
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230843;
    @DrawableRes
    public static final int btn_radio_off_mtrl = 2131230844;
    @DrawableRes
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230845;
    @DrawableRes
    public static final int btn_radio_on_mtrl = 2131230846;
    @DrawableRes
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230847;
    /**
     * The notification group starts far above the btn_ group, at 2131231253, and rises by one
     * through notify_panel_notification_icon_bg at 2131231264.
     */
    @DrawableRes
    public static final int notification_action_background = 2131231253;
    @DrawableRes
    public static final int notification_bg = 2131231254;
    @DrawableRes
    public static final int notification_bg_low = 2131231255;
    @DrawableRes
    public static final int notification_bg_low_normal = 2131231256;
    @DrawableRes
    public static final int notification_bg_low_pressed = 2131231257;
    @DrawableRes
    public static final int notification_bg_normal = 2131231258;
    @DrawableRes
    public static final int notification_bg_normal_pressed = 2131231259;
    @DrawableRes
    public static final int notification_icon_background = 2131231260;
    @DrawableRes
    public static final int notification_template_icon_bg = 2131231261;
    @DrawableRes
    public static final int notification_template_icon_low_bg = 2131231262;
    @DrawableRes
    public static final int notification_tile_bg = 2131231263;
    @DrawableRes
    public static final int notify_panel_notification_icon_bg = 2131231264;
    /**
     * The two tooltip frames are consecutive, 2131231366 and 2131231367.
     */
    @DrawableRes
    public static final int tooltip_frame_dark = 2131231366;
    @DrawableRes
    public static final int tooltip_frame_light = 2131231367;
    /**
     * This last field, at 2131231081, is lower than the tooltip and notification values declared
     * before it, so the file order breaks numeric order here too.
     */
    @DrawableRes
    public static final int ic_notification_icon = 2131231081;
}
