/*
 * Color resource identifiers for this module. The private constructor blocks instances, and the
 * fields can be reassigned because they are not final.
 */
package com.ebay.app.domain.vip;

public final class R$color {
  public static int accent_secondary_text_selector = 0x7f060029;

  public static int adDetailsImageBackground = 0x7f060031;

  public static int halfTransparentBlack = 0x7f06012d;

  public static int white_text_selector = 0x7f0606ad;

  private R$color() {
  }
}
