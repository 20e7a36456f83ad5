/*
 * Holds integer identifiers for color entries, from theme and text shades to feature badges and
 * selector states, as public static int fields. All values start with 0x7f06. The fields are not
 * final, so they are not compile-time constants: a switch case label cannot use them, and an
 * assignment elsewhere changes the value for every reader. Values increase down the list but skip
 * irregularly, so an id must be read from its own field, never computed from a neighbour.
 */
package com.ebay.app;

public final class R$color {
  /**
   * The six PostAdTitle fields occupy 0x7f060003 to 0x7f060008 in a row. Each indicator color is
   * followed directly by its Bg counterpart, for example 0x7f060003 and then 0x7f060004.
   */
  public static int PostAdTitleGoodLengthIndicator = 0x7f060003;

  public static int PostAdTitleGoodLengthIndicatorBg = 0x7f060004;

  public static int PostAdTitleMediumLengthIndicator = 0x7f060005;

  public static int PostAdTitleMediumLengthIndicatorBg = 0x7f060006;

  public static int PostAdTitleTooShortIndicator = 0x7f060007;

  public static int PostAdTitleTooShortIndicatorBg = 0x7f060008;

  /**
   * accentPrimary, accentSecondary and accentTertiary are 0x7f060022 to 0x7f060024.
   * accent_primary_control_selector then skips to 0x7f060027, so the snake_case and camelCase
   * accent names are different entries.
   */
  public static int accentPrimary = 0x7f060022;

  public static int accentSecondary = 0x7f060023;

  public static int accentTertiary = 0x7f060024;

  /**
   * Fields whose names end in _selector have the same int type as plain colors. Nothing in this
   * class tells them apart, so the caller must know which kind of entry an id refers to.
   */
  public static int accent_primary_control_selector = 0x7f060027;

  public static int accent_primary_selector = 0x7f060028;

  public static int actionModeActivated = 0x7f06002a;

  public static int actionModeActivatedOverlay = 0x7f06002b;

  public static int actionModeBackground = 0x7f06002c;

  public static int actionModeStatusBarColor = 0x7f06002d;

  public static int adDetailsImageBackground = 0x7f060031;

  public static int adPerformanceHigh = 0x7f060032;

  public static int adPerformanceLow = 0x7f060033;

  public static int adPerformanceMedium = 0x7f060034;

  public static int adSenseText = 0x7f060035;

  public static int ad_description = 0x7f060036;

  public static int ad_list_background = 0x7f060037;

  public static int ad_price_type = 0x7f060039;

  public static int ad_type_label_redesign = 0x7f06003a;

  public static int attribute_highlight = 0x7f06003d;

  public static int black = 0x7f060044;

  public static int browseButtonBackground = 0x7f06004c;

  public static int buttonDisabled = 0x7f06006f;

  public static int buttonNormal = 0x7f060070;

  public static int buttonOneDefault = 0x7f060071;

  public static int button_toggle_selector = 0x7f060078;

  public static int button_toggle_text_selector = 0x7f060079;

  public static int category_browse_attribute_grid_item_text = 0x7f060081;

  public static int clickable_text_selector = 0x7f060082;

  /**
   * colorAccent, colorPrimary and colorPrimaryDark are separate ids from accentPrimary, primary
   * and primaryDark further down. Replacing one name with a similar one points at a different
   * entry.
   */
  public static int colorAccent = 0x7f060083;

  public static int colorPrimary = 0x7f060085;

  public static int colorPrimaryDark = 0x7f060086;

  public static int controlActivated = 0x7f0600a5;

  public static int controlHighlight = 0x7f0600a6;

  public static int controlNormal = 0x7f0600a7;

  public static int dark_button_border = 0x7f0600a8;

  public static int disabled = 0x7f0600d3;

  public static int divider1 = 0x7f0600d5;

  public static int dividerLightBackground = 0x7f0600d6;

  public static int drawerScrimColor = 0x7f0600d7;

  public static int errorRed = 0x7f0600db;

  public static int favorites_selected_color = 0x7f0600e5;

  public static int favorites_toggle_selector = 0x7f0600e6;

  /**
   * featureFeatured (0x7f0600e7) and feature_featured (0x7f0600ef) are distinct fields with
   * distinct values. The same holds for the Premium, Reduced and Urgent pairs, so switching
   * between the camelCase and snake_case spellings changes which entry is used.
   */
  public static int featureFeatured = 0x7f0600e7;

  public static int featureFlagDefaultColor = 0x7f0600e8;

  public static int featureHighlight = 0x7f0600e9;

  public static int featureHighlightRedesign = 0x7f0600ea;

  public static int featurePlus = 0x7f0600eb;

  public static int featurePremium = 0x7f0600ec;

  public static int featureReduced = 0x7f0600ed;

  public static int featureUrgent = 0x7f0600ee;

  /**
   * The snake_case feature fields run 0x7f0600ef to 0x7f0600f3. feature_top_ad has no camelCase
   * twin above.
   */
  public static int feature_featured = 0x7f0600ef;

  public static int feature_premium = 0x7f0600f0;

  public static int feature_reduced = 0x7f0600f1;

  public static int feature_top_ad = 0x7f0600f2;

  public static int feature_urgent = 0x7f0600f3;

  public static int freeListing = 0x7f0600f8;

  public static int frequency_group_disable = 0x7f0600f9;

  public static int global_type_light = 0x7f060120;

  public static int global_type_xdark = 0x7f060121;

  public static int global_type_xlight = 0x7f060122;

  /**
   * gray, gray55 and gray87 hold consecutive ids 0x7f060125 to 0x7f060127. The numeric suffixes
   * are part of the names only; they have no arithmetic tie to the values.
   */
  public static int gray = 0x7f060125;

  public static int gray55 = 0x7f060126;

  public static int gray87 = 0x7f060127;

  /**
   * These four fields form one unbroken run from 0x7f060129 to 0x7f06012c.
   */
  public static int gumtree_car_blue = 0x7f060129;

  public static int gumtree_car_blue_disable = 0x7f06012a;

  public static int gumtree_car_error = 0x7f06012b;

  public static int gumtree_car_separate_line_color = 0x7f06012c;

  public static int halfTransparentBlack = 0x7f06012d;

  public static int highlighted_action_text_button_selector = 0x7f06012e;

  public static int home_feed_location_text = 0x7f060131;

  public static int home_feed_search_hint_text = 0x7f060132;

  public static int iconDisabledDarkBackground = 0x7f060141;

  public static int iconDisabledLightBackground = 0x7f060142;

  public static int iconEnabledDarkBackground = 0x7f060143;

  public static int iconEnabledLightBackground = 0x7f060144;

  public static int info_icon_atop_primary = 0x7f060145;

  public static int linkDisabled = 0x7f0601b3;

  public static int locationCallout = 0x7f0601b7;

  /**
   * The values jump by 439 here, from locationCallout's 0x7f0601b7 to 0x7f06036e. This is the
   * widest gap so far, and another jump follows at mb_own_chat_bubble_color.
   */
  public static int material_button_toggle_group_disabled_color = 0x7f06036e;

  public static int mb_own_chat_bubble_color = 0x7f060410;

  public static int menuItemSelectedBackground = 0x7f06041e;

  public static int motors_view_all = 0x7f06042c;

  public static int mtrl_btn_text_selector = 0x7f060434;

  public static int mtrl_flat_btn_text_selector = 0x7f060448;

  public static int mtrl_transparent_rounded_button_stroke = 0x7f060466;

  public static int nativeRegistrationErrorRed = 0x7f060468;

  public static int nativeRegistrationInstructionsBlack = 0x7f060469;

  public static int nativeRegistrationWhite = 0x7f06046a;

  public static int notificationIconTint = 0x7f06046f;

  public static int notification_accent = 0x7f060470;

  public static int notification_center_empty_message = 0x7f060472;

  public static int notification_center_empty_title = 0x7f060473;

  public static int notification_center_selected = 0x7f060474;

  public static int overlay_background_color = 0x7f060478;

  public static int paymentMethodBackground = 0x7f06047f;

  /**
   * The six postAdGroupAttrsIndicator fields run 0x7f06049b to 0x7f0604a0. postCompleteBackground
   * continues the run at 0x7f0604a1.
   */
  public static int postAdGroupAttrsIndicatorCompletedBackground = 0x7f06049b;

  public static int postAdGroupAttrsIndicatorCompletedColor = 0x7f06049c;

  public static int postAdGroupAttrsIndicatorDescription = 0x7f06049d;

  public static int postAdGroupAttrsIndicatorInitBackground = 0x7f06049e;

  public static int postAdGroupAttrsIndicatorNotCompletedBackground = 0x7f06049f;

  public static int postAdGroupAttrsIndicatorNotCompletedProgressColor = 0x7f0604a0;

  public static int postCompleteBackground = 0x7f0604a1;

  public static int post_ad_title_indicator_text = 0x7f0604a2;

  public static int post_fee_color = 0x7f0604a3;

  public static int post_hub_background = 0x7f0604a4;

  public static int post_label_views_hint_color = 0x7f0604a5;

  public static int post_secondary_text_color = 0x7f0604a6;

  /**
   * primary is 0x7f0604a8 and primaryDark is 0x7f0604aa, skipping one id, so the two are not
   * adjacent numbers.
   */
  public static int primary = 0x7f0604a8;

  public static int primaryDark = 0x7f0604aa;

  public static int primaryLight = 0x7f0604ab;

  public static int promoteAutoRenewViewBackground = 0x7f0604b6;

  public static int promoteFeatureNameColor = 0x7f0604b8;

  public static int promote_check_box_selected = 0x7f0604b9;

  /**
   * Another jump of 345 occurs here: promote_check_box_selected is 0x7f0604b9 and
   * rating_tag_border_color is 0x7f060612.
   */
  public static int rating_tag_border_color = 0x7f060612;

  public static int rating_tag_selected_color = 0x7f060613;

  public static int ratings = 0x7f060614;

  public static int ratings_submit_text = 0x7f060615;

  public static int ratings_text = 0x7f060616;

  public static int refine_drawer_background = 0x7f060617;

  public static int refine_drawer_expanded_background = 0x7f060618;

  public static int refine_drawer_header_background = 0x7f060619;

  public static int refine_drawer_header_text = 0x7f06061a;

  public static int registrationStepsColor = 0x7f06061b;

  public static int ripple_color = 0x7f06061c;

  public static int save_search_reminder_background = 0x7f06061f;

  public static int search_chip_background = 0x7f060621;

  public static int search_transluscent = 0x7f060622;

  public static int setting_sublabel_selector = 0x7f060623;

  public static int setting_value_selector = 0x7f060624;

  public static int shadow_end_color_custom = 0x7f060625;

  public static int shadow_start_color_custom = 0x7f060626;

  public static int snackbar_action_text_color = 0x7f060631;

  public static int splashTint = 0x7f060633;

  public static int statsHeader = 0x7f060634;

  public static int statusBarBackground = 0x7f060635;

  public static int status_bar_tint = 0x7f060636;

  public static int successGreen = 0x7f060670;

  public static int switchThumbNormal = 0x7f060671;

  public static int tab_indicator_default = 0x7f06067a;

  public static int tab_indicator_selected = 0x7f06067b;

  public static int tab_view_selected_color = 0x7f06067c;

  public static int textDisabledLightBackground = 0x7f060680;

  public static int textHintDarkBackground = 0x7f060681;

  public static int textHintLightBackground = 0x7f060682;

  public static int textPrimaryBadgeBackground = 0x7f060683;

  public static int textPrimaryDarkBackground = 0x7f060684;

  /**
   * textPrimaryLightBG (0x7f060685) and textPrimaryLightBackground (0x7f060686) are separate
   * entries, as are the two textSecondaryLight fields. The short and long suffixes must not be
   * treated as aliases.
   */
  public static int textPrimaryLightBG = 0x7f060685;

  public static int textPrimaryLightBackground = 0x7f060686;

  public static int textPrimaryTooltipBackground = 0x7f060687;

  public static int textSecondaryDarkBackground = 0x7f060688;

  public static int textSecondaryLightBG = 0x7f060689;

  public static int textSecondaryLightBackground = 0x7f06068a;

  public static int text_link_button_color = 0x7f06068d;

  public static int text_secondary_text_selector = 0x7f06068e;

  public static int titleEnd = 0x7f060692;

  public static int titlebarBackground = 0x7f060693;

  /**
   * toolTipBackground (0x7f060694) and tooltipBackground (0x7f060696) differ only in case yet hold
   * different ids. toolTipDialogBackground sits between them.
   */
  public static int toolTipBackground = 0x7f060694;

  public static int toolTipDialogBackground = 0x7f060695;

  public static int tooltipBackground = 0x7f060696;

  public static int transparent = 0x7f060699;

  public static int viewAllStripe = 0x7f06069d;

  public static int white = 0x7f0606ac;

  public static int windowBackground = 0x7f0606ae;

  /**
   * The private constructor prevents instances; every member is reached statically.
   */
  private R$color() {
  }
}
