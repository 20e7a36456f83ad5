/*
 * Declares what a DFP banner plugin reads from its configuration: the device type for choosing
 * sizes, the unit id, targeting values, extra pairs, counter keys and layout values. paddingPx,
 * posParam and pageParam default to null, so implementations override them only when they use
 * them.
 */
package com.fenlelia.got.dfp

import android.os.Bundle
import com.fenlelia.got.adnetwork.api.AdNetworkConfigurationApi
import com.fenlelia.got.adnetwork.api.TargetingConfigurationApi
import com.google.android.gms.ads.AdSize

interface DfpConfigurationApi : AdNetworkConfigurationApi, TargetingConfigurationApi {

    enum class DeviceType {
        PHONE,
        TABLET
    }

    /**
     * Only TABLET selects tabletAdSizes; every other value uses phoneAdSizes.
     */
    var deviceType: DeviceType

    var bundle: Bundle?

    val phoneAdSizes: List<AdSize>

    val tabletAdSizes: List<AdSize>

    val adUnitId: String?

    var publisherProvidedId: String?

    val contentUrl: String?

    val keyword: String?

    var publisherId: String?

    override val customTargeting: MutableMap<String, String>

    fun setPageKey(pageKey: String?)
    fun setContentKey(contentKey: String?)
    fun setTargeting(targeting: h0.c_2<String?, String?>?)

    var siteKey: String?

    val counterMap: MutableMap<String, Int>

    val configKey: String?

    val counterParam: String?

    val layoutHeight: Int?

    var primaryExtra: h0.c_2<String, String>?

    val secondaryExtra: h0.c_2<String, String>?

    val paddingPx: Int?
        get() = null

    val posParam: String?
        get() = null

    val pageParam: String?
        get() = null
}
