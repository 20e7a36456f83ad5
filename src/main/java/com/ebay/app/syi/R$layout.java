/*
 * Integer identifiers for syi layouts: the activity_sell_your_item screen, its add-photos, help
 * and details fragments, photo list items and a text field.
 */
package com.ebay.app.syi;

public final class R$layout {
  public static int activity_sell_your_item = 2131623987;
  
  public static int fragment_add_photos = 2131624190;
  
  public static int fragment_add_photos_bottomsheet = 2131624191;
  
  public static int fragment_help_content = 2131624194;
  
  public static int fragment_syi_details = 2131624195;
  
  public static int item_add_photo = 2131624219;
  
  public static int item_photo = 2131624221;
  
  public static int textfield = 2131624552;
  
  private R$layout() {}
}
