/*
 * Maps the names of the settings module's text entries to integer identifiers for the
 * communication preference and payment settings screens. Each field is static but not final, so
 * callers read its value at run time instead of copying it in. For the same reason a field cannot
 * be a switch case label, so code that branches on these IDs has to compare them with if
 * statements. The class is final and its only constructor is private, so it is never instantiated.
 */
package com.ebay.app.settings;

public final class R$string {
  public static int communication_preferences_emails = 2132083717;
  
  public static int communication_preferences_emails_error_message = 2132083718;
  
  public static int communication_preferences_emails_error_retry = 2132083719;
  
  /**
   * Descriptions and headings pair up by suffix: invites, messages, personalized, saved_searches,
   * selling, surveys, third_party_promotions and watchlist. Every heading below has a matching
   * description.
   */
  public static int communication_preferences_feature_description_invites = 2132083720;
  
  public static int communication_preferences_feature_description_messages = 2132083721;
  
  /**
   * The messages description is the only one with an extra _off variant, and no heading matches
   * that variant.
   */
  public static int communication_preferences_feature_description_messages_off = 2132083722;
  
  public static int communication_preferences_feature_description_personalized = 2132083723;
  
  public static int communication_preferences_feature_description_saved_searches = 2132083724;
  
  public static int communication_preferences_feature_description_selling = 2132083725;
  
  public static int communication_preferences_feature_description_surveys = 2132083726;
  
  public static int communication_preferences_feature_description_third_party_promotions = 2132083727;
  
  public static int communication_preferences_feature_description_watchlist = 2132083728;
  
  public static int communication_preferences_feature_heading_invites = 2132083729;
  
  public static int communication_preferences_feature_heading_messages = 2132083730;
  
  public static int communication_preferences_feature_heading_personalized = 2132083731;
  
  public static int communication_preferences_feature_heading_saved_searches = 2132083732;
  
  public static int communication_preferences_feature_heading_selling = 2132083733;
  
  public static int communication_preferences_feature_heading_surveys = 2132083734;
  
  public static int communication_preferences_feature_heading_third_party_promotions = 2132083735;
  
  public static int communication_preferences_feature_heading_watchlist = 2132083736;
  
  /**
   * Dialog titles and bodies each come in an enable and a disable form. The positive and negative
   * labels further down have no such split.
   */
  public static int communication_preferences_notification_settings_dialog_body_disable = 2132083737;
  
  public static int communication_preferences_notification_settings_dialog_body_enable = 2132083738;
  
  public static int communication_preferences_notification_settings_dialog_negative = 2132083739;
  
  public static int communication_preferences_notification_settings_dialog_positive = 2132083740;
  
  public static int communication_preferences_notification_settings_dialog_title_disable = 2132083741;
  
  public static int communication_preferences_notification_settings_dialog_title_enable = 2132083742;
  
  public static int communication_preferences_push_notifications = 2132083743;
  
  public static int communication_preferences_saved_searches_cta = 2132083744;
  
  public static int communication_preferences_screen_title = 2132083745;
  
  public static int communication_preferences_section_heading_buying = 2132083746;
  
  public static int communication_preferences_section_heading_messages = 2132083747;
  
  public static int communication_preferences_section_heading_other = 2132083748;
  
  public static int communication_preferences_section_heading_selling = 2132083749;
  
  /**
   * Status labels cover disabled, enabled, in_review, not_enabled, ready, rejected and
   * setup_required. The hint_ fields exist only for disabled, enabled and not_enabled, so the
   * other statuses have no hint ID here.
   */
  public static int payments_settings_disabled = 2132084774;
  
  public static int payments_settings_enable_gumtree_pay = 2132084775;
  
  public static int payments_settings_enabled = 2132084776;
  
  public static int payments_settings_gumtree_pay_settings = 2132084777;
  
  public static int payments_settings_hint_disabled = 2132084778;
  
  public static int payments_settings_hint_enabled = 2132084779;
  
  public static int payments_settings_hint_not_enabled = 2132084780;
  
  public static int payments_settings_in_review = 2132084781;
  
  public static int payments_settings_not_enabled = 2132084782;
  
  public static int payments_settings_optin_banner_powered_by = 2132084783;
  
  public static int payments_settings_optin_banner_text = 2132084784;
  
  public static int payments_settings_payment_requests = 2132084785;
  
  public static int payments_settings_payout_account = 2132084786;
  
  public static int payments_settings_payout_account_setup = 2132084787;
  
  public static int payments_settings_ready = 2132084788;
  
  public static int payments_settings_rejected = 2132084789;
  
  public static int payments_settings_setup_required = 2132084790;
  
  public static int payments_settings_view = 2132084791;
  
  /**
   * This field does not share the communication_preferences prefix, so searching for that prefix
   * will not find it.
   */
  public static int title_activity_comms_prefs = 2132085409;
  
  private R$string() {}
}
