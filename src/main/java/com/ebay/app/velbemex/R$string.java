/*
 * Integer identifiers for velbemex text entries about deleting an ad and sharing a seller listing,
 * read statically by name.
 */
package com.ebay.app.velbemex;

public final class R$string {
  public static int Delete = 2132082796;
  
  public static int delete_ad_reason_title = 2132083798;
  
  public static int delete_ad_title = 2132083799;
  
  public static int notify_on_delete = 2132084537;
  
  public static int seller_vip_share_subject = 2132085007;
  
  private R$string() {}
}
