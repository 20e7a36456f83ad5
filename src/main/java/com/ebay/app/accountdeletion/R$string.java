/*
 * Holds static int identifiers for the string resources of the accountdeletion package, one public
 * field per name. The fields are plain, non-final ints, and the private constructor prevents
 * instances.
 */
package com.ebay.app.accountdeletion;

public final class R$string {
  public static int account_deletion_first_page_warning = 2132083320;

  public static int button_continue = 2132083470;

  public static int delete_my_account = 2132083801;

  public static int enter_password = 2132083846;

  public static int first_page_data_heading = 2132083958;

  public static int first_page_instructions = 2132083959;

  public static int proceed_deletion = 2132084887;

  public static int request_deletion = 2132084941;

  public static int request_received = 2132084942;

  public static int screen_title = 2132084984;

  public static int something_went_wrong = 2132085058;

  public static int things_you_should_know = 2132085404;

  public static int this_is_non_reversible = 2132085405;

  public static int try_steps_below = 2132085425;

  public static int we_re_sorry = 2132085492;

  public static int what_happens_now = 2132085497;

  private R$string() {
  }
}
