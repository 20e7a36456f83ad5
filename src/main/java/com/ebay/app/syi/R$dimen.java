/*
 * Integer identifiers for syi dimension entries, such as field border size, multiline field height
 * and text field corner radius.
 */
package com.ebay.app.syi;

public final class R$dimen {
  public static int field_border_size = 2131165513;
  
  public static int multilinefield_height = 2131166477;
  
  public static int textfield_border_margin = 2131166696;
  
  public static int textfield_corner_radius = 2131166697;
  
  private R$dimen() {}
}
