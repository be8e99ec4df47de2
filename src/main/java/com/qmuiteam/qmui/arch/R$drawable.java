/*
 * Maps drawable names to fixed int values, one public static final int per name, in a final class
 * that cannot be instantiated. Names are listed in alphabetical order and values rise strictly
 * with them, so no two names share a value. The class holds no methods or mutable state, so no
 * call order applies. Code that reads a field gets only the int, so the name-to-value pairing here
 * is the whole contract.
 */
package com.qmuiteam.qmui.arch;

/**
 * The dollar sign is part of the class name and must be kept exactly as written by anything that
 * refers to this class. Because the class is final and its only constructor is private, it works
 * purely as a namespace for the constants below.
 */
public final class R$drawable {
    /**
     * Each field is a compile-time constant, because it is static, final, of primitive type and
     * set from a literal. Java copies such values into every class that reads them when that class
     * is compiled. Changing a number here therefore has no effect on already compiled callers
     * until they are rebuilt, and a mismatch would make a caller use a stale value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    /**
     * The sequence skips here, from 2131165252 on the line above to 2131165255, leaving 2131165253
     * and 2131165254 with no name in this class. Inserting a name must keep values unique and must
     * not assume the range is contiguous.
     */
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    /**
     * A second gap appears here, from 2131165259 to 2131165263, so three values in between have no
     * field. Reads by name are unaffected, since each field holds its own literal and nothing
     * indexes the values by position.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    public static final int avd_hide_password = 2131165269;
    public static final int avd_show_password = 2131165270;
    /**
     * The largest jumps in the table start here: 2131165270 to 2131165319 skips 48 values. Later
     * jumps skip 121 (2131165404 to 2131165526) and 49 (2131165351 to 2131165401). Gaps are
     * harmless to readers but mean a value cannot be derived from a name's position in the list.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165319;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165320;
    public static final int btn_checkbox_unchecked_mtrl = 2131165321;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165322;
    public static final int btn_radio_off_mtrl = 2131165332;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165333;
    public static final int btn_radio_on_mtrl = 2131165334;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165335;
    /**
     * Names that share a prefix sit together only because the list is alphabetical, and values
     * still climb across the whole list. This block runs from 2131165347 to 2131165351, one step
     * apart.
     */
    public static final int design_fab_background = 2131165347;
    public static final int design_ic_visibility = 2131165348;
    public static final int design_ic_visibility_off = 2131165349;
    public static final int design_password_eye = 2131165350;
    public static final int design_snackbar_background = 2131165351;
    /**
     * The four values from 2131165401 to 2131165404 are consecutive, matching four consecutive
     * names. A new name sorting inside this block would have no free value between its neighbours
     * without renumbering them.
     */
    public static final int ic_mtrl_checked_circle = 2131165401;
    public static final int ic_mtrl_chip_checked_black = 2131165402;
    public static final int ic_mtrl_chip_checked_circle = 2131165403;
    public static final int ic_mtrl_chip_close_circle = 2131165404;
    public static final int mtrl_dialog_background = 2131165526;
    public static final int mtrl_dropdown_arrow = 2131165527;
    public static final int mtrl_ic_arrow_drop_down = 2131165528;
    public static final int mtrl_ic_arrow_drop_up = 2131165529;
    public static final int mtrl_ic_cancel = 2131165530;
    public static final int mtrl_ic_error = 2131165531;
    /**
     * The value jumps from 2131165531 to 2131165533 here, so 2131165532 has no name even though
     * the two entries are adjacent in sorted order.
     */
    public static final int mtrl_popupmenu_background = 2131165533;
    public static final int mtrl_popupmenu_background_dark = 2131165534;
    public static final int mtrl_tabs_default_indicator = 2131165535;
    public static final int navigation_empty_icon = 2131165536;
    public static final int notification_action_background = 2131165537;
    public static final int notification_bg = 2131165538;
    public static final int notification_bg_low = 2131165539;
    public static final int notification_bg_low_normal = 2131165540;
    public static final int notification_bg_low_pressed = 2131165541;
    public static final int notification_bg_normal = 2131165542;
    public static final int notification_bg_normal_pressed = 2131165543;
    public static final int notification_icon_background = 2131165544;
    public static final int notification_template_icon_bg = 2131165545;
    public static final int notification_template_icon_low_bg = 2131165546;
    public static final int notification_tile_bg = 2131165547;
    public static final int notify_panel_notification_icon_bg = 2131165548;
    /**
     * This group covers 2131165552 through 2131165584 with no gaps, 33 names for 33 values.
     * Renaming one field breaks callers at compile time, while renumbering it breaks callers only
     * when they are rebuilt against the new value.
     */
    public static final int qmui_divider = 2131165552;
    public static final int qmui_divider_bottom_bitmap = 2131165553;
    public static final int qmui_divider_top_bitmap = 2131165554;
    public static final int qmui_icon_checkbox_checked = 2131165555;
    public static final int qmui_icon_checkbox_normal = 2131165556;
    public static final int qmui_icon_checkmark = 2131165557;
    public static final int qmui_icon_chevron = 2131165558;
    public static final int qmui_icon_notify_done = 2131165559;
    public static final int qmui_icon_notify_error = 2131165560;
    public static final int qmui_icon_notify_info = 2131165561;
    public static final int qmui_icon_popup_close = 2131165562;
    public static final int qmui_icon_popup_close_with_bg = 2131165563;
    public static final int qmui_icon_pull_down = 2131165564;
    public static final int qmui_icon_quick_action_more_arrow_left = 2131165565;
    public static final int qmui_icon_quick_action_more_arrow_right = 2131165566;
    public static final int qmui_icon_scroll_bar = 2131165567;
    public static final int qmui_icon_switch_checked = 2131165568;
    public static final int qmui_icon_switch_normal = 2131165569;
    public static final int qmui_icon_tip_new = 2131165570;
    public static final int qmui_icon_topbar_back = 2131165571;
    public static final int qmui_popup_arrow_down = 2131165572;
    public static final int qmui_popup_bg = 2131165573;
    /**
     * Names in this run differ from the ones above only by a short segment. They are still
     * separate constants with separate values, 2131165574 through 2131165579, and nothing ties one
     * to another.
     */
    public static final int qmui_s_checkbox = 2131165574;
    public static final int qmui_s_icon_switch = 2131165575;
    public static final int qmui_s_list_item_bg_1 = 2131165576;
    public static final int qmui_s_list_item_bg_2 = 2131165577;
    public static final int qmui_s_switch_thumb = 2131165578;
    public static final int qmui_s_switch_track = 2131165579;
    public static final int qmui_switch_thumb = 2131165580;
    public static final int qmui_switch_thumb_checked = 2131165581;
    public static final int qmui_switch_track = 2131165582;
    public static final int qmui_switch_track_checked = 2131165583;
    public static final int qmui_tips_point = 2131165584;
    /**
     * After 2131165584 the sequence skips to 2131165591, six unnamed values. The following four
     * names take consecutive values.
     */
    public static final int shadow_bottom = 2131165591;
    public static final int shadow_left = 2131165592;
    public static final int shadow_right = 2131165593;
    public static final int shadow_top = 2131165594;
    /**
     * Another gap, from 2131165594 to 2131165606, skips eleven values before the last three
     * entries.
     */
    public static final int test_custom_background = 2131165606;
    public static final int tooltip_frame_dark = 2131165607;
    /**
     * The final and largest value is 2131165608. It stays below Integer.MAX_VALUE (2147483647) by
     * 16318039, so every value fits in an int without overflow. None of the values is zero or
     * negative.
     */
    public static final int tooltip_frame_light = 2131165608;

    /**
     * Declaring this private constructor stops Java from adding a public default one, so code
     * outside the class cannot create an instance. Fields are read through the class name alone.
     */
    private R$drawable() {
    }
}
