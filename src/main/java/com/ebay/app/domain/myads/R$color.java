/*
 * Color resource identifier for this module; the private constructor stops instantiation.
 */
package com.ebay.app.domain.myads;

public final class R$color {
  public static int buttonStroke = 0x7f060072;

  private R$color() {
  }
}
