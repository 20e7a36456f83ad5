/*
 * Dimension resource identifiers for this module's screens. The fields are public static ints
 * without final, and the private constructor keeps the class from being instantiated.
 */
package com.ebay.app.domain.vip;

public final class R$dimen {
  public static int ad_detail_attr_left_right_padding = 0x7f070067;

  public static int ad_detail_attr_margin = 0x7f070068;

  public static int ad_detail_extended_info_value_multi_margin = 0x7f07006a;

  public static int dialog_min_width = 0x7f07010b;

  public static int header_bottom_height = 0x7f07014f;

  /**
   * header_height and header_bottom_height are separate entries with different values.
   */
  public static int header_height = 0x7f070150;

  public static int performance_view_header_height = 0x7f070532;

  public static int performance_view_pick_height = 0x7f070533;

  public static int promote_bottom_bar_button_height = 0x7f0705bc;

  public static int promote_bottom_bar_height = 0x7f0705bd;

  public static int sticky_banner_shadow_height = 0x7f0705da;

  public static int text_margin = 0x7f0705e3;

  public static int vip_contacts_bar_height = 0x7f0705ff;

  private R$dimen() {
  }
}
