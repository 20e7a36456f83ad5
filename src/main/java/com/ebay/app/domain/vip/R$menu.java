/*
 * Menu resource identifiers for this module. Each of the nine fields has its own value and,
 * lacking final, can be reassigned at runtime by any caller.
 */
package com.ebay.app.domain.vip;

public final class R$menu {
  public static int jobs_ad_pending_payment_menu = 0x7f100008;

  public static int seller_vip_active_ad_menu = 0x7f100017;

  public static int seller_vip_default_ad_menu = 0x7f100018;

  public static int seller_vip_jobs_ad_menu = 0x7f100019;

  public static int seller_vip_mark_as_sold = 0x7f10001a;

  public static int seller_vip_paused_ad_menu = 0x7f10001b;

  public static int seller_vip_pay_to_activate_ad_menu = 0x7f10001c;

  public static int seller_vip_pending_ad_menu = 0x7f10001d;

  public static int vip_menu = 0x7f10001f;

  private R$menu() {
  }
}
