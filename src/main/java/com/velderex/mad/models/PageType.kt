/*
 * Enumerates page kinds, each tied to a short lowercase key rather than its constant name.
 */
package com.velderex.mad.models

enum class PageType(private val value: String) {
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

    // The string value is used instead of the enum name.
    override fun toString(): String = value

    /**
     * True only for PAGE_ATTR_SRP; suffixed variants such as PAGE_ATTR_SRP_B, PAGE_ATTR_ZSRP_S or
     * PAGE_ATTR_LSRP_B all give false.
     */
    val isSrp: Boolean get() = this == PAGE_ATTR_SRP

    companion object
}
