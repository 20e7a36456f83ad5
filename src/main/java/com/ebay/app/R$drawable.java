/*
 * Holds the integer IDs of the app's drawables, one public static int field per drawable name, for
 * callers to pass to the Android resource system, which loads the matching drawable. The class
 * loads and checks nothing itself and keeps no state beyond these numbers. Fields are declared in
 * name order, compared character by character, and their values rise in that same order. The
 * fields are not final, so they are not compile-time constants: each read takes the field's
 * current value at run time, and no field can be used as a switch case label.
 */
package com.ebay.app;

public final class R$drawable {
    /**
     * Values in this class run from 2131231435 here to 2131232960 in the last field. All are
     * positive, none is zero, and all sit well below Integer.MAX_VALUE (2147483647), so they fit
     * in an int without overflow.
     */
    public static int ad_details_footer_colored_bar = 2131231435;
    /**
     * Neighbouring fields need not hold neighbouring numbers: add_filter_plus is 2131231440, five
     * above the field before it. Always refer to a drawable by its field, never by adding an
     * offset to another ID.
     */
    public static int add_filter_plus = 2131231440;
    public static int add_image_illustration = 2131231441;
    /**
     * The app_shortcut group holds seven consecutive values, 2131231449 to 2131231455. Each
     * app_shortcut_X field is followed by an app_shortcut_X_icon field one higher, for example
     * post_ad at 2131231452 and post_ad_icon at 2131231453. The pairing exists only in the names;
     * keep using each field by name.
     */
    public static int app_shortcut_icon_background = 2131231449;
    public static int app_shortcut_my_ads = 2131231450;
    public static int app_shortcut_my_ads_icon = 2131231451;
    public static int app_shortcut_post_ad = 2131231452;
    public static int app_shortcut_post_ad_icon = 2131231453;
    public static int app_shortcut_search_ads = 2131231454;
    public static int app_shortcut_search_ads_icon = 2131231455;
    public static int appbar_always_elevated = 2131231456;
    public static int background_custom_toast = 2131231460;
    public static int background_rounded_corner_btn = 2131231461;
    public static int background_splash = 2131231462;
    /**
     * badge, badge_highly_rated and badge_primary hold 2131231463, 2131231464 and 2131231465.
     * Longer names that extend a shorter one sort right after it, so the shorter name comes first.
     */
    public static int badge = 2131231463;
    public static int badge_highly_rated = 2131231464;
    public static int badge_primary = 2131231465;
    public static int bg_google_login_btn = 2131231467;
    public static int bottom_splash_image = 2131231491;
    public static int btn_cyan_background = 2131231539;
    /**
     * The four sign-in button states are the fsignin and gsignin pairs, each with normal before
     * pressed. They take four consecutive values, 2131231540 to 2131231543.
     */
    public static int btn_fsignin_normal = 2131231540;
    public static int btn_fsignin_pressed = 2131231541;
    public static int btn_gsignin_normal = 2131231542;
    public static int btn_gsignin_pressed = 2131231543;
    public static int bump_up_test = 2131231549;
    public static int button_one_selector = 2131231551;
    public static int button_two_selector = 2131231552;
    public static int car_img = 2131231557;
    /**
     * The cat fields are named by a number, but that number is not the ID: cat18297 holds
     * 2131231567, not 18297. The 18 fields take consecutive values from 2131231566 (cat0) to
     * 2131231583 (cat9303). Names sort by character, not by numeric value, so cat9296 comes after
     * cat55555: '9' sorts after '5'.
     */
    public static int cat0 = 2131231566;
    public static int cat18297 = 2131231567;
    public static int cat18308 = 2131231568;
    public static int cat18314 = 2131231569;
    public static int cat18318 = 2131231570;
    public static int cat18319 = 2131231571;
    public static int cat18361 = 2131231572;
    public static int cat18393 = 2131231573;
    public static int cat18397 = 2131231574;
    public static int cat18420 = 2131231575;
    public static int cat18433 = 2131231576;
    public static int cat20045 = 2131231577;
    public static int cat55555 = 2131231578;
    /**
     * Because names sort by character, cat9296 through cat9303 sit at the end of the cat group
     * even though their numbers are the smallest after cat0. Their values keep rising: 2131231579
     * to 2131231583.
     */
    public static int cat9296 = 2131231579;
    public static int cat9299 = 2131231580;
    public static int cat9300 = 2131231581;
    public static int cat9302 = 2131231582;
    public static int cat9303 = 2131231583;
    public static int complete_pending = 2131231632;
    public static int contact_methods_icons = 2131231635;
    public static int cross = 2131231637;
    public static int dashed_border_button_background = 2131231640;
    public static int debug_scroller_gradient = 2131231641;
    public static int display_name_chat_bubble = 2131231648;
    public static int divider_light_background = 2131231649;
    public static int divider_mild_gray_background = 2131231650;
    public static int dotted_tab_indicator_default = 2131231652;
    public static int dotted_tab_indicator_selected = 2131231653;
    public static int dotted_tab_selector = 2131231654;
    public static int drawer_head_sign_in_btn = 2131231655;
    public static int ebay_logo = 2131231656;
    public static int enable_location_bottom_sheet_pin = 2131231660;
    /**
     * Values jump from 2131231660 to 2131231742 here but stay in ascending order. Declaring a
     * field out of name order would break the pattern that both name and value rise together.
     */
    public static int expandable_fab_background = 2131231742;
    public static int fb_button_background = 2131231745;
    /**
     * The eight feature fields run consecutively from 2131231747 (feature_car_report) to
     * 2131231754 (feature_urgent).
     */
    public static int feature_car_report = 2131231747;
    public static int feature_highlight = 2131231748;
    public static int feature_homepage = 2131231749;
    public static int feature_reduced = 2131231750;
    public static int feature_ribbon = 2131231751;
    public static int feature_srp_view = 2131231752;
    public static int feature_topad = 2131231753;
    public static int feature_urgent = 2131231754;
    public static int gg_sign_in_card_avatar_background = 2131231759;
    public static int gradient_top = 2131231765;
    /**
     * The gradient_top fields sort before gradient_transparent_top_to_semitransparent_bottom
     * because "gradient_to" sorts before "gradient_tr": 'o' comes before 'r'. Their values
     * 2131231765 to 2131231768 follow that order.
     */
    public static int gradient_top_black40_to_transparent_bottom = 2131231766;
    public static int gradient_top_transparent_to_black40_bottom = 2131231767;
    public static int gradient_transparent_top_to_semitransparent_bottom = 2131231768;
    public static int gumtree_android16_art_foreground = 2131231770;
    public static int gumtree_logo = 2131231773;
    public static int gumtree_splashscreen_type_package_2026 = 2131231777;
    public static int home_screen_post_cta_background = 2131231782;
    /**
     * The ic_ prefix starts the largest run of fields in the class. It spans 2131231785 here to
     * 2131232418 at ic_view_all, and its values keep rising down the list.
     */
    public static int ic_accepts_paypal = 2131231785;
    public static int ic_activation_network_error = 2131231786;
    public static int ic_activation_server_error = 2131231787;
    public static int ic_activation_user_error_user = 2131231788;
    public static int ic_ad_details_timestamp = 2131231789;
    public static int ic_app_icon_inset = 2131231798;
    public static int ic_arrow_back = 2131231800;
    public static int ic_arrow_back_dark = 2131231802;
    public static int ic_arrow_diagonal = 2131231803;
    public static int ic_arrow_down = 2131231804;
    public static int ic_arrow_drop_down = 2131231806;
    public static int ic_arrow_forward_dark = 2131231807;
    public static int ic_avatar_36dp = 2131231811;
    public static int ic_avatar_large = 2131231812;
    public static int ic_back_arrow_24dp = 2131231814;
    public static int ic_back_native_registration = 2131231816;
    public static int ic_bank_source = 2131231818;
    public static int ic_bell_active = 2131231823;
    public static int ic_bell_green = 2131231824;
    public static int ic_bell_hollow_grey = 2131231825;
    public static int ic_bell_white = 2131231826;
    public static int ic_bookmark_green = 2131231834;
    public static int ic_bookmark_white = 2131231835;
    public static int ic_bushfire_love_redesign = 2131231839;
    public static int ic_camera42 = 2131231850;
    public static int ic_car = 2131231853;
    public static int ic_car_convertible = 2131231855;
    public static int ic_car_coupe = 2131231856;
    public static int ic_car_hatch = 2131231858;
    public static int ic_car_sedan = 2131231859;
    public static int ic_car_suv = 2131231860;
    public static int ic_car_ute = 2131231862;
    public static int ic_car_van = 2131231863;
    public static int ic_car_wagon = 2131231864;
    /**
     * ic_check sorts before ic_check_box_24dp because a shorter name that is a prefix of a longer
     * one sorts first. The values follow: 2131231881, then 2131231883.
     */
    public static int ic_check = 2131231881;
    public static int ic_check_box_24dp = 2131231883;
    public static int ic_check_box_outline_blank_white_24dp = 2131231884;
    public static int ic_check_box_white_24dp = 2131231885;
    /**
     * ic_chevron_right_grey sorts before ic_chevronright because '_' (character 95) sorts before
     * 'r' (114). The values follow: 2131231893 before 2131231895.
     */
    public static int ic_chevron = 2131231889;
    public static int ic_chevron_right_grey = 2131231893;
    public static int ic_chevronright = 2131231895;
    public static int ic_click_out_24dp = 2131231900;
    public static int ic_close_24dp_white = 2131231905;
    public static int ic_close_black = 2131231906;
    public static int ic_close_native_registration = 2131231910;
    public static int ic_contactless_trade_redesign = 2131231921;
    public static int ic_credit_source = 2131231925;
    public static int ic_currentlocation = 2131231926;
    public static int ic_delete = 2131231929;
    public static int ic_deletegallery = 2131231931;
    public static int ic_deleteswipe = 2131231932;
    public static int ic_dot = 2131231937;
    public static int ic_drag = 2131231945;
    public static int ic_dropdown_open_white = 2131231948;
    public static int ic_ebk_library_check = 2131231950;
    /**
     * ic_edit_item (2131231951) sorts before ic_editgallery (2131231953) for the same reason: '_'
     * comes before every lowercase letter.
     */
    public static int ic_edit_item = 2131231951;
    public static int ic_editgallery = 2131231953;
    public static int ic_edittext_search = 2131231954;
    public static int ic_edittext_search_large = 2131231955;
    public static int ic_email_12dp = 2131231958;
    public static int ic_email_verified = 2131231959;
    public static int ic_empty_ads_graphic_120dp = 2131231963;
    public static int ic_expired_fish = 2131231966;
    public static int ic_fab_refine_24dp = 2131231967;
    public static int ic_favorite_border_24dp = 2131231969;
    public static int ic_favorite_filled_24dp = 2131231970;
    public static int ic_favorite_selector = 2131231972;
    public static int ic_field_error = 2131231975;
    public static int ic_forgot_password_failure = 2131231981;
    public static int ic_forgot_password_success = 2131231982;
    public static int ic_full_reply = 2131231987;
    public static int ic_gdpr_error = 2131231990;
    public static int ic_good = 2131231995;
    /**
     * Values jump by 23, from 2131231995 to 2131232018, between ic_good and ic_information.
     * Nothing in this class depends on the size of such a jump.
     */
    public static int ic_information = 2131232018;
    public static int ic_jobs = 2131232024;
    public static int ic_keyboard_voice_white_24px = 2131232055;
    public static int ic_lightbulb = 2131232065;
    public static int ic_link_au = 2131232066;
    public static int ic_list_new_item = 2131232067;
    public static int ic_list_new_item_arrow = 2131232068;
    public static int ic_list_view = 2131232069;
    public static int ic_location_16dp = 2131232072;
    public static int ic_location_24dp = 2131232073;
    public static int ic_lock_au = 2131232076;
    public static int ic_map_view = 2131232084;
    public static int ic_meet_au = 2131232087;
    /**
     * ic_menu_24dp sorts before ic_menu_check because digits sort before lowercase letters. Its
     * value, 2131232089, is the lower one.
     */
    public static int ic_menu_24dp = 2131232089;
    public static int ic_menu_check = 2131232091;
    public static int ic_menu_favorites_heart = 2131232095;
    public static int ic_menu_home = 2131232096;
    public static int ic_menu_message = 2131232097;
    public static int ic_menu_myads = 2131232098;
    public static int ic_menu_new = 2131232099;
    public static int ic_menu_post_24dp = 2131232102;
    public static int ic_menu_post_32dp = 2131232103;
    public static int ic_menu_saved_search = 2131232104;
    public static int ic_menu_search = 2131232105;
    public static int ic_menu_star = 2131232108;
    public static int ic_messagecard = 2131232111;
    public static int ic_microphone_24dp = 2131232202;
    public static int ic_more_vert_24dp = 2131232206;
    public static int ic_network_error = 2131232215;
    public static int ic_new_delete = 2131232217;
    public static int ic_new_edit = 2131232218;
    public static int ic_new_plus = 2131232221;
    public static int ic_no_image_srp = 2131232228;
    public static int ic_no_image_srp_120 = 2131232229;
    public static int ic_no_image_srp_136 = 2131232230;
    public static int ic_no_image_srp_rectangle = 2131232231;
    public static int ic_no_image_srp_redesign = 2131232232;
    public static int ic_no_image_vip = 2131232233;
    public static int ic_notification = 2131232234;
    public static int ic_notification_center_empty = 2131232235;
    public static int ic_notification_center_placeholder = 2131232236;
    public static int ic_notification_rationale = 2131232237;
    public static int ic_notification_rationale_close = 2131232238;
    /**
     * ic_notification_rationale_close (2131232238) comes before ic_notifications_rationale_bank
     * (2131232242) because at the point where the names differ, '_' sorts before 's'.
     */
    public static int ic_notifications_rationale_bank = 2131232242;
    public static int ic_notifications_rationale_speech_bubble = 2131232243;
    public static int ic_notifications_rationale_star = 2131232244;
    public static int ic_notify = 2131232249;
    public static int ic_payment_pending_error = 2131232260;
    public static int ic_payments = 2131232261;
    public static int ic_performance_graph = 2131232264;
    public static int ic_phone = 2131232269;
    public static int ic_photo_vip_count = 2131232272;
    public static int ic_plus = 2131232280;
    public static int ic_post_delete = 2131232282;
    public static int ic_profile_chevron_down = 2131232286;
    public static int ic_profile_chevron_up = 2131232287;
    public static int ic_profile_plus = 2131232288;
    /**
     * The six ic_profile_stats fields are consecutive, 2131232289 to 2131232294, ordered by the
     * word after "stats".
     */
    public static int ic_profile_stats_calendar = 2131232289;
    public static int ic_profile_stats_clock = 2131232290;
    public static int ic_profile_stats_message = 2131232291;
    public static int ic_profile_stats_paypal = 2131232292;
    public static int ic_profile_stats_reply_rate = 2131232293;
    public static int ic_profile_stats_sale = 2131232294;
    public static int ic_push_and_email = 2131232296;
    public static int ic_push_notification_12dp = 2131232297;
    public static int ic_question_mark = 2131232298;
    /**
     * The rating experience fields are six consecutive values, 2131232302 to 2131232307. Each
     * plain field is followed by its _selected field one higher, for example positive at
     * 2131232306 and positive_selected at 2131232307. Code that switches between the two states
     * must read both fields by name.
     */
    public static int ic_rating_experience_negative = 2131232302;
    public static int ic_rating_experience_negative_selected = 2131232303;
    public static int ic_rating_experience_neutral = 2131232304;
    public static int ic_rating_experience_neutral_selected = 2131232305;
    public static int ic_rating_experience_positive = 2131232306;
    public static int ic_rating_experience_positive_selected = 2131232307;
    public static int ic_rating_star = 2131232308;
    /**
     * The 15 ic_rating_tag fields take consecutive values 2131232312 to 2131232326.
     * ic_rating_tag_item_as_described comes before ic_rating_tag_item_not_as_described because 'a'
     * sorts before 'n'.
     */
    public static int ic_rating_tag_cancelled_offer = 2131232312;
    public static int ic_rating_tag_didn_t_show_up = 2131232313;
    public static int ic_rating_tag_fair_negotiation = 2131232314;
    public static int ic_rating_tag_friendly = 2131232315;
    public static int ic_rating_tag_helpful = 2131232316;
    public static int ic_rating_tag_item_as_described = 2131232317;
    public static int ic_rating_tag_item_not_as_described = 2131232318;
    public static int ic_rating_tag_low_baller = 2131232319;
    public static int ic_rating_tag_polite = 2131232320;
    public static int ic_rating_tag_quick_responder = 2131232321;
    public static int ic_rating_tag_quick_transaction = 2131232322;
    public static int ic_rating_tag_rude = 2131232323;
    public static int ic_rating_tag_showed_up_on_time = 2131232324;
    public static int ic_rating_tag_unhelpful = 2131232325;
    public static int ic_rating_tag_unresponsive = 2131232326;
    public static int ic_refine_gallery_view = 2131232329;
    public static int ic_refine_list_view = 2131232330;
    public static int ic_registration_logo = 2131232332;
    public static int ic_retry = 2131232336;
    public static int ic_save_search_drawer_item = 2131232338;
    public static int ic_save_search_tooltip = 2131232339;
    public static int ic_share_24dp = 2131232351;
    public static int ic_share_green = 2131232355;
    public static int ic_share_success_fb = 2131232357;
    public static int ic_share_success_fbmessenger = 2131232358;
    public static int ic_share_success_twitter = 2131232359;
    public static int ic_share_success_whatsapp = 2131232360;
    public static int ic_sponsored_ad = 2131232368;
    public static int ic_srp_speech_bubble = 2131232370;
    public static int ic_star = 2131232372;
    public static int ic_star_green = 2131232373;
    public static int ic_success_large = 2131232375;
    public static int ic_syi_car_report_option_down = 2131232378;
    public static int ic_syi_car_report_option_up = 2131232379;
    public static int ic_system_message_gumbot_icon = 2131232380;
    public static int ic_tick = 2131232383;
    public static int ic_tick_grey = 2131232386;
    public static int ic_timer = 2131232395;
    public static int ic_top_ad = 2131232397;
    public static int ic_transfer_au = 2131232400;
    public static int ic_up_arrow = 2131232405;
    public static int ic_up_blue = 2131232406;
    public static int ic_upload_cancelled_72dp = 2131232409;
    public static int ic_user_profile_image_placeholder = 2131232410;
    public static int ic_user_profile_image_placeholder_new = 2131232411;
    public static int ic_user_profile_plus_background = 2131232413;
    public static int ic_user_profile_settings_white = 2131232414;
    public static int ic_view_all = 2131232418;
    /**
     * icon_info sorts after every ic_ field because "ic_" is lower than "ico": '_' comes before
     * 'o'. That is why it holds 2131232440, above ic_view_all's 2131232418.
     */
    public static int icon_info = 2131232440;
    public static int icon_menu_checkmark = 2131232442;
    public static int image_placeholder = 2131232483;
    public static int img_car = 2131232486;
    public static int img_welcome_bg = 2131232490;
    public static int item_white_bg = 2131232494;
    public static int large_user_profile_avatar_background = 2131232505;
    public static int leaf_cluster_marker = 2131232556;
    public static int list_item_background = 2131232557;
    public static int list_item_background_highlight = 2131232558;
    public static int list_item_background_highlight_redesign = 2131232559;
    public static int location_activated_chip = 2131232561;
    public static int location_chip = 2131232563;
    public static int location_search_list_marker = 2131232564;
    public static int location_search_seek_bar = 2131232565;
    public static int lock = 2131232566;
    public static int logo_autotrader = 2131232567;
    public static int logo_carsguide = 2131232568;
    public static int logo_gumtree = 2131232569;
    public static int logo_onboarding = 2131232570;
    public static int max_distance_thumb = 2131232593;
    public static int menu_save_all_images = 2131232595;
    public static int menu_save_image = 2131232596;
    public static int message_box_chat_bubble_reply = 2131232597;
    public static int message_box_chat_bubble_self = 2131232598;
    public static int message_box_quick_reply_bubble = 2131232599;
    /**
     * The mtrl group holds 2131232630 to 2131232671 in name order. The two transparent_rounded
     * fields, 2131232670 and 2131232671, are adjacent because one name extends the other.
     */
    public static int mtrl_btn_selector = 2131232630;
    public static int mtrl_flat_btn_selector = 2131232643;
    public static int mtrl_list_selector = 2131232652;
    public static int mtrl_primary_btn_selector = 2131232656;
    public static int mtrl_transparent_rounded_btn = 2131232670;
    public static int mtrl_transparent_rounded_btn_selector = 2131232671;
    public static int native_ad_background_w_border = 2131232672;
    public static int network_error_splash = 2131232674;
    public static int no_image_placeholder = 2131232676;
    public static int notification_center_background_selected = 2131232684;
    public static int notification_center_background_selector = 2131232685;
    public static int notification_center_background_unselected = 2131232686;
    /**
     * post_ad_attribute_background and its no_ripple twin (2131232735, 2131232736) both come
     * before post_add_photo (2131232737), because '_' sorts before 'd'.
     */
    public static int post_ad_attribute_background = 2131232735;
    public static int post_ad_attribute_background_no_ripple = 2131232736;
    public static int post_add_photo = 2131232737;
    public static int post_by_registration_search_button_bg = 2131232738;
    public static int post_in_progress_progressbar = 2131232739;
    public static int post_location_eye = 2131232740;
    public static int primary_btn_selector = 2131232742;
    public static int progressbar_circular = 2131232744;
    public static int promote_feature_info = 2131232747;
    public static int purchasable_feature_check_on = 2131232749;
    public static int rating_bar = 2131232754;
    public static int ratings_status_profile_background = 2131232755;
    public static int ratings_tag_rounded_bg = 2131232756;
    public static int ratings_tag_rounded_bg_selected = 2131232757;
    public static int registration_complete_illustration = 2131232758;
    public static int registration_email = 2131232759;
    /**
     * round_border fields (2131232760 to 2131232763) come before the rounded_rectangle fields
     * because "round_" sorts before "rounde".
     */
    public static int round_border_black = 2131232760;
    public static int round_border_green = 2131232761;
    public static int round_border_green_green = 2131232762;
    public static int round_border_grey = 2131232763;
    public static int rounded_rectangle_blue = 2131232766;
    public static int rounded_rectangle_green_frame = 2131232771;
    public static int rounded_rectangle_grey = 2131232772;
    public static int rounded_rectangle_purchase_listing_type = 2131232774;
    public static int rounded_rectangle_translucent_grey = 2131232776;
    public static int rounded_rectangle_vip_feature = 2131232777;
    public static int rounded_rectangle_with_border = 2131232778;
    public static int save_search_tutorial = 2131232779;
    public static int saved_search_splash = 2131232780;
    public static int scribble_new = 2131232782;
    public static int search_chip = 2131232783;
    public static int seek_bar_thumb_color = 2131232784;
    /**
     * The four smiley fields are consecutive, 2131232791 to 2131232794, ordered by their wording
     * rather than by any rating scale.
     */
    public static int smiley_somewhat_dissatisfied = 2131232791;
    public static int smiley_somewhat_satisfied = 2131232792;
    public static int smiley_very_dissatisfied = 2131232793;
    public static int smiley_very_satisfied = 2131232794;
    public static int solid_horizontal_divider = 2131232795;
    public static int splash_full_background = 2131232796;
    public static int splash_marketing_campaign_logo = 2131232797;
    public static int splash_product_logo = 2131232798;
    public static int step_circle = 2131232799;
    public static int sticky_ads_shadow = 2131232800;
    /**
     * Values jump from 2131232800 to 2131232914 here and still rise.
     */
    public static int stripe_item_backgound = 2131232914;
    public static int table_header_bg = 2131232927;
    public static int toolbar_shadow = 2131232930;
    /**
     * The tooltip fields run from 2131232932 to 2131232944 in name order. Their numbers are not
     * all adjacent, for example 2131232933 then 2131232936, so index them only through their
     * fields.
     */
    public static int tooltip_bottom_left = 2131232932;
    public static int tooltip_bottom_right = 2131232933;
    public static int tooltip_left_bottom = 2131232936;
    public static int tooltip_left_top = 2131232937;
    public static int tooltip_right_bottom = 2131232938;
    public static int tooltip_right_top = 2131232939;
    public static int tooltip_top_left = 2131232940;
    public static int tooltip_top_right = 2131232941;
    public static int tooltip_username = 2131232942;
    public static int tooltip_view_rounded_background = 2131232943;
    public static int tooltip_view_rounded_background_primary = 2131232944;
    public static int tutorial_arrow_down = 2131232946;
    public static int tutorial_arrow_up = 2131232947;
    public static int upsell_image_price_drop = 2131232948;
    public static int user_profile_avatar_background = 2131232950;
    public static int vip_bottom_border = 2131232952;
    public static int watchlist_splash_heart = 2131232956;
    public static int watchlist_splash_star = 2131232957;
    public static int welcome_notification_logo = 2131232958;
    public static int welcome_notification_preview = 2131232959;
    /**
     * This last field holds the highest value in the class, 2131232960.
     */
    public static int white_on_white_btn_selector = 2131232960;

    /**
     * A private constructor in a final class means no instance can be created or subclassed. All
     * access goes through the static fields by class name.
     */
    private R$drawable() {
    }
}
