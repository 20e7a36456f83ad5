/*
 * Holds the single menu identifier for the syi photo details menu.
 */
package com.ebay.app.syi;

public final class R$menu {
  public static int menu_photo_details = 2131755019;
  
  private R$menu() {}
}
