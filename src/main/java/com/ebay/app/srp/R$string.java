/*
 * Integer identifiers for the search results module's text entries. Because the fields are static
 * and not final, their values are resolved at run time and they cannot serve as switch case
 * labels.
 */
package com.ebay.app.srp;

public final class R$string {
  public static int DriveAway = 2132082808;
  
  public static int PleaseContact = 2132082998;
  
  public static int city_divider = 2132083661;
  
  public static int clear_all_filters = 2132083663;
  
  public static int contact_dealer = 2132083766;
  
  /**
   * The extended search messages split by outcome (no results or some results) and by count
   * (singular or plural), which gives four separate entries.
   */
  public static int extended_search_no_results_plural = 2132083922;
  
  public static int extended_search_no_results_singular = 2132083923;
  
  public static int extended_search_some_results_plural = 2132083924;
  
  public static int extended_search_some_results_singular = 2132083925;
  
  public static int for_auction = 2132083967;
  
  public static int location_and_state = 2132084185;
  
  public static int no_exact_matches = 2132084515;
  
  public static int no_matches_for_filters = 2132084516;
  
  public static int refine_nationwide_shipping = 2132084922;
  
  /**
   * save_search_text and save_search_title each have a _new variant alongside the original, with a
   * different value.
   */
  public static int save_search_text = 2132084958;
  
  public static int save_search_text_new = 2132084959;
  
  public static int save_search_title = 2132084960;
  
  public static int save_search_title_new = 2132084961;
  
  public static int save_this_search = 2132084962;
  
  public static int saved_search_reminder = 2132084978;
  
  /**
   * Holds the same value as search in the syi package's string class, so comparing the two IDs
   * gives equal.
   */
  public static int search = 2132084985;
  
  public static int search_saved = 2132084991;
  
  public static int title_activity_srp = 2132085414;
  
  public static int try_removing_filters = 2132085424;
  
  public static int wanted_redesign = 2132085480;
  
  private R$string() {}
}
