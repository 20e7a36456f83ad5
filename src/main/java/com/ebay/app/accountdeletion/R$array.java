/*
 * Holds three static int identifiers for array resources; the private constructor prevents
 * instances.
 */
package com.ebay.app.accountdeletion;

public final class R$array {
  public static int error_lines = 2130903056;

  public static int first_page_bullet_list = 2130903058;

  public static int success_lines = 2130903065;

  private R$array() {
  }
}
