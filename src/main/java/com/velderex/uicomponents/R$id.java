/*
 * Maps view and item names to integer IDs that are used to find views in inflated layouts, for
 * example through View.findViewById, and to tell views apart in listeners. Names with a shared
 * prefix, such as adPrice*, tooltipDialog* and shareItem*, sort together and so get neighbouring
 * values.
 */
package com.velderex.uicomponents;

public final class R$id {
    public static int adPriceCurrencySymbol = 2131427482;
    public static int adPriceDropAsterisk = 2131427483;
    public static int adPriceRoot = 2131427484;
    public static int adPriceSecondaryValue = 2131427485;
    public static int adPriceShippingPrice = 2131427486;
    public static int adPriceStrikeThroughContainer = 2131427487;
    public static int adPriceStrikeThroughCurrencySymbol = 2131427488;
    public static int adPriceStrikeThroughValue = 2131427489;
    public static int adPriceValue = 2131427490;
    /**
     * bottom, bottomCenter, bottomLeft, bottomRight, left, right and top are plain IDs like the
     * others; their values, such as 2131427634 for bottom, carry no direction or position.
     */
    public static int bottom = 2131427634;
    public static int bottomCenter = 2131427635;
    public static int bottomLeft = 2131427636;
    public static int bottomRight = 2131427637;
    public static int bullet_1 = 2131427719;
    public static int bullet_2 = 2131427720;
    public static int bullet_3 = 2131427721;
    /**
     * clamp, mirror, none, normal and repeat are also ordinary IDs here; each integer is a lookup
     * key, not an enum ordinal, so it does not line up with small indices or other constants.
     */
    public static int clamp = 2131427871;
    public static int collapsableLayoutButton = 2131427888;
    public static int collapsableLayoutText = 2131427889;
    public static int contactButtonProgress = 2131427929;
    public static int contactButtonTitle = 2131427930;
    public static int contentTextView = 2131427953;
    public static int customTabsToolbarButtonDone = 2131428011;
    public static int dialog_button_negative = 2131428067;
    public static int dialog_button_neutral = 2131428068;
    public static int dialog_button_positive = 2131428069;
    public static int feature_banner = 2131428253;
    public static int highlight = 2131428417;
    public static int left = 2131428546;
    public static int mirror = 2131428671;
    public static int none = 2131428785;
    public static int normal = 2131428786;
    public static int repeat = 2131429103;
    public static int right = 2131429125;
    public static int shareItemCategory = 2131429227;
    public static int shareItemIcon = 2131429228;
    public static int shareItemTitle = 2131429229;
    public static int shareList = 2131429230;
    public static int shareTitle = 2131429231;
    /**
     * This has the same name as R$drawable.sticky_ads_shadow but a different value, 2131429318;
     * this is the one that goes where a view ID is expected.
     */
    public static int sticky_ads_shadow = 2131429318;
    public static int swipeRefreshLayout = 2131429360;
    public static int titleTextView = 2131429501;
    public static int toolbar_actionbar = 2131429515;
    public static int tooltipDialogBody = 2131429521;
    public static int tooltipDialogHighlightingBackground = 2131429522;
    public static int tooltipDialogTriangle = 2131429523;
    public static int tooltipDialogView = 2131429524;
    public static int tooltipDialogViewButton = 2131429525;
    public static int tooltipDialogViewDescriptionText = 2131429526;
    public static int tooltipDialogViewTitleText = 2131429527;
    public static int top = 2131429537;
    public static int webView = 2131429694;

    /**
     * The private constructor blocks the creation of instances from outside.
     */
    private R$id() {
    }
}
