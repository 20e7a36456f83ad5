/*
 * Holds the integer resource IDs for the drawables the home page uses, one public static field per
 * image, so code can refer to a drawable by field name, such as R$drawable.ic_search. The fields
 * are not final, so any of their values can be reassigned at run time. Field names are used
 * exactly as the drawables are named.
 */
package com.ebay.app.homepage;

public final class R$drawable {
  public static int hero_mage = 0x7f080425;
  public static int ic_antiques = 0x7f080435;
  public static int ic_babies = 0x7f080445;
  public static int ic_bike = 0x7f080454;
  public static int ic_boat = 0x7f080457;
  public static int ic_books = 0x7f08045c;
  public static int ic_cars = 0x7f08047d;
  public static int ic_cart = 0x7f08047f;
  public static int ic_close = 0x7f08049f;
  public static int ic_clothing = 0x7f0804a9;
  public static int ic_community = 0x7f0804ad;
  public static int ic_electronics = 0x7f0804d5;
  public static int ic_favorite_filled_green = 0x7f0804e3;
  public static int ic_freebies = 0x7f0804f0;
  public static int ic_get_srtarted_tick = 0x7f0804f9;
  public static int ic_homegarden = 0x7f08050b;
  public static int ic_jobs = 0x7f080518;
  public static int ic_leaf = 0x7f08053d;
  public static int ic_menu = 0x7f080558;
  public static int ic_menu_notification = 0x7f080564;
  public static int ic_menu_post_24dp = 0x7f080566;
  public static int ic_no_image = 0x7f0805e1;
  public static int ic_pets = 0x7f08060a;
  public static int ic_realestate = 0x7f080647;
  public static int ic_resume = 0x7f08064f;
  public static int ic_search = 0x7f080656;
  public static int ic_services = 0x7f08065d;
  public static int ic_swap = 0x7f080679;
  public static int ic_tickets = 0x7f080686;
  public static int icon_baby = 0x7f0806b3;
  public static int icon_cars = 0x7f0806b4;
  public static int icon_electronics = 0x7f0806b5;
  public static int icon_freebies = 0x7f0806b6;
  public static int icon_home = 0x7f0806b7;
  public static int icon_jobs = 0x7f0806b9;
  public static int icon_more = 0x7f0806bb;
  public static int icon_pets = 0x7f0806bc;
  public static int image_caravans = 0x7f0806de;
  public static int image_cars = 0x7f0806df;
  public static int image_dogs = 0x7f0806e0;
  public static int image_furniture = 0x7f0806e1;
  public static int image_motorcycles = 0x7f0806e2;
  public static int image_plants = 0x7f0806e4;

  /**
   * The private constructor stops instances from being created, so the class serves only as a
   * holder for these static fields.
   */
  private R$drawable() {}
}
