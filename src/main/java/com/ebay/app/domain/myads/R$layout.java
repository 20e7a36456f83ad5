/*
 * Layout resource identifiers for this module; the class cannot be instantiated.
 */
package com.ebay.app.domain.myads;

public final class R$layout {
  public static int potential_buyers_list_row = 0x7f0e01dc;

  public static int rate_on_delete_activity = 0x7f0e021a;

  public static int someone_else_list_row = 0x7f0e024f;

  private R$layout() {
  }
}
