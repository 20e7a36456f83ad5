/*
 * Exposes identifiers for array entries, such as ordered attribute lists, canned responses and
 * province codes, as static ints that every reader of this class shares.
 */
package com.ebay.app;

public final class R$array {
  public static int AdAttributeSuffixesOrdered = 0x7f030000;

  public static int AdAttributesShownInSrpOrdered = 0x7f030001;

  public static int AdStatusNames = 0x7f030002;

  public static int AlertDestinationNames = 0x7f030003;

  public static int AlertFrequencyLengths = 0x7f030004;

  public static int AlertFrequencyNames = 0x7f030005;

  public static int buyer_message_box_canned_responses = 0x7f030007;

  public static int canada_province_codes = 0x7f030008;

  public static int conversation_reply_choices = 0x7f03000c;

  public static int seller_message_box_canned_responses = 0x7f030016;

  public static int states_array = 0x7f030017;

  public static int us_province_codes = 0x7f03001a;

  /**
   * The private constructor blocks instantiation, since every member is static.
   */
  private R$array() {
  }
}
