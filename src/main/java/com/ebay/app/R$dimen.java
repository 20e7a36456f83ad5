/*
 * Holds integer identifiers for dimension entries such as margins, paddings, elevations, text
 * sizes and logo and toolbar measurements, as public static int fields sharing the 0x7f07 prefix.
 * Because the fields are not final, they are not compile-time constants and cannot appear as
 * switch case labels, and any assignment changes the value seen by all code that reads them
 * afterwards. Values rise with field order but skip by uneven steps, so each id is taken from its
 * own field.
 */
package com.ebay.app;

public final class R$dimen {
  /**
   * Consecutive fields can be far apart: about_dimen is 0x7f070064, while
   * ad_detail_attr_left_right_padding is 0x7f070067.
   */
  public static int about_dimen = 0x7f070064;

  public static int ad_detail_attr_left_right_padding = 0x7f070067;

  public static int ad_detail_attr_margin = 0x7f070068;

  public static int ad_detail_bar_height = 0x7f070069;

  public static int ad_detail_extended_info_value_multi_margin = 0x7f07006a;

  public static int ad_detail_spoke_height = 0x7f07006b;

  public static int ad_details_default_extra_height = 0x7f07006c;

  public static int ad_list_no_ads_padding = 0x7f07006f;

  public static int adsense_width_offset = 0x7f070071;

  public static int afsh_srp_margins_width = 0x7f070072;

  public static int app_bar_elevation = 0x7f070074;

  public static int autotrader_logo_height = 0x7f070077;

  public static int autotrader_logo_width = 0x7f070078;

  public static int big_bottom_button_height = 0x7f070079;

  public static int bottom_ellipsis_height = 0x7f07007c;

  public static int bottom_margin = 0x7f07007d;

  public static int breadcrumbsBlockMargin = 0x7f070080;

  public static int browse_row_left_right_margin = 0x7f070081;

  public static int button_bottom_margin = 0x7f0700ad;

  public static int button_elevation = 0x7f0700ae;

  public static int car_horizontal_margin = 0x7f0700b1;

  /**
   * card_corner_radius, card_elevation and card_max_elevation are consecutive at 0x7f0700b2 to
   * 0x7f0700b4. They are three separate entries, not one value reused.
   */
  public static int card_corner_radius = 0x7f0700b2;

  public static int card_elevation = 0x7f0700b3;

  public static int card_max_elevation = 0x7f0700b4;

  public static int carsguide_logo_height = 0x7f0700b8;

  public static int carsguide_logo_width = 0x7f0700b9;

  public static int category_landing_progress_bar_view_height = 0x7f0700ba;

  public static int chips_toolbar_horizontal_decoration = 0x7f0700bc;

  public static int chips_toolbar_vertical_decoration = 0x7f0700bd;

  public static int default_elevation = 0x7f0700d8;

  public static int description_top_margin = 0x7f0700da;

  public static int dialog_min_width = 0x7f07010b;

  public static int drawer_elevation = 0x7f07010e;

  public static int drawer_width = 0x7f07010f;

  public static int fab_margin = 0x7f070137;

  public static int feature_checkmark_left_margin = 0x7f07013d;

  public static int feature_option_delete_padding = 0x7f07013e;

  /**
   * The ten feed_category fields run without gaps from 0x7f07013f to 0x7f070148. Each is still
   * read by name rather than by offset from the first one.
   */
  public static int feed_category_icon_margin_bottom = 0x7f07013f;

  public static int feed_category_icon_margin_top = 0x7f070140;

  public static int feed_category_icon_min_height = 0x7f070141;

  public static int feed_category_icon_min_width = 0x7f070142;

  public static int feed_category_margin_end = 0x7f070143;

  public static int feed_category_margin_start = 0x7f070144;

  public static int feed_category_text_margin_bottom = 0x7f070145;

  public static int feed_category_text_margin_end = 0x7f070146;

  public static int feed_category_text_margin_start = 0x7f070147;

  public static int feed_category_text_size = 0x7f070148;

  public static int find_cars_widget_padding = 0x7f07014a;

  public static int floating_label_text_size = 0x7f07014c;

  public static int gumtree_logo_height = 0x7f07014d;

  public static int gumtree_logo_width = 0x7f07014e;

  public static int highly_rated_tooltip_width = 0x7f070158;

  /**
   * The home_ fields form an unbroken run of ten ids, 0x7f07015d through 0x7f070166, even though
   * their prefixes differ between home_feed, home_page and others.
   */
  public static int home_feed_categories_elevation = 0x7f07015d;

  public static int home_feed_no_ads_margin_top = 0x7f07015e;

  public static int home_feed_search_container_card_margin_top = 0x7f07015f;

  public static int home_feed_single_ad_container_height = 0x7f070160;

  public static int home_feed_toolbar_elevation = 0x7f070161;

  public static int home_page_search_bar_elevation = 0x7f070162;

  public static int home_product_image_width = 0x7f070163;

  public static int home_recycler_view_margin_top = 0x7f070164;

  public static int home_search_toolbar_height = 0x7f070165;

  public static int home_toolbar_collapsed_height = 0x7f070166;

  public static int icon_top_margin = 0x7f070167;

  public static int inline_ad_image_height = 0x7f07016a;

  public static int inline_ad_image_width = 0x7f07016b;

  public static int inner_components_spacing = 0x7f07016c;

  public static int login_register_left_right_margin = 0x7f07028d;

  public static int logo_top_padding = 0x7f070293;

  /**
   * The values jump here from login_register_left_right_margin's 0x7f07028d to 0x7f070421. A
   * second jump to mtrl_rounded_btn_corners_radius at 0x7f0704e2 follows, so ids cannot be
   * interpolated between neighbours.
   */
  public static int material_button_bar_height = 0x7f070421;

  public static int mtrl_rounded_btn_corners_radius = 0x7f0704e2;

  public static int negative_padded_toolbar_height = 0x7f07050e;

  /**
   * The eleven notification_center fields occupy 0x7f070512 through 0x7f07051c with no gaps.
   */
  public static int notification_center_body_size = 0x7f070512;

  public static int notification_center_date_size = 0x7f070513;

  public static int notification_center_empty_image_height = 0x7f070514;

  public static int notification_center_empty_image_width = 0x7f070515;

  public static int notification_center_empty_message_margin = 0x7f070516;

  public static int notification_center_empty_message_text = 0x7f070517;

  public static int notification_center_empty_title_margin_bottom = 0x7f070518;

  public static int notification_center_empty_title_margin_top = 0x7f070519;

  public static int notification_center_empty_title_text = 0x7f07051a;

  public static int notification_center_item_padding = 0x7f07051b;

  public static int notification_center_title_size = 0x7f07051c;

  /**
   * original_status_bar_height (0x7f070529) and original_status_bar_with_toolbar_height
   * (0x7f07052b) skip one id between them. They are two different entries.
   */
  public static int original_status_bar_height = 0x7f070529;

  public static int original_status_bar_with_toolbar_height = 0x7f07052b;

  public static int overlay_scroll_width = 0x7f07052c;

  /**
   * The three policy_view paddings are consecutive at 0x7f070596 to 0x7f070598. The long-text and
   * short-text vertical paddings are separate values.
   */
  public static int policy_view_horizontal_padding = 0x7f070596;

  public static int policy_view_long_text_vertical_padding = 0x7f070597;

  public static int policy_view_short_text_vertical_padding = 0x7f070598;

  /**
   * The twenty-two postad fields run continuously from 0x7f070599 to 0x7f0705ae.
   * postad_spoke_label_view_item_min_height and its _with_error variant are adjacent ids for two
   * separate entries.
   */
  public static int postad_attributes_top_margin = 0x7f070599;

  public static int postad_base_left_right_margin = 0x7f07059a;

  public static int postad_basic_info_description_extra_top_padding = 0x7f07059b;

  public static int postad_basic_info_description_min_height = 0x7f07059c;

  public static int postad_car_report_option_height = 0x7f07059d;

  public static int postad_complete_share_ad_margin = 0x7f07059e;

  public static int postad_complete_share_ad_padding = 0x7f07059f;

  public static int postad_header_height = 0x7f0705a0;

  public static int postad_medium_attribute_height = 0x7f0705a1;

  public static int postad_photo_hints_margin = 0x7f0705a2;

  public static int postad_photo_hints_text_size = 0x7f0705a3;

  public static int postad_pictures_margin = 0x7f0705a4;

  public static int postad_section_top_bottom_margin = 0x7f0705a5;

  public static int postad_small_attribute_height = 0x7f0705a6;

  public static int postad_spoke_attribute_left_right_margin = 0x7f0705a7;

  public static int postad_spoke_label_floating_label_bottom_padding = 0x7f0705a8;

  public static int postad_spoke_label_floating_label_deducted_bottom_padding = 0x7f0705a9;

  public static int postad_spoke_label_view_item_min_height = 0x7f0705aa;

  public static int postad_spoke_label_view_item_min_height_with_error = 0x7f0705ab;

  public static int postad_spoke_left_padding = 0x7f0705ac;

  public static int postad_spoke_right_padding = 0x7f0705ad;

  public static int postad_two_option_radio_property_view_height = 0x7f0705ae;

  public static int preference_fragment_padding_bottom = 0x7f0705b0;

  public static int preference_fragment_padding_side = 0x7f0705b1;

  public static int promote_listing_type_padding = 0x7f0705be;

  /**
   * The refine fields run 0x7f0705c1 to 0x7f0705c5. Child, parent and no-results row paddings are
   * three separate ids.
   */
  public static int refine_child_attribute_row_left_padding = 0x7f0705c1;

  public static int refine_drawer_header_height = 0x7f0705c2;

  public static int refine_no_results_attribute_row_left_padding = 0x7f0705c3;

  public static int refine_parent_attribute_row_left_padding = 0x7f0705c4;

  public static int refine_selcted_attribute_checkmark_size = 0x7f0705c5;

  public static int search_attr_view_height = 0x7f0705c6;

  public static int showcase_view_margin_top = 0x7f0705c7;

  /**
   * spacingMedium through spacingXXSmall hold 0x7f0705c9 to 0x7f0705cc. spacing_small is a
   * different field at 0x7f0705ce, not the same entry as spacingSmall at 0x7f0705ca.
   */
  public static int spacingMedium = 0x7f0705c9;

  public static int spacingSmall = 0x7f0705ca;

  public static int spacingXSmall = 0x7f0705cb;

  public static int spacingXXSmall = 0x7f0705cc;

  public static int spacing_small = 0x7f0705ce;

  public static int splash_progress_indicator_bottom_margin = 0x7f0705d1;

  /**
   * srp_card_image_extra_margin (0x7f0705d2) comes just before srp_card_image_margin (0x7f0705d3).
   * They are independent entries, so neither id is derived from the other.
   */
  public static int srp_card_image_extra_margin = 0x7f0705d2;

  public static int srp_card_image_margin = 0x7f0705d3;

  public static int sticky_banner_shadow_height = 0x7f0705da;

  public static int suggested_category_size_hack = 0x7f0705df;

  public static int tabTextSize = 0x7f0705e0;

  public static int textBody1Size = 0x7f0705e1;

  public static int textMicrocopySize = 0x7f0705e2;

  public static int text_size_xxsmall = 0x7f0705e7;

  public static int title_top_margin = 0x7f0705ea;

  public static int toolbar_height = 0x7f0705eb;

  public static int toolbar_shadow_height = 0x7f0705ec;

  public static int toolbar_text_size = 0x7f0705ed;

  /**
   * tooltip_triangle_height and tooltip_triangle_width are consecutive at 0x7f0705f3 and
   * 0x7f0705f4. tooltip_width skips to 0x7f0705f6.
   */
  public static int tooltip_triangle_height = 0x7f0705f3;

  public static int tooltip_triangle_width = 0x7f0705f4;

  public static int tooltip_width = 0x7f0705f6;

  /**
   * The four top_brand_button fields take 0x7f0705f9 to 0x7f0705fc in a row.
   */
  public static int top_brand_button_height = 0x7f0705f9;

  public static int top_brand_button_margin = 0x7f0705fa;

  public static int top_brand_button_max_width = 0x7f0705fb;

  public static int top_brand_button_padding = 0x7f0705fc;

  public static int tutorial_rectangle_padding = 0x7f0705fd;

  public static int tutorial_viewport_padding = 0x7f0705fe;

  public static int watchlist_find_similar_items_height = 0x7f070601;

  /**
   * The private constructor stops instantiation of this static-only holder.
   */
  private R$dimen() {
  }
}
