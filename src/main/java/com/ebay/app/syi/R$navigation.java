/*
 * Holds the syi navigation graph's identifier, which differs from the value of the view ID with
 * the same name.
 */
package com.ebay.app.syi;

public final class R$navigation {
  public static int syi_nav_graph = 2131886080;
  
  private R$navigation() {}
}
