/*
 * Integer identifiers for the syi module's slide-down and slide-up animations, read statically by
 * name.
 */
package com.ebay.app.syi;

public final class R$anim {
  public static int slide_down = 2130772036;
  
  public static int slide_up = 2130772044;
  
  private R$anim() {}
}
