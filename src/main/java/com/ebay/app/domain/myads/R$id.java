/*
 * Id resource identifiers for this module. Each field holds a different value, and the fields are
 * public static but not final, so an assignment elsewhere would change every lookup that uses
 * them.
 */
package com.ebay.app.domain.myads;

public final class R$id {
  public static int ad_card = 0x7f0b00ab;

  /**
   * Shares its name with R$string.ad_deleted in the same package but holds a different value, so
   * the class prefix decides which resource is meant.
   */
  public static int ad_deleted = 0x7f0b00b2;

  public static int ad_image = 0x7f0b00c1;

  public static int ad_price = 0x7f0b00c9;

  public static int ad_title = 0x7f0b00cd;

  public static int button = 0x7f0b018b;

  public static int buyerLayout = 0x7f0b01a6;

  public static int close = 0x7f0b022a;

  public static int congratulationsLayout = 0x7f0b0251;

  public static int congratulationsText = 0x7f0b0252;

  public static int divider = 0x7f0b0300;

  public static int emoticon_image = 0x7f0b033f;

  public static int feedbackText = 0x7f0b03b0;

  public static int happyText = 0x7f0b042e;

  /**
   * A string field in R$string has the same name but a different value, so keep the class prefix
   * when referring to it.
   */
  public static int help_gumtree_be_better = 0x7f0b043c;

  public static int imageView = 0x7f0b0456;

  public static int last_message = 0x7f0b0499;

  public static int last_message_date = 0x7f0b049a;

  public static int potentialBuyersLayout = 0x7f0b066c;

  public static int potential_buyers_recycleView = 0x7f0b066d;

  public static int progressBar = 0x7f0b068b;

  public static int rateOnDeleteRoot = 0x7f0b06b7;

  public static int rate_your_buyer = 0x7f0b06b8;

  public static int rated = 0x7f0b06b9;

  public static int selectButton = 0x7f0b0757;

  public static int srp_constraint_layout = 0x7f0b07b8;

  public static int user_image = 0x7f0b08e0;

  public static int user_name = 0x7f0b08e1;

  public static int user_selected = 0x7f0b08f3;

  private R$id() {
  }
}
