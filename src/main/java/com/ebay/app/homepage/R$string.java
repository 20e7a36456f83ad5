/*
 * Holds the integer resource ID of the home page activity's title string, and its private
 * constructor stops instances from being created.
 */
package com.ebay.app.homepage;

public final class R$string {
  public static int title_activity_home_page = 0x7f150aa2;

  private R$string() {}
}
