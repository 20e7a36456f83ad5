/*
 * Gives every page attribution type a fixed integer code and a lowercase string key. toString
 * returns the key and fromString turns a key back into a constant, falling back to
 * PAGE_ATTR_UNKNOWN.
 */
package com.belrevex.commercialsdk.ads_configuration;

import util.StringUtils;

public enum SponsoredAdAttributionPageType {
    PAGE_ATTR_UNKNOWN(-1, "unknown"),
    PAGE_ATTR_HOME(0, "home"),
    PAGE_ATTR_VIP(1, "vip"),
    PAGE_ATTR_SRP_B(2, "srpb"),
    PAGE_ATTR_SRP_S(3, "srps"),
    PAGE_ATTR_ZSRP_B(4, "zsrpb"),
    PAGE_ATTR_ZSRP_S(5, "zsrps"),
    PAGE_ATTR_VIP_PRO(6, "vip_pro"),
    PAGE_ATTR_FAVORITES(7, "favourites"),
    PAGE_ATTR_LSRP_B(8, "lsrpb"),
    PAGE_ATTR_LSRP_S(9, "lsrps"),
    PAGE_ATTR_LTP_B(10, "ltpb"),
    PAGE_ATTR_LTP_S(11, "ltps"),
    PAGE_ATTR_MOTORS(12, "motors"),
    PAGE_ATTR_SYI(13, "syi"),
    PAGE_ATTR_VIP_PREMIUM(14, "vip_premium"),
    PAGE_ATTR_SRP(15, "srp"),
    PAGE_ATTR_HOME_HEADER(16, "home_header"),
    PAGE_MY_MESSAGES(17, "my_messages");

    /**
     * getValue returns this code, not the declaration position. For example, PAGE_ATTR_UNKNOWN has
     * ordinal() 0 but getValue() -1.
     */
    private final int ordinal;
    private final String value;

    SponsoredAdAttributionPageType(int ordinal, String value) {
        this.ordinal = ordinal;
        this.value = value;
    }

    /**
     * Matches against the string key rather than the constant name. "vip" gives PAGE_ATTR_VIP,
     * while "PAGE_ATTR_VIP" gives PAGE_ATTR_UNKNOWN.
     */
    public static SponsoredAdAttributionPageType fromString(String string){
        for(SponsoredAdAttributionPageType page : values()){
            if(StringUtils.areEqual(string, page.toString())){
                return page;
            }
        }
        return PAGE_ATTR_UNKNOWN;
    }

    public int getValue() {
        return this.ordinal;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
