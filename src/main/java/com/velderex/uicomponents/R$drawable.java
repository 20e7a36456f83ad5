/*
 * Maps each drawable name, covering icons, backgrounds, dividers, ribbons and placeholders, to an
 * integer resource ID. A caller passes the ID to ImageView.setImageResource,
 * View.setBackgroundResource or ContextCompat.getDrawable; the number itself is not a drawable and
 * carries no size or color. Fields are sorted by name with rising values, and the step between
 * neighbours varies, so no ID can be derived from another.
 */
package com.velderex.uicomponents;

public final class R$drawable {
    /**
     * The four ad_performance_visibility_bar_ states (disabled, high, low, medium) are
     * consecutive, 2131231436 to 2131231439, but code choosing among them should map each state to
     * its own field rather than add an offset.
     */
    public static int ad_performance_visibility_bar_disabled = 2131231436;
    public static int ad_performance_visibility_bar_high = 2131231437;
    public static int ad_performance_visibility_bar_low = 2131231438;
    public static int ad_performance_visibility_bar_medium = 2131231439;
    public static int contact_button_background_green = 2131231633;
    public static int contact_button_background_white = 2131231634;
    public static int corned_rectangle = 2131231636;
    public static int custom_tabs_bottom_toolbar_button = 2131231639;
    public static int divider_light_background = 2131231649;
    public static int dotted_divider = 2131231651;
    public static int feature_ribbon = 2131231751;
    public static int gradient_top = 2131231765;
    public static int gumtree_flat_btn_selector = 2131231772;
    public static int ic_ad_performance_chevron = 2131231790;
    public static int ic_arrow_drop_down = 2131231806;
    /**
     * Several close variants sit side by side, such as ic_back_arrow_24dp and ic_back_arrow_black,
     * or ic_close_24dp_black, ic_close_24dp_white, ic_close_dark and ic_close_small; each is a
     * distinct ID, so swapping one for another changes the image drawn.
     */
    public static int ic_back_arrow_24dp = 2131231814;
    public static int ic_back_arrow_black = 2131231815;
    public static int ic_baseline_rotate_left_24 = 2131231820;
    public static int ic_baseline_rotate_right_24 = 2131231821;
    public static int ic_check = 2131231881;
    public static int ic_chevron_down = 2131231890;
    public static int ic_chevron_right = 2131231891;
    public static int ic_chevron_right_grey = 2131231893;
    public static int ic_chevron_up = 2131231894;
    /**
     * ic_chevronright (2131231895) and ic_chevron_right (2131231891) differ only by an underscore
     * and are different resources.
     */
    public static int ic_chevronright = 2131231895;
    public static int ic_click_out_24dp = 2131231900;
    public static int ic_close_24dp_black = 2131231904;
    public static int ic_close_24dp_white = 2131231905;
    public static int ic_close_dark = 2131231909;
    public static int ic_close_small = 2131231911;
    public static int ic_dotted_divider = 2131231939;
    public static int ic_dropdown = 2131231947;
    public static int ic_edit_pencil = 2131231952;
    public static int ic_error = 2131231964;
    public static int ic_expand = 2131231965;
    public static int ic_favorite_border_24dp = 2131231969;
    public static int ic_favorite_filled_24dp = 2131231970;
    public static int ic_green_tick = 2131231999;
    public static int ic_help = 2131232006;
    public static int ic_info_brand = 2131232017;
    /**
     * ic_love_it and ic_love_it_solid, like ic_favorite_border_24dp and ic_favorite_filled_24dp,
     * come in outline and filled pairs, and each pair is two separate IDs.
     */
    public static int ic_love_it = 2131232078;
    public static int ic_love_it_solid = 2131232079;
    public static int ic_mask_green = 2131232085;
    public static int ic_menu_activate = 2131232090;
    public static int ic_menu_delete = 2131232093;
    public static int ic_menu_edit = 2131232094;
    public static int ic_menu_pause = 2131232101;
    public static int ic_minus = 2131232203;
    public static int ic_new_delete = 2131232217;
    public static int ic_new_edit = 2131232218;
    public static int ic_new_pause = 2131232219;
    public static int ic_new_play = 2131232220;
    public static int ic_new_share = 2131232222;
    public static int ic_new_window_dark_green = 2131232223;
    /**
     * There are four no-image placeholders (ic_no_image_ad_holder, ic_no_image_holder,
     * ic_no_image_srp, ic_no_image_srp_rectangle); ic_no_image_srp at 2131232228 and the rectangle
     * variant at 2131232231 are not adjacent.
     */
    public static int ic_no_image_ad_holder = 2131232226;
    public static int ic_no_image_holder = 2131232227;
    public static int ic_no_image_srp = 2131232228;
    public static int ic_no_image_srp_rectangle = 2131232231;
    public static int ic_parcel = 2131232254;
    public static int ic_photos_camera = 2131232274;
    public static int ic_photos_folder = 2131232276;
    public static int ic_plus = 2131232280;
    public static int ic_questionmark = 2131232299;
    public static int ic_refine_list_view = 2131232330;
    public static int ic_search = 2131232342;
    public static int ic_share_24dp = 2131232351;
    public static int ic_share_green = 2131232355;
    public static int ic_tick_green = 2131232385;
    public static int ic_tick_white = 2131232388;
    public static int ic_top_ad = 2131232397;
    public static int ic_user_profile_image_placeholder = 2131232410;
    public static int ic_warning_dark_green = 2131232428;
    public static int ic_warning_gray = 2131232429;
    public static int ic_warning_green = 2131232430;
    public static int list_item_background = 2131232557;
    public static int list_item_background_highlight = 2131232558;
    public static int loading_tile_android = 2131232560;
    public static int progressbar_linear = 2131232745;
    public static int promote_button_bar_total = 2131232746;
    public static int rounded_background_grey = 2131232764;
    public static int rounded_green_button = 2131232765;
    public static int rounded_rectangle_dark_green = 2131232767;
    public static int rounded_rectangle_dark_green_border = 2131232768;
    public static int rounded_rectangle_green = 2131232769;
    public static int rounded_rectangle_green_border = 2131232770;
    public static int rounded_rectangle_grey_border = 2131232773;
    public static int rounded_rectangle_shipping_badge = 2131232775;
    public static int rounded_rectangle_vip_feature = 2131232777;
    public static int shape_button_border = 2131232785;
    public static int shield = 2131232789;
    public static int shield_light = 2131232790;
    /**
     * sticky_ads_shadow here is 2131232800, while R$id has a field of the same name holding
     * 2131429318; the name alone does not say which resource is meant, the class does.
     */
    public static int sticky_ads_shadow = 2131232800;
    public static int textfield_white_bg = 2131232929;
    public static int tooltip_arrow_up = 2131232931;
    public static int tooltip_view_rounded_background = 2131232943;
    public static int tooltip_view_rounded_background_primary = 2131232944;
    public static int user_profile_avatar_background = 2131232950;

    /**
     * The private constructor stops instances from being made outside the class.
     */
    private R$drawable() {
    }
}
