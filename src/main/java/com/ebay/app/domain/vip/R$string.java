/*
 * String resource identifiers for this module's screens. The fields are public static ints without
 * final, the private constructor blocks instances, and the declared values rise steadily from the
 * first field to the last.
 */
package com.ebay.app.domain.vip;

public final class R$string {
  public static int ActivatePending = 0x7f150001;

  public static int AdNeedsLongerDescription = 0x7f150007;

  public static int AdNeedsLongerTitle = 0x7f150008;

  public static int AddPhotos = 0x7f150012;

  public static int AddPhotosPerformanceTip = 0x7f150013;

  public static int AddPhotosPerformanceTipCta = 0x7f150014;

  public static int AnonymousActivate = 0x7f150023;

  /**
   * Colon and colon below are two distinct fields with different values. Java names are
   * case-sensitive, so the exact spelling picks the resource.
   */
  public static int Colon = 0x7f150050;

  public static int CreateNewListing = 0x7f150063;

  public static int EmailSupportSubjectTitle = 0x7f150083;

  /**
   * High, Medium and Low stand apart from HighVisibility, MediumVisibility and LowVisibility, and
   * each has its own value.
   */
  public static int High = 0x7f1500be;

  public static int HighVisibility = 0x7f1500bf;

  public static int IncreaseYourVisibility = 0x7f1500d2;

  public static int ListingAboutToExpire = 0x7f1500d7;

  public static int ListingHasExpired = 0x7f1500d8;

  public static int ListingIsPaused = 0x7f1500d9;

  public static int ListingIsPending = 0x7f1500da;

  public static int ListingPendingPayment = 0x7f1500db;

  public static int Low = 0x7f1500e7;

  public static int LowVisibility = 0x7f1500e8;

  public static int Medium = 0x7f1500f1;

  public static int MediumVisibility = 0x7f1500f2;

  /**
   * Price and price further down likewise differ only in case and refer to different resources.
   */
  public static int Price = 0x7f150151;

  public static int ReduceYourPriceToSellFaster = 0x7f150192;

  public static int ReplyNow = 0x7f1501c5;

  public static int ReplyQuicklyTip = 0x7f1501c6;

  public static int ReplyToInterestedBuyers = 0x7f1501c7;

  public static int Repost = 0x7f1501ca;

  public static int Repost_BumpUpDescription = 0x7f1501cc;

  /**
   * The Repost_ entries share a prefix, but each is an independent resource, so changing one field
   * leaves the others untouched.
   */
  public static int Repost_getMoreVisibility = 0x7f1501cf;

  public static int Repost_withBumpUp = 0x7f1501d1;

  public static int Repost_withoutBumpUp = 0x7f1501d2;

  public static int SeeAllFeatures = 0x7f1501fd;

  public static int ZalteRoFooter = 0x7f15020b;

  public static int ZalteRoFooterWithLink = 0x7f15020c;

  public static int ZalteRoShortFooterWithLink = 0x7f15020e;

  public static int UnpausePaused = 0x7f150231;

  public static int UpgradeYourListing = 0x7f150233;

  public static int ad_expired = 0x7f150282;

  public static int ad_flagged_successfully = 0x7f150283;

  public static int ad_id = 0x7f150284;

  public static int already_flagged_ad = 0x7f15029d;

  public static int apply_now = 0x7f1502b3;

  public static int brand_name = 0x7f1502c5;

  public static int check_out_this_ad = 0x7f150347;

  public static int colon = 0x7f1503d8;

  /**
   * The contact_button_ entries take consecutive values, one per contact action.
   */
  public static int contact_button_apply = 0x7f15042d;

  public static int contact_button_ask_seller_question = 0x7f15042e;

  public static int contact_button_buy_now = 0x7f15042f;

  public static int contact_button_call = 0x7f150430;

  public static int contact_button_check_availability = 0x7f150431;

  public static int contact_button_email = 0x7f150432;

  public static int contact_button_enquire = 0x7f150433;

  public static int contact_button_message = 0x7f150434;

  public static int delete_ad_reason_title = 0x7f150456;

  public static int delete_ad_title = 0x7f150457;

  public static int drive_away_disclaimer = 0x7f15046e;

  public static int email_subject_title = 0x7f150482;

  public static int empty_string = 0x7f150484;

  public static int image_counter = 0x7f150541;

  public static int network_not_available = 0x7f150717;

  public static int notify_on_delete = 0x7f150739;

  public static int pet_insurance_find_out_more = 0x7f150844;

  public static int pet_insurance_t_c = 0x7f150845;

  public static int pet_insurance_title = 0x7f150846;

  public static int pet_insurance_together = 0x7f150847;

  public static int please_provide_email = 0x7f150866;

  public static int please_provide_reason = 0x7f150867;

  /**
   * Lower-case counterpart of Price; see the note on Colon.
   */
  public static int price = 0x7f150890;

  public static int product_store_link = 0x7f15089a;

  public static int promote_extended_area_top_ad_location = 0x7f15089e;

  public static int reason = 0x7f1508b0;

  public static int search_for_other_items = 0x7f1508fa;

  public static int share_ad_email_subject_title = 0x7f150916;

  /**
   * This is separate from ZalteRoFooterWithLink above despite the similar name, and the two values
   * differ.
   */
  public static int share_ad_footer_with_link = 0x7f150917;

  public static int share_ad_html = 0x7f150918;

  /**
   * share_listing sits beside the share_ad_ entries but is a separate resource with its own value.
   */
  public static int share_listing = 0x7f150919;

  public static int specs_tab = 0x7f150946;

  public static int start_map_error = 0x7f15094f;

  public static int summary_tab = 0x7f150a7f;

  public static int unavailable_ad_location = 0x7f150ab7;

  /**
   * unavailable_ad_title and unavailable_ad_title_whitout_similar_items are separate strings with
   * different values, so the field name picks which one is shown.
   */
  public static int unavailable_ad_title = 0x7f150ab8;

  public static int unavailable_ad_title_whitout_similar_items = 0x7f150ab9;

  public static int unknown_date = 0x7f150abe;

  public static int view_count_and_ad_id = 0x7f150ad2;

  public static int yourListingHasBeenUpdated = 0x7f150b01;

  /**
   * Private constructor; callers use only the static fields.
   */
  private R$string() {
  }
}
