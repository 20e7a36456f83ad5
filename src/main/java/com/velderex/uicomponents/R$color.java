/*
 * Maps each color name used by the UI components to an integer resource ID. The numbers are IDs,
 * not ARGB colors: a caller resolves one through Context.getColor or ContextCompat.getColor, or
 * getColorStateList where the resource is a state list, before drawing, and passing an ID straight
 * to a method such as TextView.setTextColor(int) paints whatever color its bits happen to encode.
 * Names fall into families (global_, horizontal_, jobs_, media_, motors_, shipping_, pets_) with
 * shade words from xxxxlight to xxxdark, and each family member has its own ID.
 */
package com.velderex.uicomponents;

/**
 * Fields are static and not final, so none is a compile-time constant; they cannot label a switch
 * case, and code that branches on a color ID has to compare with if/else.
 */
public final class R$color {
    /**
     * Values rise in the same order as the names sorted by character code, so adPerformanceHigh,
     * with uppercase P, comes before ad_list_selection_overlay; the steps vary, and 2131099684 to
     * 2131099694 here skips ten.
     */
    public static int accentPrimary = 2131099682;
    public static int accentSecondary = 2131099683;
    public static int accentTertiary = 2131099684;
    public static int action_button_color = 2131099694;
    public static int action_mode_activated = 2131099695;
    public static int activity_background = 2131099696;
    /**
     * adPerformanceHigh, adPerformanceLow and adPerformanceMedium are separate IDs, 2131099698 to
     * 2131099700; R$drawable has ad_performance_visibility_bar_ entries, which are different
     * resources with different IDs.
     */
    public static int adPerformanceHigh = 2131099698;
    public static int adPerformanceLow = 2131099699;
    public static int adPerformanceMedium = 2131099700;
    public static int adSenseText = 2131099701;
    public static int ad_list_selection_overlay = 2131099704;
    public static int ad_price_type = 2131099705;
    public static int buttonNormal = 2131099760;
    public static int clickable_text_selector = 2131099778;
    /**
     * colorAccent, colorPrimary and colorPrimaryDark (2131099779, 2131099781, 2131099782) are
     * distinct from accentPrimary, primary and primaryDark further down; sharing a word in the
     * name does not make two entries the same resource.
     */
    public static int colorAccent = 2131099779;
    public static int colorPrimary = 2131099781;
    public static int colorPrimaryDark = 2131099782;
    public static int controlActivated = 2131099813;
    public static int controlHighlight = 2131099814;
    public static int controlNormal = 2131099815;
    public static int disabled = 2131099859;
    public static int divider = 2131099860;
    public static int dividerLightBackground = 2131099862;
    public static int errorRed = 2131099867;
    public static int featureFeatured = 2131099879;
    public static int featureFlagDefaultColor = 2131099880;
    public static int featureHighlight = 2131099881;
    public static int featurePlus = 2131099883;
    public static int featurePremium = 2131099884;
    public static int featureReduced = 2131099885;
    public static int featureUrgent = 2131099886;
    public static int fragment_background = 2131099894;
    public static int freeListing = 2131099896;
    public static int global_accent_price = 2131099898;
    public static int global_accent_primary = 2131099899;
    public static int global_accent_secondary = 2131099900;
    public static int global_brand_secondary_base = 2131099901;
    public static int global_brand_secondary_dark = 2131099902;
    public static int global_brand_secondary_light = 2131099903;
    public static int global_brand_secondary_xdark = 2131099904;
    public static int global_brand_secondary_xlight = 2131099905;
    public static int global_brand_secondary_xxlight = 2131099906;
    public static int global_brand_secondary_xxxlight = 2131099907;
    public static int global_brand_secondary_xxxxlight = 2131099908;
    /**
     * The global_element_background_ shades are not ordered light to dark by value: IDs follow the
     * name sort, so base (2131099909) comes before dark, light, xdark, xlight, xxdark and xxxdark.
     */
    public static int global_element_background_base = 2131099909;
    public static int global_element_background_dark = 2131099910;
    public static int global_element_background_light = 2131099911;
    public static int global_element_background_xdark = 2131099912;
    public static int global_element_background_xlight = 2131099913;
    public static int global_element_background_xxdark = 2131099914;
    public static int global_element_background_xxxdark = 2131099915;
    public static int global_element_border_base = 2131099916;
    public static int global_element_border_light = 2131099917;
    public static int global_element_border_xdark = 2131099918;
    public static int global_element_focus = 2131099919;
    public static int global_element_header_background = 2131099920;
    public static int global_element_navigation_background = 2131099921;
    /**
     * global_external_ entries hold one or two IDs per outside service, marked a and b where there
     * are two, for example 2131099923 and 2131099924.
     */
    public static int global_external_ebay = 2131099922;
    public static int global_external_facebooka = 2131099923;
    public static int global_external_facebookb = 2131099924;
    public static int global_external_google = 2131099925;
    public static int global_external_instagram = 2131099926;
    public static int global_external_paypala = 2131099927;
    public static int global_external_paypalb = 2131099928;
    public static int global_external_twitter = 2131099929;
    public static int global_external_whatsapp = 2131099930;
    public static int global_external_youtube = 2131099931;
    public static int global_status_error = 2131099932;
    public static int global_status_success = 2131099933;
    /**
     * The type family skips a number between global_type_light (2131099936) and global_type_xlight
     * (2131099938), so an ID cannot be reached by adding an offset to another.
     */
    public static int global_type_base = 2131099934;
    public static int global_type_dark = 2131099935;
    public static int global_type_light = 2131099936;
    public static int global_type_xlight = 2131099938;
    public static int global_type_xxlight = 2131099939;
    public static int global_type_xxxlight = 2131099940;
    public static int highlighted_action_text_button_selector = 2131099950;
    public static int home_feed_location_text = 2131099953;
    public static int home_feed_search_hint_text = 2131099954;
    /**
     * The horizontal_, jobs_, media_ and motors_ groups repeat a similar set of roles
     * (brand_primary shades, button states, element_link), but not an identical one: horizontal_
     * alone has button_disabled, and jobs_ has brand_primary_xxxlight with no xdark; code that
     * switches between groups has to pick fields one by one rather than offset from a base.
     */
    public static int horizontal_brand_primary_base = 2131099955;
    public static int horizontal_brand_primary_dark = 2131099956;
    public static int horizontal_brand_primary_light = 2131099957;
    public static int horizontal_brand_primary_xdark = 2131099958;
    public static int horizontal_brand_primary_xlight = 2131099959;
    public static int horizontal_brand_primary_xxlight = 2131099960;
    public static int horizontal_button_active_dark = 2131099961;
    public static int horizontal_button_active_light = 2131099962;
    public static int horizontal_button_base = 2131099963;
    public static int horizontal_button_disabled = 2131099964;
    public static int horizontal_button_hover_dark = 2131099965;
    public static int horizontal_button_hover_light = 2131099966;
    public static int horizontal_button_light = 2131099967;
    public static int horizontal_element_link = 2131099968;
    public static int iconDisabledDarkBackground = 2131099969;
    public static int iconDisabledLightBackground = 2131099970;
    public static int iconEnabledDarkBackground = 2131099971;
    public static int iconEnabledLightBackground = 2131099972;
    public static int jobs_brand_primary_base = 2131099977;
    public static int jobs_brand_primary_dark = 2131099978;
    public static int jobs_brand_primary_light = 2131099979;
    public static int jobs_brand_primary_xlight = 2131099980;
    public static int jobs_brand_primary_xxlight = 2131099981;
    public static int jobs_brand_primary_xxxlight = 2131099982;
    public static int jobs_button_active_dark = 2131099983;
    public static int jobs_button_active_light = 2131099984;
    public static int jobs_button_base = 2131099985;
    public static int jobs_button_hover_dark = 2131099986;
    public static int jobs_button_hover_light = 2131099987;
    public static int jobs_button_light = 2131099988;
    public static int jobs_element_link = 2131099989;
    public static int linkDisabled = 2131100083;
    public static int list_cache_color = 2131100084;
    public static int locationCallout = 2131100087;
    /**
     * A large gap comes before this line: locationCallout is 2131100087 and
     * media_brand_primary_base is 2131100689, and no field of this class holds a value in between.
     */
    public static int media_brand_primary_base = 2131100689;
    public static int media_brand_primary_dark = 2131100690;
    public static int media_brand_primary_light = 2131100691;
    public static int media_brand_primary_xdark = 2131100692;
    public static int media_brand_primary_xlight = 2131100693;
    public static int media_brand_primary_xxlight = 2131100694;
    public static int media_button_active_dark = 2131100695;
    public static int media_button_active_light = 2131100696;
    public static int media_button_base = 2131100697;
    public static int media_button_hover_dark = 2131100698;
    public static int media_button_hover_light = 2131100699;
    public static int media_button_light = 2131100700;
    public static int media_element_link = 2131100701;
    public static int motors_brand_primary_base = 2131100703;
    public static int motors_brand_primary_dark = 2131100704;
    public static int motors_brand_primary_light = 2131100705;
    public static int motors_brand_primary_xdark = 2131100706;
    public static int motors_brand_primary_xlight = 2131100707;
    public static int motors_brand_primary_xxlight = 2131100708;
    public static int motors_button_active_dark = 2131100709;
    public static int motors_button_active_light = 2131100710;
    public static int motors_button_base = 2131100711;
    public static int motors_button_hover_dark = 2131100712;
    public static int motors_button_hover_light = 2131100713;
    public static int motors_button_light = 2131100714;
    public static int motors_element_link = 2131100715;
    public static int mtrl_flat_btn_text_selector = 2131100744;
    public static int my_gumtree_blue_button_border = 2131100775;
    public static int navigation_button_active = 2131100779;
    public static int navigation_button_base = 2131100780;
    public static int navigation_button_hover = 2131100781;
    public static int navigation_link = 2131100782;
    public static int notificationIconTint = 2131100783;
    public static int notification_accent = 2131100784;
    public static int off_white_background = 2131100791;
    /**
     * pets_brand_ uses numeric steps 100, 200 and 600 instead of light/dark words; these numbers
     * are part of the names, not color values, and no shade is computed from another.
     */
    public static int pets_brand_100 = 2131100800;
    public static int pets_brand_200 = 2131100801;
    public static int pets_brand_600 = 2131100802;
    public static int primary = 2131100840;
    public static int primaryDark = 2131100842;
    public static int primaryLight = 2131100843;
    public static int promoteButtonBarTotal = 2131100855;
    public static int promote_check_box_selected = 2131100857;
    public static int ratings = 2131101204;
    public static int ratings_submit_text = 2131101205;
    public static int ratings_text = 2131101206;
    public static int save_search_reminder_background = 2131101215;
    public static int shadow_end_color_custom = 2131101225;
    public static int shadow_start_color_custom = 2131101226;
    public static int shipping_primary = 2131101227;
    public static int shipping_secondary = 2131101228;
    /**
     * shipping_switch_thumb_selector and shipping_switch_track_selector sit beside
     * switch_thumb_selector and switch_track_selector below; each of the four is a separate ID.
     */
    public static int shipping_switch_thumb_selector = 2131101229;
    public static int shipping_switch_track_on = 2131101230;
    public static int shipping_switch_track_selector = 2131101231;
    public static int snackbar_action_text_color = 2131101233;
    public static int statusBarBackground = 2131101237;
    public static int successGreen = 2131101296;
    public static int switchThumbNormal = 2131101297;
    public static int switch_thumb_selector = 2131101304;
    public static int switch_track_selector = 2131101305;
    /**
     * Each text* name combines a text role with a background kind, and each is its own ID; the
     * values skip 2131101317 between textPrimaryDarkBackground and textPrimaryLightBackground.
     */
    public static int textDisabledLightBackground = 2131101312;
    public static int textHintDarkBackground = 2131101313;
    public static int textHintLightBackground = 2131101314;
    public static int textPrimaryBadgeBackground = 2131101315;
    public static int textPrimaryDarkBackground = 2131101316;
    public static int textPrimaryLightBackground = 2131101318;
    public static int textPrimaryTooltipBackground = 2131101319;
    public static int textSecondaryDarkBackground = 2131101320;
    public static int textSecondaryLightBackground = 2131101322;
    public static int text_link_button_color = 2131101325;
    /**
     * toolTipBackground (2131101332) and tooltipBackground (2131101334) differ only in the case of
     * one letter, yet they are separate IDs; Java names are case-sensitive, so a slip in case
     * silently picks the other resource.
     */
    public static int toolTipBackground = 2131101332;
    public static int toolTipDialogBackground = 2131101333;
    public static int tooltipBackground = 2131101334;
    /**
     * transparent is a resource ID like the rest, not the value 0, and has to be resolved before
     * it is used as a color.
     */
    public static int transparent = 2131101337;
    public static int userMessage = 2131101338;
    public static int windowBackground = 2131101358;

    /**
     * The private constructor keeps the class from being instantiated from outside; the fields are
     * read through the class name.
     */
    private R$color() {
    }
}
