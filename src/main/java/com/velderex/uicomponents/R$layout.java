/*
 * Maps each layout name to an integer resource ID that LayoutInflater.inflate or
 * Activity.setContentView takes to build a view tree. Layout names and the view IDs in R$id are
 * separate: layout toolbar (2131624554) is not the view ID toolbar_actionbar.
 */
package com.velderex.uicomponents;

public final class R$layout {
    public static int button_contact = 2131624076;
    public static int collapsable_layout = 2131624095;
    public static int custom_tabs_default_bottom_toolbar = 2131624123;
    public static int dialog_tooltip = 2131624148;
    public static int error_dialog = 2131624156;
    public static int feature_banner_ad_holder_layout = 2131624171;
    public static int fragment_web = 2131624196;
    public static int gumtree_ad_feature_bullet_points = 2131624205;
    public static int gumtree_ad_price_view = 2131624206;
    public static int gumtree_share_list_fragment = 2131624207;
    public static int gumtree_share_list_row = 2131624208;
    public static int loading_ad_list_view_holder = 2131624290;
    public static int ok_button_bar = 2131624386;
    public static int sticky_banner_shadow = 2131624535;
    public static int toolbar = 2131624554;
    public static int view_tooltip_dialog = 2131624588;

    /**
     * The private constructor prevents instantiation from outside.
     */
    private R$layout() {
    }
}
