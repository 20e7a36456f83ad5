/*
 * Lists the sponsored ad types and keeps one mutable, process-wide string naming a specific DFP
 * type.
 */
package com.fenlelia.got.adnetwork.api;

public enum SponsoredAdType {
    AdSense,
    AdSenseForShopping,
    AdSenseForShoppingNative,
    AdSenseNative,
    DFP,
    DFP_CUSTOM_RENDERING,
    DFP_WITH_PREBID,
    DFP_WITH_CRITEO,
    DFP_AR,
    ECG_NATIVE,
    FACEBOOK_NATIVE,
    DFP_CR_FACEBOOK_MEDIATION,
    MOCK,
    OPEN_WRAP;

    /**
     * Static, so it is shared by all the constants and not tied to any one of them; it stays null
     * until set.
     */
    private static String specificDfpType = null;

    public static String getSpecificDfpType() {
        return specificDfpType;
    }

    public static void setSpecificDfpType(String intendedAdType) {
        specificDfpType = intendedAdType;
    }
}
