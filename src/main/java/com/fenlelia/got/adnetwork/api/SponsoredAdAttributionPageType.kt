/*
 * Maps each page where a sponsored ad can appear to a short string code. `toString` returns that
 * code and `fromValue` looks it up again, so the two round-trip. `isSrp` splits the pages into
 * search-result pages and all others.
 */
package com.fenlelia.got.adnetwork.api

/**
 * SponsoredAds Ad page attribution type
 */

enum class SponsoredAdAttributionPageType(private val value: String) {
    PAGE_ATTR_UNKNOWN("unknown"),
    PAGE_ATTR_HOME("home"),
    PAGE_ATTR_VIP("vip"),
    PAGE_ATTR_SRP_B("srpb"),
    PAGE_ATTR_SRP_S("srps"),
    PAGE_ATTR_ZSRP_B("zsrpb"),
    PAGE_ATTR_ZSRP_S("zsrps"),
    PAGE_ATTR_VIP_PRO("vip_pro"),
    PAGE_ATTR_FAVORITES("favourites"),
    PAGE_ATTR_LSRP_B("lsrpb"),
    PAGE_ATTR_LSRP_S("lsrps"),
    PAGE_ATTR_LTP_B("ltpb"),
    PAGE_ATTR_LTP_S("ltps"),

    PAGE_ATTR_MOTORS("motors"),

    PAGE_ATTR_SYI("syi"),

    PAGE_ATTR_VIP_PREMIUM("vip_premium"),

    PAGE_ATTR_SRP("srp"),
    PAGE_ATTR_HOME_HEADER("home_header"),

    PAGE_MY_MESSAGES("my_messages");

    /**
     * Every constant sits in exactly one branch, so the `when` needs no `else`, and a new constant
     * will not compile until it is placed in one group here.
     */
    fun isSrp(): Boolean = when (this) {
        PAGE_ATTR_UNKNOWN,
        PAGE_ATTR_HOME,
        PAGE_ATTR_VIP,
        PAGE_ATTR_VIP_PRO,
        PAGE_ATTR_FAVORITES,
        PAGE_ATTR_MOTORS,
        PAGE_ATTR_SYI,
        PAGE_ATTR_VIP_PREMIUM,
        PAGE_ATTR_HOME_HEADER,
        PAGE_MY_MESSAGES
            -> false

        PAGE_ATTR_SRP_B,
        PAGE_ATTR_SRP_S,
        PAGE_ATTR_ZSRP_B,
        PAGE_ATTR_ZSRP_S,
        PAGE_ATTR_LSRP_B,
        PAGE_ATTR_LSRP_S,
        PAGE_ATTR_LTP_B,
        PAGE_ATTR_LTP_S,
        PAGE_ATTR_SRP
            -> true
    }

    /**
     * Return string representation of page type
     */
    override fun toString(): String = value

    companion object {
        /**
         * Matching is exact and case-sensitive: "srpb" gives PAGE_ATTR_SRP_B, but "SRPB", an
         * unlisted code or null matches nothing. In that case `single` throws and
         * PAGE_ATTR_UNKNOWN is returned, never null.
         */
        fun fromValue(type: String?): SponsoredAdAttributionPageType? =
            try {
                values().single { it.value == type }
            } catch (e: NoSuchElementException) {
                PAGE_ATTR_UNKNOWN
            }
    }
}
