package com.belrevex.commercialsdk;

/**
 * Represent all known Sponsored Ad provider that can be configured for the Liberty SDK
 */
public enum SponsoredAdType {
    AdSense,
    AdSenseForShopping,
    AdSenseForShoppingNative,
    AdSenseNative,
    Treebay,
    ECN,
    DFP,
    DFP_CUSTOM_RENDERING,
    DFP_WITH_PREBID,
    DFP_WITH_CRITEO,
    ECG_NATIVE,
    FACEBOOK_NATIVE,
    DFP_CR_FACEBOOK_MEDIATION,
    PRO_SELLER;

    /**
     * Static on the enum, so it is shared by all constants process-wide and is null until set.
     */
    private static String specificDfpType;

    public static String getSpecificDfpType() {
        return specificDfpType;
    }

    public static void setSpecificDfpType(String specificDfpType) {
        SponsoredAdType.specificDfpType = specificDfpType;
    }
}
