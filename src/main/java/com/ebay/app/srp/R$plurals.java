/*
 * Integer identifiers for the search results module's plural text entries. Android's
 * Resources.getQuantityString uses such an entry to pick the wording for a given count.
 */
package com.ebay.app.srp;

public final class R$plurals {
  /**
   * Each long form (daysAgo, hoursAgo, minutesAgo, weeksAgo) has a short_date_format counterpart
   * for days, hours, mins and weeks.
   */
  public static int daysAgo = 2131951630;
  
  public static int hoursAgo = 2131951633;
  
  public static int minutesAgo = 2131951637;
  
  public static int short_date_format_days = 2131951641;
  
  public static int short_date_format_hours = 2131951642;
  
  public static int short_date_format_mins = 2131951643;
  
  public static int short_date_format_weeks = 2131951644;
  
  public static int showing_results_refine_drawer = 2131951645;
  
  public static int weeksAgo = 2131951655;
  
  private R$plurals() {}
}
