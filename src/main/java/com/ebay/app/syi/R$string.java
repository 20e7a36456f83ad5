/*
 * Integer identifiers for syi text entries covering photo capture, photo descriptions, form labels
 * and screen titles. As with the other holders, they are static non-final fields of a class that
 * cannot be instantiated.
 */
package com.ebay.app.syi;

public final class R$string {
  /**
   * add_photo and add_photos are separate singular and plural string entries with different
   * values, not a plurals resource.
   */
  public static int add_photo = 2132083338;
  
  public static int add_photos = 2132083339;
  
  public static int category_label = 2132083507;
  
  public static int close = 2132083665;
  
  public static int delete_image = 2132083800;
  
  public static int disclaimer_example = 2132083812;
  
  public static int edit_image = 2132083834;
  
  public static int falcon_components = 2132083937;
  
  public static int location_label = 2132084186;
  
  public static int main_photo = 2132084280;
  
  public static int optin_intro_title = 2132084563;
  
  public static int photo_library = 2132084809;
  
  /**
   * The six photos_description_*_title fields share their stems with icons in the syi drawable
   * class, such as ic_defects and ic_main_photo.
   */
  public static int photos_description_defects_title = 2132084810;
  
  public static int photos_description_detail_title = 2132084811;
  
  public static int photos_description_front_back_title = 2132084812;
  
  public static int photos_description_interior_title = 2132084813;
  
  public static int photos_description_left_right_side_title = 2132084814;
  
  public static int photos_description_main_photo_title = 2132084815;
  
  public static int photos_description_subtitle = 2132084816;
  
  public static int photos_description_title = 2132084817;
  
  public static int photos_subtitle = 2132084818;
  
  public static int photos_title = 2132084819;
  
  public static int post_title = 2132084870;
  
  public static int price = 2132084880;
  
  public static int price_type = 2132084883;
  
  /**
   * Holds the same value as search in the srp string class.
   */
  public static int search = 2132084985;
  
  public static int select_date = 2132085001;
  
  public static int syi_details_screen_title = 2132085379;
  
  public static int syi_main_screen_title = 2132085380;
  
  public static int use_camera = 2132085442;
  
  private R$string() {}
}
