/*
 * Holds the settings for one sponsored ad slot: gam-prefixed fields use Google Mobile Ads types,
 * ow-prefixed ones use PubMatic types, and the rest come from the AdConfiguration and
 * LocalizedAdConfiguration interfaces. Every field is a constructor property with a default, so a
 * caller can build an empty instance and fill it in later through the var properties. The check
 * methods only read fields. When a value is missing they log a warning under the OpenWrap tag, and
 * the caller decides what to do with the result.
 */
package com.fenlelia.got.openwrap

import com.fenlelia.got.adnetwork.api.AdConfiguration
import com.fenlelia.got.adnetwork.api.LocalizedAdConfiguration
import com.fenlelia.got.adnetwork.api.SponsoredAdAttributionPageType
import com.fenlelia.got.adnetwork.api.SponsoredAdType
import com.fenlelia.got.utils.logging.Logger
import com.google.android.gms.ads.AdSize
import com.pubmatic.sdk.common.POBAdSize
import java.util.Locale

/**
 * As a data class, equals, hashCode and copy use every constructor property, including the var
 * ones, so changing a field after construction changes equality. gamAdTypes and owAdSizes default
 * to new mutable lists but are typed as read-only List.
 */
data class OpenWrapConfiguration(
    var gamCustomNativeFormatIds: List<String> = emptyList(),
    var gamAdUnitId: String? = null,
    var owAdUnitId: String? = null,
    var gamAdTypes: List<AdTypes> = mutableListOf(),
    var owAdSizes: List<POBAdSize> = mutableListOf(),
    var isAdTest: Boolean = false,
    var adServer: AdServer = AdServer.NONE,
    var publisherId: String? = null,
    var profileId: Int? = null,
    var contentUrl: String? = null,
    var gamAdSizes: List<AdSize> = emptyList(),
    override val customTargetingMap: MutableMap<String, String> = mutableMapOf(),
    var pos: String? = null,
    var page: String? = null,
    override val sponsoredAdType: SponsoredAdType = SponsoredAdType.OPEN_WRAP,
    override var placeholderResource: Int? = null,
    override var isForceBackfill: Boolean? = null,
    override var isDebugMode: Boolean = false,
    override var configurationId: String? = null,
    override var loadBefore: Int? = null,
    var locale: Locale? = null,
    override var hasBackfill: Boolean = false,
    override var pageType: SponsoredAdAttributionPageType? = null,
) : AdConfiguration, LocalizedAdConfiguration {

    /**
     * Writes each constructor property in declaration order as name=value pairs. A new property
     * needs its own append here, or it will not appear in logged output.
     */
    override fun toString(): String = StringBuilder("OpenWrapConfiguration(").apply {
        append("gamCustomNativeFormatIds=$gamCustomNativeFormatIds, ")
        append("gamAdUnitId=$gamAdUnitId, ")
        append("owAdUnitId=$owAdUnitId, ")
        append("gamAdTypes=$gamAdTypes, ")
        append("owAdSizes=$owAdSizes, ")
        append("isAdTest=$isAdTest, ")
        append("adServer=$adServer, ")
        append("publisherId=$publisherId, ")
        append("profileId=$profileId, ")
        append("contentUrl=$contentUrl, ")
        append("gamAdSizes=$gamAdSizes, ")
        append("customTargetingMap=$customTargetingMap, ")
        append("pos=$pos, ")
        append("page=$page, ")
        append("sponsoredAdType=$sponsoredAdType, ")
        append("placeholderResource=$placeholderResource, ")
        append("isForceBackfill=$isForceBackfill, ")
        append("isDebugMode=$isDebugMode, ")
        append("configurationId=$configurationId, ")
        append("loadBefore=$loadBefore, ")
        append("locale=$locale, ")
        append("hasBackfill=$hasBackfill, ")
        append("pageType=$pageType")
        append(")")
    }.toString()

    enum class AdServer {
        NONE,
        GAM,
    }

    enum class AdTypes {
        NATIVE,
        CUSTOM_NATIVE,
    }

    /**
     * Unlike the has-checks, this returns true in the problem case (no gam sizes) and logs a
     * warning on every call that finds the list empty.
     */
    fun isGamAdSizesEmpty(): Boolean = if (gamAdSizes.isEmpty()) {
        Logger.warn(
            tag = LOG_TAG,
            message = "Configuration with id: `$configurationId` " +
                "has empty `gamAdSizes`"
        )
        true
    } else {
        false
    }

    /**
     * Only null counts as missing, so an empty unit id passes. Each false result also logs a
     * warning naming configurationId, which itself may print as null.
     */
    fun hasGamAdUnitId(): Boolean = if (gamAdUnitId == null) {
        Logger.warn(
            tag = LOG_TAG,
            message = "Configuration with id: `$configurationId` missing `gamAdUnitId`"
        )
        false
    } else {
        true
    }

    /**
     * This check only logs: an empty owAdSizes returns nothing a caller could act on.
     */
    fun warnIfOwAdSizesEmpty() {
        if (owAdSizes.isEmpty()) {
            Logger.warn(
                tag = LOG_TAG,
                message = "Configuration with id: `$configurationId` " +
                    "has empty `owAdSizes`"
            )
        }
    }

    fun hasOwAdUnitId(): Boolean = if (owAdUnitId == null) {
        Logger.warn(
            tag = LOG_TAG,
            message = "Configuration with id: `$configurationId` missing `owAdUnitId`"
        )
        false
    } else {
        true
    }

    /**
     * profileId is an Int, so a value such as 0 or -1 still counts as present.
     */
    fun hasProfileId(): Boolean = if (profileId == null) {
        Logger.warn(
            tag = LOG_TAG,
            message = "Configuration with id: `$configurationId` missing `profileId`"
        )
        false
    } else {
        true
    }

    fun hasPublisherId(): Boolean = if (publisherId == null) {
        Logger.warn(
            tag = LOG_TAG,
            message = "Configuration with id: `$configurationId` missing `publisherId`"
        )
        false
    } else {
        true
    }

    /**
     * Tag shared by every warning these checks log.
     */
    companion object {
        private const val LOG_TAG = "OpenWrap"
    }
}
