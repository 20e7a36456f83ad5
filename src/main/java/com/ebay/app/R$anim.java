/*
 * Holds integer identifiers for animation entries as public static fields. The class only carries
 * values and is read field by field.
 */
package com.ebay.app;

public final class R$anim {
  public static int activity_fade_in = 0x7f01000c;

  public static int activity_fade_out = 0x7f01000d;

  public static int activity_no_anim = 0x7f01000e;

  /**
   * Values jump here from activity_no_anim's 0x7f01000e to 0x7f010029, so an id cannot be found by
   * adding an offset to another one.
   */
  public static int enter_from_left = 0x7f010029;

  public static int enter_from_right = 0x7f01002a;

  public static int exit_to_left = 0x7f01002b;

  public static int exit_to_right = 0x7f01002c;

  public static int expandable_fab_animator = 0x7f01002d;

  public static int slide_down = 0x7f010044;

  public static int slide_down_dialog = 0x7f010045;

  public static int slide_from_bottom = 0x7f010046;

  public static int slide_in_from_right = 0x7f010047;

  public static int slide_up = 0x7f01004c;

  private R$anim() {
  }
}
