/*
 * Declares a fixed table of named int constants in the class Dimens and nothing else: no methods,
 * no state that changes and no logic that runs. Every field is public, static and final with a
 * literal value, so other code reads them by class name without creating an instance, and the
 * values cannot be reassigned at run time. The values rise strictly in the order the fields are
 * declared, in runs of consecutive numbers broken by gaps. No two fields share a value, either
 * here or with the int constants in Drawables.
 */
package com.obnetec.calligraphyname.f;

/**
 * The class is final, so it cannot be subclassed; it declares no constructor, so Java supplies a
 * public no-argument one, though every member is static and an instance holds nothing.
 */
public final class Dimens {
    /**
     * Each field is a constant variable under Java's rules: code in other classes that reads it
     * gets the literal copied in when that code is compiled, so changing a number here only
     * reaches those callers once they are rebuilt. The first run starts here at 2131100408 and
     * climbs by exactly one per field, ending at 2131100485 for
     * abc_text_size_title_material_toolbar, 78 fields in all.
     */
    public static final int abc_action_bar_content_inset_material = 2131100408;
    public static final int abc_action_bar_content_inset_with_nav = 2131100409;
    public static final int abc_action_bar_default_height_material = 2131100410;
    public static final int abc_action_bar_default_padding_end_material = 2131100411;
    public static final int abc_action_bar_default_padding_start_material = 2131100412;
    public static final int abc_action_bar_elevation_material = 2131100413;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131100414;
    public static final int abc_action_bar_overflow_padding_end_material = 2131100415;
    public static final int abc_action_bar_overflow_padding_start_material = 2131100416;
    public static final int abc_action_bar_stacked_max_height = 2131100417;
    public static final int abc_action_bar_stacked_tab_max_width = 2131100418;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131100419;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131100420;
    public static final int abc_action_button_min_height_material = 2131100421;
    public static final int abc_action_button_min_width_material = 2131100422;
    public static final int abc_action_button_min_width_overflow_material = 2131100423;
    public static final int abc_alert_dialog_button_bar_height = 2131100424;
    public static final int abc_alert_dialog_button_dimen = 2131100425;
    public static final int abc_button_inset_horizontal_material = 2131100426;
    public static final int abc_button_inset_vertical_material = 2131100427;
    public static final int abc_button_padding_horizontal_material = 2131100428;
    public static final int abc_button_padding_vertical_material = 2131100429;
    public static final int abc_cascading_menus_min_smallest_width = 2131100430;
    /**
     * Although this name mixes upper and lower case, it is a plain constant like its neighbours
     * and keeps its place in the run at 2131100431, one above the field before it.
     */
    public static final int abc_config_prefDialogWidth = 2131100431;
    public static final int abc_control_corner_material = 2131100432;
    public static final int abc_control_inset_material = 2131100433;
    public static final int abc_control_padding_material = 2131100434;
    public static final int abc_dialog_corner_radius_material = 2131100435;
    public static final int abc_dialog_fixed_height_major = 2131100436;
    public static final int abc_dialog_fixed_height_minor = 2131100437;
    public static final int abc_dialog_fixed_width_major = 2131100438;
    public static final int abc_dialog_fixed_width_minor = 2131100439;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131100440;
    public static final int abc_dialog_list_padding_top_no_title = 2131100441;
    public static final int abc_dialog_min_width_major = 2131100442;
    public static final int abc_dialog_min_width_minor = 2131100443;
    public static final int abc_dialog_padding_material = 2131100444;
    public static final int abc_dialog_padding_top_material = 2131100445;
    public static final int abc_dialog_title_divider_material = 2131100446;
    public static final int abc_disabled_alpha_material_dark = 2131100447;
    public static final int abc_disabled_alpha_material_light = 2131100448;
    public static final int abc_dropdownitem_icon_width = 2131100449;
    public static final int abc_dropdownitem_text_padding_left = 2131100450;
    public static final int abc_dropdownitem_text_padding_right = 2131100451;
    public static final int abc_edit_text_inset_bottom_material = 2131100452;
    public static final int abc_edit_text_inset_horizontal_material = 2131100453;
    public static final int abc_edit_text_inset_top_material = 2131100454;
    public static final int abc_floating_window_z = 2131100455;
    public static final int abc_list_item_height_large_material = 2131100456;
    public static final int abc_list_item_height_material = 2131100457;
    public static final int abc_list_item_height_small_material = 2131100458;
    public static final int abc_list_item_padding_horizontal_material = 2131100459;
    public static final int abc_panel_menu_list_width = 2131100460;
    public static final int abc_progress_bar_height_material = 2131100461;
    public static final int abc_search_view_preferred_height = 2131100462;
    public static final int abc_search_view_preferred_width = 2131100463;
    public static final int abc_seekbar_track_background_height_material = 2131100464;
    public static final int abc_seekbar_track_progress_height_material = 2131100465;
    public static final int abc_select_dialog_padding_start_material = 2131100466;
    public static final int abc_switch_padding = 2131100467;
    /**
     * Because every value in this class is distinct, any of these constants can be used together
     * as case labels in one switch statement without a duplicate-label compile error.
     */
    public static final int abc_text_size_body_1_material = 2131100468;
    public static final int abc_text_size_body_2_material = 2131100469;
    public static final int abc_text_size_button_material = 2131100470;
    public static final int abc_text_size_caption_material = 2131100471;
    public static final int abc_text_size_display_1_material = 2131100472;
    public static final int abc_text_size_display_2_material = 2131100473;
    public static final int abc_text_size_display_3_material = 2131100474;
    public static final int abc_text_size_display_4_material = 2131100475;
    public static final int abc_text_size_headline_material = 2131100476;
    public static final int abc_text_size_large_material = 2131100477;
    public static final int abc_text_size_medium_material = 2131100478;
    public static final int abc_text_size_menu_header_material = 2131100479;
    public static final int abc_text_size_menu_material = 2131100480;
    public static final int abc_text_size_small_material = 2131100481;
    public static final int abc_text_size_subhead_material = 2131100482;
    public static final int abc_text_size_subtitle_material_toolbar = 2131100483;
    public static final int abc_text_size_title_material = 2131100484;
    public static final int abc_text_size_title_material_toolbar = 2131100485;
    /**
     * A gap comes before this field: the numbers jump from 2131100485 to 2131100497, so the eleven
     * values from 2131100486 to 2131100496 belong to no field in this class, and the compat_ run
     * then counts up by one to 2131100503.
     */
    public static final int compat_button_inset_horizontal_material = 2131100497;
    public static final int compat_button_inset_vertical_material = 2131100498;
    public static final int compat_button_padding_horizontal_material = 2131100499;
    public static final int compat_button_padding_vertical_material = 2131100500;
    public static final int compat_control_corner_material = 2131100501;
    public static final int compat_notification_large_icon_max_height = 2131100502;
    public static final int compat_notification_large_icon_max_width = 2131100503;
    /**
     * The next jump runs from 2131100503 to 2131100548; only two consecutive values are used here,
     * 2131100548 and 2131100549.
     */
    public static final int disabled_alpha_material_dark = 2131100548;
    public static final int disabled_alpha_material_light = 2131100549;
    /**
     * Another jump, to 2131100558, starts a run of seven consecutive values that ends at
     * 2131100564 for hint_pressed_alpha_material_light.
     */
    public static final int highlight_alpha_material_colored = 2131100558;
    public static final int highlight_alpha_material_dark = 2131100559;
    public static final int highlight_alpha_material_light = 2131100560;
    public static final int hint_alpha_material_dark = 2131100561;
    public static final int hint_alpha_material_light = 2131100562;
    public static final int hint_pressed_alpha_material_dark = 2131100563;
    public static final int hint_pressed_alpha_material_light = 2131100564;
    /**
     * From here to the end of the class the values form one unbroken run, 2131100616 through
     * 2131100638, covering the notification_ fields and the tooltip_ fields after them.
     */
    public static final int notification_action_icon_size = 2131100616;
    public static final int notification_action_text_size = 2131100617;
    public static final int notification_big_circle_margin = 2131100618;
    public static final int notification_content_margin_start = 2131100619;
    public static final int notification_large_icon_height = 2131100620;
    public static final int notification_large_icon_width = 2131100621;
    public static final int notification_main_column_padding_top = 2131100622;
    public static final int notification_media_narrow_margin = 2131100623;
    public static final int notification_right_icon_size = 2131100624;
    public static final int notification_right_side_padding_top = 2131100625;
    public static final int notification_small_icon_background_padding = 2131100626;
    public static final int notification_small_icon_size_as_large = 2131100627;
    public static final int notification_subtext_size = 2131100628;
    public static final int notification_top_pad = 2131100629;
    public static final int notification_top_pad_large_text = 2131100630;
    public static final int tooltip_corner_radius = 2131100631;
    public static final int tooltip_horizontal_padding = 2131100632;
    public static final int tooltip_margin = 2131100633;
    public static final int tooltip_precise_anchor_extra_offset = 2131100634;
    public static final int tooltip_precise_anchor_threshold = 2131100635;
    public static final int tooltip_vertical_padding = 2131100636;
    public static final int tooltip_y_offset_non_touch = 2131100637;
    /**
     * This is the largest value in the class, 2131100638, which stays below the smallest value in
     * Drawables, 2131165190, so the two tables never overlap.
     */
    public static final int tooltip_y_offset_touch = 2131100638;
}
