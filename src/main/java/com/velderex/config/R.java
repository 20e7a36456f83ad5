package com.velderex.config;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int attribute_highlight = 2131099709;

    public static int black = 2131099716;

    public static int car_finance_button_color = 2131099772;

    public static int primary = 2131100840;

    public static int textPrimaryLightBackground = 2131101318;

    public static int white = 2131101356;
  }

  public static final class drawable {
    private drawable() {}

    public static int car_finance_button_selector = 2131231556;

    public static int ic_bushfire_love = 2131231838;

    public static int ic_contactless_trade = 2131231920;

    public static int ic_dropdown_open_white = 2131231948;

    public static int ic_notify = 2131232249;
  }

  public static final class plurals {
    private plurals() {}

    public static int daysAgo = 2131951630;

    public static int hoursAgo = 2131951633;

    public static int minutesAgo = 2131951637;

    public static int short_date_format_days = 2131951641;

    public static int short_date_format_hours = 2131951642;

    public static int short_date_format_mins = 2131951643;

    public static int short_date_format_weeks = 2131951644;

    public static int weeksAgo = 2131951655;
  }

  public static final class string {
    private string() {}

    public static int AppName = 2132082726;

    public static int BrandName = 2132082742;

    public static int Delete = 2132082796;

    public static int DriveAway = 2132082808;

    public static int ExclGovCharges = 2132082829;

    public static int Free = 2132082859;

    public static int Invalid = 2132082900;

    public static int MakeOffer = 2132082922;

    public static int OK = 2132082966;

    public static int PdfLinkPrefix = 2132082984;

    public static int Settings = 2132083208;

    public static int SwapTrade = 2132083235;

    public static int VehicleReportAttributeName = 2132083256;

    public static int account_deletion_connector_action = 2132083319;

    public static int account_deletion_open_action = 2132083321;

    public static int activate_ad_path = 2132083326;

    public static int adobe_campaign_integration_key = 2132083343;

    public static int adobe_campaign_marketing_host = 2132083344;

    public static int adobe_campaign_tracking_host = 2132083345;

    public static int alternative_forgot_password_path = 2132083359;

    public static int alternative_login_path = 2132083360;

    public static int app_package = 2132083369;

    public static int collect_ratings_open_action = 2132083671;

    public static int com_score_customer_c2 = 2132083697;

    public static int com_score_publisher_secret = 2132083698;

    public static int cookiePolicyURL = 2132083772;

    public static int deeplink_activation_path = 2132083786;

    public static int delete_ad_path = 2132083796;

    public static int dfp_platform_id = 2132083806;

    public static int ecg_google_common_api_key = 2132083831;

    public static int ecg_google_maps_api_key = 2132083832;

    public static int edit_ads_path = 2132083833;

    public static int edit_promote_ad_path = 2132083836;

    public static int facebook_app_id = 2132083930;

    public static int facebook_app_name = 2132083931;

    public static int forgot_password_path = 2132083970;

    public static int google_oauth_client_id = 2132084006;

    public static int gumtree_help_link = 2132084013;

    public static int helpDeskAlternateURL = 2132084021;

    public static int helpDeskURL = 2132084022;

    public static int login_path = 2132084192;

    public static int main_index_path = 2132084279;

    public static int messages_channel_list_open_action = 2132084396;

    public static int messages_message_list_open_action = 2132084400;

    public static int my_ads_connector_action = 2132084482;

    public static int my_ads_delete_action = 2132084483;

    public static int my_ads_open_monolith_action = 2132084484;

    public static int my_ads_path = 2132084485;

    public static int my_ads_rating_buyers_action = 2132084486;

    public static int my_messages_path = 2132084490;

    public static int my_watchlist_path = 2132084491;

    public static int new_vip_open_action = 2132084509;

    public static int no_navigation_action = 2132084517;

    public static int payment_checkout_open_action = 2132084610;

    public static int payment_offer_createoffer_open_action = 2132084621;

    public static int payment_offer_respond_counteroffer_open_action = 2132084622;

    public static int payment_offer_respondoffer_open_action = 2132084623;

    public static int payment_payments_checkout_open_action = 2132084624;

    public static int payment_payments_inspectdelivery_open_action = 2132084625;

    public static int payment_payments_kyc_open_action = 2132084626;

    public static int payment_payments_optin_open_action = 2132084627;

    public static int payment_payments_order_open_action = 2132084628;

    public static int payment_payments_request_open_action = 2132084629;

    public static int post_ad_category_path = 2132084859;

    public static int post_ad_path = 2132084860;

    public static int posters_other_ads_path = 2132084872;

    public static int privacyPolicyAlternateURL = 2132084884;

    public static int privacyPolicyURL = 2132084885;

    public static int product_store_link = 2132084890;

    public static int promote_my_ads_path = 2132084895;

    public static int refine_connector_action = 2132084918;

    public static int refine_open_action = 2132084923;

    public static int repost_ad_path = 2132084940;

    public static int saved_searches_path = 2132084982;

    public static int velbemex_delete_action = 2132085008;

    public static int settings = 2132085011;

    public static int settings_commsprefs_open_action = 2132085012;

    public static int settings_pay_settings_open_action = 2132085013;

    public static int similar_ads_list_connector_action = 2132085039;

    public static int similar_ads_list_open_action = 2132085040;

    public static int similar_items_path = 2132085041;

    public static int social_login_cookie_policy = 2132085046;

    public static int social_login_privacy_policy = 2132085047;

    public static int social_login_terms = 2132085048;

    public static int social_login_terms_of_use = 2132085050;

    public static int social_login_third_party_offers = 2132085055;

    public static int srp_browse_alternate_path = 2132085063;

    public static int srp_browse_path = 2132085064;

    public static int srp_connector_action = 2132085065;

    public static int srp_open_action = 2132085068;

    public static int syi_open_action = 2132085381;

    public static int termsAndConditionsURL = 2132085387;

    public static int dalsalio_id = 2132085406;

    public static int twofa_input_phone_number_open_action = 2132085427;

    public static int twofa_open_action = 2132085428;

    public static int twofa_otp_verification_open_action = 2132085429;

    public static int universal_deeplink_host = 2132085434;

    public static int universal_deeplink_qa04_host = 2132085435;

    public static int universal_deeplink_qa6_host = 2132085436;

    public static int universal_deeplink_qa_host = 2132085437;

    public static int url_scheme = 2132085440;

    public static int user_rating_open_action = 2132085446;

    public static int user_registration_path = 2132085447;

    public static int userprofile_edit_open_action = 2132085448;

    public static int vip_alternate_path = 2132085469;

    public static int vip_open_action = 2132085473;

    public static int vip_path = 2132085474;

    public static int vip_switch_handler_open_action = 2132085476;

    public static int watchlist_add_action = 2132085482;

    public static int watchlist_delete_action = 2132085483;

    public static int watchlist_fetch_action = 2132085484;

    public static int watchlist_migrate_legacy_ads = 2132085485;

    public static int watchlist_open_action = 2132085486;

    public static int watchlist_open_connector_action = 2132085487;

    public static int watchlist_path = 2132085488;

    public static int watchlist_service_permission = 2132085489;
  }
}
