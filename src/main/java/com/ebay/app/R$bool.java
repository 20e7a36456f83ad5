/*
 * Holds integer identifiers for boolean entries, such as tablet and landscape flags.
 */
package com.ebay.app;

public final class R$bool {
  public static int enableHardwareAcceleration = 0x7f050003;

  public static int landscape = 0x7f050007;

  public static int showProductLogoOnHome = 0x7f050009;

  public static int small_screen = 0x7f05000a;

  public static int tablet = 0x7f05000b;

  private R$bool() {
  }
}
