/*
 * Declares two nested enums that hold only constants, with no fields or methods beyond those every
 * Java enum has.
 */
package com.ebay.app.quaveRia;

public class FeatureConstants {

    public enum FeatureDisplay {
        FEATURE_FLAG,
        FEATURE_STRIKE_THROUGH,
        FEATURE_PARTNER_TAG,
        FEATURE_BACKGROUND_COLOR,
        FEATURE_BULLET_POINTS,
        FEATURE_IN_LOCATION,
    }

    /**
     * Ordinals follow this declaration order, so reordering or inserting constants changes their
     * ordinal() values.
     */
    public enum SellingPoint {
        POST_AD,
        EDIT_AD,
        MY_ADS,
        BANNER,
        UNKNOWN,
        SELLER_VIP,
        UPSELL,
        EXPIRED,
        REMINDER,
        REGISTER,
        SRP_EMBED
    }
}
