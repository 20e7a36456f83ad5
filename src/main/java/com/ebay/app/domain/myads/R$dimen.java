/*
 * Dimension resource identifier for this module; the class cannot be instantiated.
 */
package com.ebay.app.domain.myads;

public final class R$dimen {
  public static int toolbar_height = 0x7f0705eb;

  private R$dimen() {
  }
}
