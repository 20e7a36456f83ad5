/*
 * Integer identifiers for the syi module's views, fragments, navigation actions and navigation
 * graph. Most action_ fields name a source fragment and a target fragment, and each fragment they
 * name appears as an identifier further down, for example syiMainFragment or checkoutFragment.
 * Like the other holders, the fields are static and not final, and the class cannot be
 * instantiated.
 */
package com.ebay.app.syi;

public final class R$id {
  public static int action_addPhotosFragment_to_photoDetailsFragment = 2131427411;
  
  public static int action_add_photos = 2131427412;
  
  /**
   * zentaLiaReportFragment has two outgoing actions, one to featurePageFragment and one to
   * whereIsMyVinFragment.
   */
  public static int action_zentaLiaReportFragment_to_featurePageFragment = 2131427422;
  
  public static int action_zentaLiaReportFragment_to_whereIsMyVinFragment = 2131427423;
  
  /**
   * From carInfoLoadingFragment the actions lead to either regoLookupFailureFragment or
   * regoLookupSuccessFragment, and each of those has its own action to syiMainFragment.
   */
  public static int action_carInfoLoadingFragment_to_regoLookupFailureFragment = 2131427424;
  
  public static int action_carInfoLoadingFragment_to_regoLookupSuccessFragment = 2131427425;
  
  /**
   * defaultFragment has actions to three targets: featurePageFragment, regoLookupFragment and
   * syiMainFragment.
   */
  public static int action_defaultFragment_to_featurePageFragment = 2131427428;
  
  public static int action_defaultFragment_to_regoLookupFragment = 2131427429;
  
  public static int action_defaultFragment_to_syiMainFragment = 2131427430;
  
  public static int action_featurePageFragment_to_checkoutFragment = 2131427435;
  
  /**
   * This field and action_add_photos do not follow the source_to_target naming, so their endpoints
   * cannot be read from the name.
   */
  public static int action_main_to_details = 2131427440;
  
  public static int action_photoDetailsFragment_to_photoEditingFragment = 2131427449;
  
  public static int action_regoLookupFailureFragment_to_syiMainFragment = 2131427450;
  
  public static int action_regoLookupFragment_to_carInfoLoadingFragment = 2131427451;
  
  public static int action_regoLookupFragment_to_syiMainFragment = 2131427452;
  
  public static int action_regoLookupSuccessFragment_to_syiMainFragment = 2131427453;
  
  public static int action_syiMainFragment_to_zentaLiaReportFragment = 2131427456;
  
  public static int action_syiMainFragment_to_featurePageFragment = 2131427457;
  
  /**
   * The addPhotosBottomSheet fields are the camera, close, divider, library and title views of a
   * single bottom sheet.
   */
  public static int addPhotosBottomSheetCamera = 2131427535;
  
  public static int addPhotosBottomSheetClose = 2131427536;
  
  public static int addPhotosBottomSheetDivider = 2131427537;
  
  public static int addPhotosBottomSheetLibrary = 2131427538;
  
  public static int addPhotosBottomSheetTitle = 2131427539;
  
  public static int addPhotosEmpty = 2131427540;
  
  public static int addPhotosFragment = 2131427541;
  
  public static int addPhotosGroup = 2131427542;
  
  public static int addPhotosRecycler = 2131427543;
  
  public static int addPhotosSubtitle = 2131427544;
  
  public static int addPhotosTitle = 2131427545;
  
  public static int addPhotosToolbar = 2131427546;
  
  public static int zentaLiaReportFragment = 2131427767;
  
  public static int carInfoLoadingFragment = 2131427769;
  
  public static int checkoutFragment = 2131427852;
  
  public static int compose_view = 2131427916;
  
  public static int defaultFragment = 2131428029;
  
  public static int featurePageFragment = 2131428252;
  
  public static int helpContentBody = 2131428404;
  
  public static int helpContentImageView = 2131428405;
  
  public static int helpContentTitle = 2131428406;
  
  public static int helpContentToolbar = 2131428407;
  
  public static int itemMainPhotoText = 2131428485;
  
  public static int itemPhoto = 2131428487;
  
  public static int menu_done = 2131428654;
  
  public static int photoDetailsFragment = 2131428884;
  
  public static int photoEditingFragment = 2131428885;
  
  public static int progressBar = 2131429003;
  
  public static int regoLookupFailureFragment = 2131429100;
  
  public static int regoLookupFragment = 2131429101;
  
  public static int regoLookupSuccessFragment = 2131429102;
  
  public static int saveButton = 2131429146;
  
  public static int sellYourItemRoot = 2131429216;
  
  public static int syiDetailsFragment = 2131429367;
  
  public static int syiDetailsRoot = 2131429368;
  
  public static int syiDetailsToolbar = 2131429369;
  
  public static int syiMainFragment = 2131429370;
  
  /**
   * This is a view ID. The syi navigation class holds a separate syi_nav_graph field with a
   * different value, so the two cannot be swapped.
   */
  public static int syi_nav_graph = 2131429371;
  
  public static int text_container = 2131429470;
  
  public static int text_field_edit_text = 2131429472;
  
  public static int text_field_layout = 2131429473;
  
  public static int whereIsMyVinFragment = 2131429706;
  
  private R$id() {}
}
