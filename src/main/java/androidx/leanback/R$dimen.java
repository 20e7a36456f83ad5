/*
 * Holds the integer identifiers for this package's dimension resources, one public static field
 * per resource and nothing else. Each value is an id, not a measurement; the size itself is
 * obtained by resolving the id through the platform resources. All 243 ids share the upper half
 * 0x7f07. Their lower half grows by one from field to field in the listed order, with a single
 * upward jump before the names that begin with picker. The class has no behaviour and no
 * instances, so every read is a plain static field access.
 */
package androidx.leanback;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. Every member is reached through the class name, for example
 * R$dimen.lb_action_text_size.
 */
public final class R$dimen {
    /**
     * Numbering example: this id is 0x7f07019f and the next field's is 0x7f0701a0, so the low 16
     * bits step from 0x019f to 0x01a0. That step of one holds down the list to 0x028c. The top
     * byte 0x7f leaves the int sign bit clear, so every id here is positive, and signed
     * comparisons and sorting order them the same way unsigned ones would.
     */
    public static int lb_action_1_line_height = 0x7f07019f;
    public static int lb_action_2_lines_height = 0x7f0701a0;
    public static int lb_action_button_corner_radius = 0x7f0701a1;
    public static int lb_action_icon_margin = 0x7f0701a2;
    public static int lb_action_padding_horizontal = 0x7f0701a3;
    public static int lb_action_text_size = 0x7f0701a4;
    public static int lb_action_with_icon_padding_end = 0x7f0701a5;
    public static int lb_action_with_icon_padding_start = 0x7f0701a6;
    /**
     * These fields are static but not final, so none is a constant expression. None can appear as
     * a case label in a switch; branch on ids with if/else or a map keyed by the id. For the same
     * reason, javac does not inline them into callers, and each use reads the field at run time.
     */
    public static int lb_basic_card_content_text_size = 0x7f0701a7;
    public static int lb_basic_card_info_badge_margin = 0x7f0701a8;
    public static int lb_basic_card_info_badge_size = 0x7f0701a9;
    public static int lb_basic_card_info_height = 0x7f0701aa;
    public static int lb_basic_card_info_height_no_content = 0x7f0701ab;
    public static int lb_basic_card_info_padding_bottom = 0x7f0701ac;
    public static int lb_basic_card_info_padding_horizontal = 0x7f0701ad;
    public static int lb_basic_card_info_padding_top = 0x7f0701ae;
    public static int lb_basic_card_info_text_margin = 0x7f0701af;
    public static int lb_basic_card_main_height = 0x7f0701b0;
    public static int lb_basic_card_main_width = 0x7f0701b1;
    public static int lb_basic_card_title_text_size = 0x7f0701b2;
    /**
     * Ids are unique within the class. Each value is one more than the one before it, apart from
     * the single upward jump further down, so no two fields hold the same number. An id met at run
     * time therefore traces back to exactly one name here.
     */
    public static int lb_browse_expanded_row_no_hovercard_bottom_padding = 0x7f0701b3;
    public static int lb_browse_expanded_selected_row_top_padding = 0x7f0701b4;
    public static int lb_browse_header_description_text_size = 0x7f0701b5;
    public static int lb_browse_header_fading_length = 0x7f0701b6;
    public static int lb_browse_header_height = 0x7f0701b7;
    public static int lb_browse_header_padding_end = 0x7f0701b8;
    /**
     * Although the name speaks of a duration, this field is an id of the same kind and range as
     * its neighbours. Nothing in this class records what unit or type the resolved value carries,
     * so the caller must pick the lookup that matches how the resource was defined.
     */
    public static int lb_browse_header_select_duration = 0x7f0701b9;
    public static int lb_browse_header_select_scale = 0x7f0701ba;
    public static int lb_browse_header_text_size = 0x7f0701bb;
    public static int lb_browse_headers_vertical_spacing = 0x7f0701bc;
    public static int lb_browse_headers_width = 0x7f0701bd;
    public static int lb_browse_headers_z = 0x7f0701be;
    public static int lb_browse_item_horizontal_spacing = 0x7f0701bf;
    public static int lb_browse_item_vertical_spacing = 0x7f0701c0;
    public static int lb_browse_padding_bottom = 0x7f0701c1;
    public static int lb_browse_padding_end = 0x7f0701c2;
    public static int lb_browse_padding_start = 0x7f0701c3;
    public static int lb_browse_padding_top = 0x7f0701c4;
    public static int lb_browse_row_hovercard_description_font_size = 0x7f0701c5;
    public static int lb_browse_row_hovercard_max_width = 0x7f0701c6;
    public static int lb_browse_row_hovercard_title_font_size = 0x7f0701c7;
    public static int lb_browse_rows_fading_edge = 0x7f0701c8;
    public static int lb_browse_rows_margin_start = 0x7f0701c9;
    public static int lb_browse_rows_margin_top = 0x7f0701ca;
    public static int lb_browse_section_header_text_size = 0x7f0701cb;
    public static int lb_browse_selected_row_top_padding = 0x7f0701cc;
    public static int lb_browse_title_height = 0x7f0701cd;
    public static int lb_browse_title_icon_height = 0x7f0701ce;
    public static int lb_browse_title_icon_max_width = 0x7f0701cf;
    public static int lb_browse_title_text_size = 0x7f0701d0;
    public static int lb_control_button_diameter = 0x7f0701d1;
    public static int lb_control_button_height = 0x7f0701d2;
    public static int lb_control_button_secondary_diameter = 0x7f0701d3;
    public static int lb_control_button_secondary_height = 0x7f0701d4;
    public static int lb_control_button_text_size = 0x7f0701d5;
    public static int lb_control_icon_height = 0x7f0701d6;
    public static int lb_control_icon_width = 0x7f0701d7;
    public static int lb_details_cover_drawable_parallax_movement = 0x7f0701d8;
    public static int lb_details_description_body_line_spacing = 0x7f0701d9;
    public static int lb_details_description_body_text_size = 0x7f0701da;
    public static int lb_details_description_subtitle_text_size = 0x7f0701db;
    public static int lb_details_description_title_baseline = 0x7f0701dc;
    public static int lb_details_description_title_line_spacing = 0x7f0701dd;
    public static int lb_details_description_title_padding_adjust_bottom = 0x7f0701de;
    public static int lb_details_description_title_padding_adjust_top = 0x7f0701df;
    public static int lb_details_description_title_resized_text_size = 0x7f0701e0;
    public static int lb_details_description_title_text_size = 0x7f0701e1;
    public static int lb_details_description_under_subtitle_baseline_margin = 0x7f0701e2;
    public static int lb_details_description_under_title_baseline_margin = 0x7f0701e3;
    public static int lb_details_overview_action_items_spacing = 0x7f0701e4;
    public static int lb_details_overview_action_select_duration = 0x7f0701e5;
    public static int lb_details_overview_actions_fade_size = 0x7f0701e6;
    public static int lb_details_overview_actions_height = 0x7f0701e7;
    public static int lb_details_overview_actions_padding_end = 0x7f0701e8;
    public static int lb_details_overview_actions_padding_start = 0x7f0701e9;
    public static int lb_details_overview_description_margin_bottom = 0x7f0701ea;
    public static int lb_details_overview_description_margin_end = 0x7f0701eb;
    public static int lb_details_overview_description_margin_start = 0x7f0701ec;
    public static int lb_details_overview_description_margin_top = 0x7f0701ed;
    public static int lb_details_overview_height_large = 0x7f0701ee;
    public static int lb_details_overview_height_small = 0x7f0701ef;
    public static int lb_details_overview_image_margin_horizontal = 0x7f0701f0;
    public static int lb_details_overview_image_margin_vertical = 0x7f0701f1;
    public static int lb_details_overview_margin_bottom = 0x7f0701f2;
    public static int lb_details_overview_margin_end = 0x7f0701f3;
    public static int lb_details_overview_margin_start = 0x7f0701f4;
    public static int lb_details_overview_z = 0x7f0701f5;
    public static int lb_details_rows_align_top = 0x7f0701f6;
    public static int lb_details_v2_actions_height = 0x7f0701f7;
    public static int lb_details_v2_align_pos_for_actions = 0x7f0701f8;
    public static int lb_details_v2_align_pos_for_description = 0x7f0701f9;
    public static int lb_details_v2_blank_height = 0x7f0701fa;
    public static int lb_details_v2_card_height = 0x7f0701fb;
    public static int lb_details_v2_description_margin_end = 0x7f0701fc;
    public static int lb_details_v2_description_margin_start = 0x7f0701fd;
    public static int lb_details_v2_description_margin_top = 0x7f0701fe;
    public static int lb_details_v2_left = 0x7f0701ff;
    public static int lb_details_v2_logo_margin_start = 0x7f070200;
    public static int lb_details_v2_logo_max_height = 0x7f070201;
    public static int lb_details_v2_logo_max_width = 0x7f070202;
    public static int lb_error_image_max_height = 0x7f070203;
    public static int lb_error_message_max_width = 0x7f070204;
    public static int lb_error_message_text_size = 0x7f070205;
    public static int lb_error_under_image_baseline_margin = 0x7f070206;
    public static int lb_error_under_message_baseline_margin = 0x7f070207;
    public static int lb_guidedactions_elevation = 0x7f070208;
    public static int lb_guidedactions_item_bottom_padding = 0x7f070209;
    public static int lb_guidedactions_item_checkmark_diameter = 0x7f07020a;
    public static int lb_guidedactions_item_delimiter_padding = 0x7f07020b;
    public static int lb_guidedactions_item_description_font_size = 0x7f07020c;
    /**
     * The alpha-named ids run from 0x7f07020d through 0x7f070210, and two more appear at
     * 0x7f07021a and 0x7f07021b. They sit in the same sequence as the length-named ids, so the
     * numbers alone cannot separate them from the others.
     */
    public static int lb_guidedactions_item_disabled_chevron_alpha = 0x7f07020d;
    public static int lb_guidedactions_item_disabled_description_text_alpha = 0x7f07020e;
    public static int lb_guidedactions_item_disabled_text_alpha = 0x7f07020f;
    public static int lb_guidedactions_item_enabled_chevron_alpha = 0x7f070210;
    public static int lb_guidedactions_item_end_padding = 0x7f070211;
    public static int lb_guidedactions_item_icon_height = 0x7f070212;
    public static int lb_guidedactions_item_icon_width = 0x7f070213;
    public static int lb_guidedactions_item_space_between_title_and_description = 0x7f070214;
    public static int lb_guidedactions_item_start_padding = 0x7f070215;
    public static int lb_guidedactions_item_text_width = 0x7f070216;
    public static int lb_guidedactions_item_text_width_no_icon = 0x7f070217;
    public static int lb_guidedactions_item_title_font_size = 0x7f070218;
    public static int lb_guidedactions_item_top_padding = 0x7f070219;
    public static int lb_guidedactions_item_unselected_description_text_alpha = 0x7f07021a;
    public static int lb_guidedactions_item_unselected_text_alpha = 0x7f07021b;
    public static int lb_guidedactions_list_padding_end = 0x7f07021c;
    public static int lb_guidedactions_list_padding_start = 0x7f07021d;
    public static int lb_guidedactions_list_vertical_spacing = 0x7f07021e;
    public static int lb_guidedactions_section_shadow_width = 0x7f07021f;
    public static int lb_guidedactions_sublist_bottom_margin = 0x7f070220;
    public static int lb_guidedactions_sublist_padding_bottom = 0x7f070221;
    public static int lb_guidedactions_sublist_padding_top = 0x7f070222;
    public static int lb_guidedactions_vertical_padding = 0x7f070223;
    /**
     * The weight-named ids fill 0x7f070224 through 0x7f070228. Like the alpha and scale ones, they
     * are ordinary ints here, and the value behind them comes back only when the id is resolved.
     */
    public static int lb_guidedactions_width_weight = 0x7f070224;
    public static int lb_guidedactions_width_weight_two_panels = 0x7f070225;
    public static int lb_guidedbuttonactions_width_weight = 0x7f070226;
    public static int lb_guidedstep_height_weight = 0x7f070227;
    public static int lb_guidedstep_height_weight_translucent = 0x7f070228;
    public static int lb_guidedstep_keyline = 0x7f070229;
    public static int lb_guidedstep_slide_ime_distance = 0x7f07022a;
    /**
     * Because the fields are public and non-final, any code in the process can assign them. A read
     * returns whatever was last stored, not a value fixed when the class was compiled, and copying
     * one into a local keeps the value as of that moment.
     */
    public static int lb_list_row_height = 0x7f07022b;
    public static int lb_material_shadow_details_z = 0x7f07022c;
    public static int lb_material_shadow_focused_z = 0x7f07022d;
    public static int lb_material_shadow_normal_z = 0x7f07022e;
    public static int lb_onboarding_content_margin_bottom = 0x7f07022f;
    public static int lb_onboarding_content_margin_top = 0x7f070230;
    public static int lb_onboarding_content_width = 0x7f070231;
    public static int lb_onboarding_header_height = 0x7f070232;
    public static int lb_onboarding_header_margin_top = 0x7f070233;
    public static int lb_onboarding_navigation_height = 0x7f070234;
    public static int lb_onboarding_start_button_height = 0x7f070235;
    public static int lb_onboarding_start_button_margin_bottom = 0x7f070236;
    public static int lb_onboarding_start_button_translation_offset = 0x7f070237;
    public static int lb_page_indicator_arrow_gap = 0x7f070238;
    public static int lb_page_indicator_arrow_radius = 0x7f070239;
    public static int lb_page_indicator_arrow_shadow_offset = 0x7f07023a;
    public static int lb_page_indicator_arrow_shadow_radius = 0x7f07023b;
    public static int lb_page_indicator_dot_gap = 0x7f07023c;
    public static int lb_page_indicator_dot_radius = 0x7f07023d;
    /**
     * Inside the unbroken run, an id can be checked against its position. This field, 0x7f07023e,
     * is 0x23e - 0x19f = 159 steps after the first one, which matches its place as the 160th field
     * of the list.
     */
    public static int lb_playback_controls_card_height = 0x7f07023e;
    public static int lb_playback_controls_child_margin_bigger = 0x7f07023f;
    public static int lb_playback_controls_child_margin_biggest = 0x7f070240;
    public static int lb_playback_controls_child_margin_default = 0x7f070241;
    public static int lb_playback_controls_margin_bottom = 0x7f070242;
    public static int lb_playback_controls_margin_end = 0x7f070243;
    public static int lb_playback_controls_margin_start = 0x7f070244;
    public static int lb_playback_controls_padding_bottom = 0x7f070245;
    public static int lb_playback_controls_time_text_size = 0x7f070246;
    public static int lb_playback_controls_z = 0x7f070247;
    public static int lb_playback_current_time_margin_start = 0x7f070248;
    public static int lb_playback_description_margin_end = 0x7f070249;
    public static int lb_playback_description_margin_start = 0x7f07024a;
    public static int lb_playback_description_margin_top = 0x7f07024b;
    public static int lb_playback_major_fade_translate_y = 0x7f07024c;
    public static int lb_playback_media_item_radio_icon_size = 0x7f07024d;
    public static int lb_playback_media_radio_width_with_padding = 0x7f07024e;
    public static int lb_playback_media_row_details_selector_width = 0x7f07024f;
    public static int lb_playback_media_row_horizontal_padding = 0x7f070250;
    public static int lb_playback_media_row_radio_selector_width = 0x7f070251;
    public static int lb_playback_media_row_selector_round_rect_radius = 0x7f070252;
    public static int lb_playback_media_row_separator_height = 0x7f070253;
    public static int lb_playback_minor_fade_translate_y = 0x7f070254;
    public static int lb_playback_now_playing_bar_height = 0x7f070255;
    public static int lb_playback_now_playing_bar_left_margin = 0x7f070256;
    public static int lb_playback_now_playing_bar_margin = 0x7f070257;
    public static int lb_playback_now_playing_bar_top_margin = 0x7f070258;
    public static int lb_playback_now_playing_bar_width = 0x7f070259;
    public static int lb_playback_now_playing_view_size = 0x7f07025a;
    public static int lb_playback_other_rows_center_to_bottom = 0x7f07025b;
    public static int lb_playback_play_icon_size = 0x7f07025c;
    public static int lb_playback_time_padding_top = 0x7f07025d;
    public static int lb_playback_total_time_margin_end = 0x7f07025e;
    public static int lb_playback_transport_control_info_margin_bottom = 0x7f07025f;
    public static int lb_playback_transport_control_row_padding_bottom = 0x7f070260;
    public static int lb_playback_transport_controlbar_margin_start = 0x7f070261;
    public static int lb_playback_transport_hero_thumbs_height = 0x7f070262;
    public static int lb_playback_transport_hero_thumbs_width = 0x7f070263;
    public static int lb_playback_transport_image_height = 0x7f070264;
    public static int lb_playback_transport_image_margin_end = 0x7f070265;
    public static int lb_playback_transport_progressbar_active_bar_height = 0x7f070266;
    public static int lb_playback_transport_progressbar_active_radius = 0x7f070267;
    public static int lb_playback_transport_progressbar_bar_height = 0x7f070268;
    public static int lb_playback_transport_progressbar_height = 0x7f070269;
    public static int lb_playback_transport_thumbs_bottom_margin = 0x7f07026a;
    public static int lb_playback_transport_thumbs_height = 0x7f07026b;
    public static int lb_playback_transport_thumbs_margin = 0x7f07026c;
    public static int lb_playback_transport_thumbs_width = 0x7f07026d;
    public static int lb_playback_transport_time_margin = 0x7f07026e;
    public static int lb_playback_transport_time_margin_top = 0x7f07026f;
    public static int lb_rounded_rect_corner_radius = 0x7f070270;
    public static int lb_search_bar_edit_text_margin_start = 0x7f070271;
    public static int lb_search_bar_height = 0x7f070272;
    public static int lb_search_bar_hint_margin_start = 0x7f070273;
    public static int lb_search_bar_icon_height = 0x7f070274;
    public static int lb_search_bar_icon_margin_start = 0x7f070275;
    public static int lb_search_bar_icon_width = 0x7f070276;
    public static int lb_search_bar_inner_margin_bottom = 0x7f070277;
    public static int lb_search_bar_inner_margin_top = 0x7f070278;
    public static int lb_search_bar_items_height = 0x7f070279;
    public static int lb_search_bar_items_layout_margin_top = 0x7f07027a;
    public static int lb_search_bar_items_margin_start = 0x7f07027b;
    public static int lb_search_bar_items_width = 0x7f07027c;
    public static int lb_search_bar_padding_start = 0x7f07027d;
    public static int lb_search_bar_padding_top = 0x7f07027e;
    public static int lb_search_bar_speech_orb_margin_start = 0x7f07027f;
    public static int lb_search_bar_speech_orb_size = 0x7f070280;
    public static int lb_search_bar_text_size = 0x7f070281;
    public static int lb_search_bar_unfocused_text_size = 0x7f070282;
    public static int lb_search_browse_row_padding_start = 0x7f070283;
    public static int lb_search_browse_rows_align_top = 0x7f070284;
    public static int lb_search_orb_focused_z = 0x7f070285;
    public static int lb_search_orb_margin_bottom = 0x7f070286;
    public static int lb_search_orb_margin_end = 0x7f070287;
    public static int lb_search_orb_margin_start = 0x7f070288;
    public static int lb_search_orb_margin_top = 0x7f070289;
    public static int lb_search_orb_size = 0x7f07028a;
    public static int lb_search_orb_unfocused_z = 0x7f07028b;
    /**
     * The run of names starting with lb_ ends here at 0x7f07028c. Counted from 0x7f07019f, it
     * spans 0x28c - 0x19f + 1 = 238 ids, one per field from the top of the list to this line, with
     * no skips.
     */
    public static int lb_vertical_grid_padding_bottom = 0x7f07028c;
    /**
     * This id, 0x7f070534, sits 680 above the previous one (0x534 - 0x28c = 1332 - 652), so the
     * sequence is ordered but not contiguous. Deriving an id by adding an offset to another one,
     * or looping over a numeric range, would cross values that no field in this class holds.
     */
    public static int picker_column_horizontal_padding = 0x7f070534;
    public static int picker_item_height = 0x7f070535;
    public static int picker_item_spacing = 0x7f070536;
    public static int picker_separator_horizontal_padding = 0x7f070537;
    /**
     * Last dimension id, 0x7f070538. The picker-named group covers 0x534 through 0x538, five ids
     * in a row.
     */
    public static int pinpicker_text_size = 0x7f070538;
    /**
     * The only constructor is private and takes no arguments. The class holds nothing but static
     * fields, so an instance would carry no state.
     */
    private R$dimen() {}
}
