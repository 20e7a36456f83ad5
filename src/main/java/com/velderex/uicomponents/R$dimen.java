/*
 * Maps each dimension name to an integer resource ID. The numbers are IDs, not pixel or dp sizes:
 * a caller converts one with Resources.getDimension, getDimensionPixelSize or
 * getDimensionPixelOffset, which apply the screen density. Text sizes (body_, caption_, heading_)
 * and spacing steps sit beside tooltip and card measurements in one sorted list.
 */
package com.velderex.uicomponents;

public final class R$dimen {
    public static int ad_list_bottom_padding = 2131165293;
    public static int ad_list_item_image_margin = 2131165294;
    public static int ad_list_top_padding = 2131165296;
    public static int body_large = 2131165306;
    public static int body_medium = 2131165307;
    public static int bottom_ellipsis_height = 2131165308;
    public static int caption_medium = 2131165359;
    public static int caption_small = 2131165360;
    public static int card_corner_radius = 2131165362;
    public static int card_elevation = 2131165363;
    public static int card_max_elevation = 2131165364;
    public static int floating_label_text_size = 2131165516;
    public static int heading_large = 2131165521;
    public static int heading_medium = 2131165522;
    public static int heading_small = 2131165523;
    public static int heading_xsmall = 2131165524;
    public static int highly_rated_tooltip_width = 2131165528;
    public static int inner_components_spacing = 2131165548;
    public static int material_button_bar_height = 2131166241;
    /**
     * original_status_bar_height and original_status_bar_height_plus_padding are two separate
     * resources, 2131166505 and 2131166506, and neither is computed from the other here.
     */
    public static int original_status_bar_height = 2131166505;
    public static int original_status_bar_height_plus_padding = 2131166506;
    public static int postad_spoke_label_floating_label_deducted_bottom_padding = 2131166633;
    public static int spacingMedium = 2131166665;
    public static int spacingSmall = 2131166666;
    public static int spacingXSmall = 2131166667;
    public static int spacingXXSmall = 2131166668;
    public static int sticky_banner_shadow_height = 2131166682;
    public static int text_size_xxsmall = 2131166695;
    public static int toolbar_text_size = 2131166701;
    public static int tooltip_triangle_height = 2131166707;
    public static int tooltip_triangle_width = 2131166708;
    public static int tooltip_width = 2131166710;

    /**
     * The private constructor blocks instantiation from outside the class.
     */
    private R$dimen() {
    }
}
