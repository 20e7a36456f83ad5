/*
 * Drawable resource identifiers for this module, one public static int per drawable. The fields
 * are not final, so code elsewhere can overwrite them, and no instance can be created.
 */
package com.ebay.app.domain.vip;

public final class R$drawable {
  public static int accent_primary_btn_selector = 0x7f0802ca;

  public static int feature_bumpup = 0x7f080402;

  public static int ic_accepts_paypal = 0x7f080429;

  public static int ic_ad_details_timestamp = 0x7f08042d;

  public static int ic_agency_placeholder = 0x7f08042f;

  public static int ic_cart = 0x7f08047f;

  public static int ic_homely_logo = 0x7f08050c;

  public static int ic_location = 0x7f080547;

  public static int ic_no_image_vip = 0x7f0805e9;

  public static int ic_performance_tip = 0x7f080609;

  public static int ic_pets_insurance = 0x7f08060c;

  public static int ic_phone = 0x7f08060d;

  public static int ic_photo_vip_count = 0x7f080610;

  /**
   * Each ic_share_ entry has its own value, one per share target.
   */
  public static int ic_share_facebook = 0x7f080661;

  public static int ic_share_generic = 0x7f080662;

  public static int ic_share_messenger = 0x7f080664;

  public static int ic_share_whatsapp = 0x7f080669;

  public static int pet_insurance_com_au = 0x7f0807c6;

  public static int rounded_rectangle_translucent_grey = 0x7f080808;

  public static int sticky_ads_shadow = 0x7f080820;

  private R$drawable() {
  }
}
