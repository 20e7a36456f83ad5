/*
 * String resource identifiers for this module; like the other classes here, its fields are public,
 * static and reassignable.
 */
package com.ebay.app.domain.myads;

public final class R$string {
  /**
   * Different from R$id.ad_deleted despite the shared name.
   */
  public static int ad_deleted = 0x7f150281;

  public static int appreciate_feedback = 0x7f1502b4;

  public static int congratulations = 0x7f15042c;

  public static int help_gumtree_be_better = 0x7f150537;

  public static int module_my_ads = 0x7f1506c1;

  public static int rate_your_buyer = 0x7f1508ad;

  public static int select_option = 0x7f15090c;

  public static int someone_else = 0x7f150941;

  public static int we_are_happy_to_hear = 0x7f150af3;

  public static int you_rated = 0x7f150b00;

  private R$string() {
  }
}
