/*
 * Holds one plurals resource identifier; the class cannot be instantiated.
 */
package com.ebay.app.domain.vip;

public final class R$plurals {
  public static int ad_visit_counter = 0x7f13000b;

  private R$plurals() {
  }
}
