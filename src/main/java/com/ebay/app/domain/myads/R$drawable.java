/*
 * Drawable resource identifiers for this module, held in public static int fields that are not
 * final, so any code can reassign them; the private constructor prevents instances.
 */
package com.ebay.app.domain.myads;

public final class R$drawable {
  public static int button_disabled = 0x7f08033e;

  public static int camera = 0x7f080341;

  public static int car = 0x7f080343;

  public static int ic_check_ad_deleted = 0x7f08048a;

  public static int ic_close_24dp_black = 0x7f0804a0;

  public static int ic_emoticon_happy = 0x7f0804d8;

  public static int ic_emoticon_neutral = 0x7f0804d9;

  public static int ic_emoticon_sad = 0x7f0804da;

  public static int ic_messages_icon = 0x7f080575;

  public static int ic_page_number_icon = 0x7f0805fc;

  public static int ic_selected = 0x7f08065b;

  public static int ic_unselected = 0x7f080694;

  public static int ic_views_icon = 0x7f0806a3;

  public static int scribble = 0x7f08080d;

  /**
   * Private constructor: the class exists only for its static fields.
   */
  private R$drawable() {
  }
}
