/*
 * Id resource identifiers for this module, most named with an action_ prefix. Each holds a
 * distinct value, and the class exists only for its static fields.
 */
package com.ebay.app.domain.vip;

public final class R$id {
  public static int DeleteAd = 0x7f0b0007;

  public static int action_activate = 0x7f0b0052;

  public static int action_delete = 0x7f0b0067;

  public static int action_edit = 0x7f0b0069;

  public static int action_favorite = 0x7f0b006a;

  public static int action_mark_as_sold = 0x7f0b0071;

  public static int action_pause = 0x7f0b0077;

  public static int action_pay_to_activate = 0x7f0b0078;

  public static int action_share = 0x7f0b007f;

  private R$id() {
  }
}
