/*
 * Integer identifiers for the search results module's drawables. They are static non-final fields
 * of a final class with a private constructor, so callers read them by class name at run time.
 */
package com.ebay.app.srp;

public final class R$drawable {
  public static int ic_background_report = 2131231817;
  
  public static int ic_close = 2131231903;
  
  public static int ic_close_chip = 2131231907;
  
  /**
   * The favorites icons form an off/on pair, and list_item_background has a separate _highlight
   * variant with its own ID.
   */
  public static int ic_favorites_off = 2131231973;
  
  public static int ic_favorites_on = 2131231974;
  
  public static int ic_filter = 2131231976;
  
  public static int ic_filters = 2131231977;
  
  public static int ic_galleryview = 2131231988;
  
  public static int ic_listview = 2131232070;
  
  public static int ic_plus_chip = 2131232281;
  
  public static int ic_save_search_tooltip = 2131232339;
  
  /**
   * ic_sort and ic_sortview are distinct entries with different values, as are ic_filter and
   * ic_filters.
   */
  public static int ic_sort = 2131232366;
  
  public static int ic_sortview = 2131232367;
  
  public static int ic_star = 2131232372;
  
  public static int ic_star_green = 2131232373;
  
  public static int ic_top_ad = 2131232397;
  
  public static int list_item_background = 2131232557;
  
  public static int list_item_background_highlight = 2131232558;
  
  public static int urgent_flag = 2131232949;
  
  private R$drawable() {}
}
