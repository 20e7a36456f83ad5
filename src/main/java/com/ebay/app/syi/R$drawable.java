/*
 * Integer identifiers for the syi module's drawables, including card logos, car body styles, photo
 * upload icons and branding images. The fields are static and not final, so callers read them at
 * run time and cannot use them as switch case labels. The class is final and has a private
 * constructor, so it only holds named values.
 */
package com.ebay.app.syi;

public final class R$drawable {
  public static int adyen_finance_bills_payment_syi = 2131231447;
  
  public static int banner_instant_cash_offer = 2131231466;
  
  public static int bottomsheet_photos_add_bg = 2131231492;
  
  public static int bump_preview = 2131231548;
  
  public static int car_upload_tip = 2131231558;
  
  /**
   * Four card_logo fields cover amex, discover, mastercard and visa. ic_visa and
   * ic_unknown_credit_card further down are separate entries with their own IDs.
   */
  public static int card_logo_amex = 2131231561;
  
  public static int card_logo_discover = 2131231562;
  
  public static int card_logo_mastercard = 2131231563;
  
  public static int card_logo_visa = 2131231564;
  
  public static int delete_image = 2131231642;
  
  public static int empty_search_result = 2131231659;
  
  public static int filled_car = 2131231755;
  
  public static int furniture_upload_tip = 2131231758;
  
  public static int green_gumtree = 2131231769;
  
  public static int gumtree_cars_branding = 2131231771;
  
  /**
   * Holds the same value as the logo watermark field of that name in the settings drawable class,
   * so both names refer to one entry.
   */
  public static int gumtree_logo_watermark = 2131231774;
  
  public static int gumtree_protect = 2131231776;
  
  public static int ic_calendar = 2131231842;
  
  public static int ic_caravan_orange = 2131231866;
  
  public static int ic_caravns = 2131231867;
  
  public static int ic_cars = 2131231869;
  
  public static int ic_chevron_right = 2131231891;
  
  public static int ic_chevron_right_big = 2131231892;
  
  public static int ic_circle_cross = 2131231897;
  
  public static int ic_circle_cross_solid = 2131231898;
  
  public static int ic_clock = 2131231901;
  
  public static int ic_close_cross = 2131231908;
  
  public static int ic_credit_card = 2131231924;
  
  /**
   * ic_defects, ic_detail, ic_front_back, ic_interior, ic_left_right_side and ic_main_photo share
   * their stems with the six photos_description_*_title strings in the syi string class.
   */
  public static int ic_defects = 2131231928;
  
  public static int ic_delete_solid = 2131231930;
  
  public static int ic_detail = 2131231934;
  
  public static int ic_dollar_car = 2131231936;
  
  public static int ic_down = 2131231941;
  
  public static int ic_flag = 2131231979;
  
  public static int ic_front_back = 2131231986;
  
  public static int ic_gumtree_placeholder = 2131232002;
  
  public static int ic_highly_rated = 2131232007;
  
  public static int ic_hollow_tick = 2131232009;
  
  public static int ic_homegarden = 2131232011;
  
  public static int ic_info = 2131232016;
  
  public static int ic_interior = 2131232021;
  
  public static int ic_job = 2131232023;
  
  public static int ic_left_right_side = 2131232062;
  
  public static int ic_location_flight = 2131232074;
  
  public static int ic_location_green = 2131232075;
  
  public static int ic_main_photo = 2131232083;
  
  public static int ic_motercycle = 2131232207;
  
  public static int ic_paypal = 2131232262;
  
  public static int ic_photo_edit = 2131232271;
  
  /**
   * ic_photos_add, ic_photos_camera, ic_photos_edit and ic_photos_folder form one icon set.
   * ic_photo_edit, in the singular, is a separate entry with a different value, so the two edit
   * names are not interchangeable.
   */
  public static int ic_photos_add = 2131232273;
  
  public static int ic_photos_camera = 2131232274;
  
  public static int ic_photos_edit = 2131232275;
  
  public static int ic_photos_folder = 2131232276;
  
  public static int ic_replyrate = 2131232334;
  
  public static int ic_sale = 2131232337;
  
  public static int ic_search = 2131232342;
  
  public static int ic_shipping = 2131232363;
  
  public static int ic_tick_enclosed = 2131232384;
  
  public static int ic_tick_round_enclosed = 2131232387;
  
  public static int ic_tip = 2131232396;
  
  public static int ic_unknown_credit_card = 2131232403;
  
  public static int ic_up_green = 2131232407;
  
  public static int ic_upload = 2131232408;
  
  public static int ic_user_profile_paypal = 2131232412;
  
  public static int ic_visa = 2131232423;
  
  /**
   * The visibility bar comes only in high and low variants.
   */
  public static int ic_visibility_bar_high = 2131232424;
  
  public static int ic_visibility_bar_low = 2131232425;
  
  public static int ic_warning_info = 2131232431;
  
  public static int img_suv_car = 2131232488;
  
  public static int main_photo_text_bg = 2131232582;
  
  public static int photos_add_bg_base = 2131232711;
  
  public static int photos_add_bg_primary = 2131232712;
  
  public static int photos_bg = 2131232713;
  
  public static int promote_successful_order = 2131232748;
  
  public static int scribble = 2131232781;
  
  public static int scribble_new = 2131232782;
  
  /**
   * Ten syi_car body-style images follow: convertible, coupe, hatchback, others, sedan, suv,
   * truck, ute, van and wagon. img_suv_car and ic_cars are separate entries outside this set.
   */
  public static int syi_car_convertible = 2131232917;
  
  public static int syi_car_coupe = 2131232918;
  
  public static int syi_car_hatchback = 2131232919;
  
  public static int syi_car_others = 2131232920;
  
  public static int syi_car_sedan = 2131232921;
  
  public static int syi_car_suv = 2131232922;
  
  public static int syi_car_truck = 2131232923;
  
  public static int syi_car_ute = 2131232924;
  
  public static int syi_car_van = 2131232925;
  
  public static int syi_car_wagon = 2131232926;
  
  public static int vin_example = 2131232951;
  
  private R$drawable() {}
}
