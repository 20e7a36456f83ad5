/*
 * Holds integer identifiers for the settings module's drawables in static fields that callers read
 * by class name. The class is final and its only constructor is private, so it is never
 * instantiated or subclassed.
 */
package com.ebay.app.settings;

public final class R$drawable {
  public static int adyen_logo = 2131231448;
  
  public static int gumtree_logo_watermark = 2131231774;
  
  public static int ic_comms_prefs_bell = 2131231916;
  
  public static int ic_notifications_envelope = 2131232239;
  
  public static int ic_notifications_messages = 2131232240;
  
  public static int ic_notifications_personalized = 2131232241;
  
  public static int ic_notifications_saved_seeach = 2131232245;
  
  public static int ic_notifications_selling = 2131232246;
  
  public static int ic_notifications_survey = 2131232247;
  
  public static int ic_notifications_watchlist = 2131232248;
  
  private R$drawable() {}
}
