/*
 * Holds the settings for one native shopping ad placement, with a default for every field so an
 * instance can be built from only the values at hand. Being a data class, equality and copy cover
 * all constructor properties, including the `AdConfiguration` overrides. `getEffectiveQuery` picks
 * which search text applies for the current subtype.
 */
package com.fenlelia.got.afsh_native

import android.text.TextUtils
import com.fenlelia.got.adnetwork.api.AdConfiguration
import com.fenlelia.got.adnetwork.api.SponsoredAdAttributionPageType
import com.fenlelia.got.adnetwork.api.SponsoredAdType
import java.util.Locale

data class AdSenseForShoppingNativeConfiguration(
    var numberOfAds: Int = 1,
    var requestThreshold: Int? = null,
    var adUnitId: String? = null,
    var templateId: String? = null,
    var queryForTextType: String? = null,
    var isAdTest: Boolean = false,
    val page: Int? = null,
    var adKey: String? = null,
    var prefetch: Boolean = true,
    var forceLoadMore: Boolean = false,
    val counterPrefix: String? = null,
    var adSafe: String? = null,
    var channelMainFill: String? = null,
    val channelBackFill: String? = null,
    var populateAdOnCreate: Boolean = true,
    var subtype: String = SubTypes.TEXT.type,
    var query: String = "",
    var isCacheEnabled: Boolean? = true,
    override val sponsoredAdType: SponsoredAdType = SponsoredAdType.AdSenseForShoppingNative,
    override val placeholderResource: Int? = null,
    override var isForceBackfill: Boolean? = null,
    override var isDebugMode: Boolean = false,
    override var configurationId: String? = null,
    override var loadBefore: Int? = null,
    override val locale: Locale? = null,
    override var hasBackfill: Boolean = false,
    override val pageType: SponsoredAdAttributionPageType? = null

) : AdConfiguration {

    /**
     * `queryForTextType` wins only when the subtype is text, compared ignoring case, and it is
     * neither null nor empty. For example, subtype "TEXT", queryForTextType "shoes" and query
     * "boots" gives "shoes", while subtype "pla_pack" gives "boots".
     */
    fun getEffectiveQuery(): String? =
        if (SubTypes.isText(subtype) && !TextUtils.isEmpty(queryForTextType)) queryForTextType else query

    /**
     * `type` is the code stored in the `subtype` string, and `subtype` defaults to TEXT's code.
     */
    enum class SubTypes private constructor(val type: String) {
        TEXT("text"),
        PLA_PACK("pla_pack");

        companion object {

            /**
             * Compares only against TEXT, ignoring case, so "Text" counts as text and any other
             * string does not.
             */
            fun isText(subTypeParam: String): Boolean =
                TEXT.type.equals(subTypeParam, ignoreCase = true)
        }
    }
}
