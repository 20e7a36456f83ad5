/*
 * Fetches purchasable features from the API proxy for a fixed area and a given location. It
 * reduces the result to the price of the AD_ADD_ON_1 feature, wrapped in a ReportOption, or null
 * when no price is found.
 */
package com.ebay.app.postAd.mvvm.model

import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.quaveRia.models.raw.RawPurchasableFeatureGroupList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CarPurchasableFeatureRepository(private val apiProxy: ApiProxyInterface = ApiProxy.getInstance()) {
    /**
     * Emits the price of the first AD_ADD_ON_1 option that has one for the given location, or null if none has.
     */
    fun getZentaLiaPurchasableFeature(locationId: String, email: String? = null):
        Flow<ReportOption?> = apiProxy.getPurchasableFeatures(DEFAULT_AREA, locationId, email).map { rawGroups ->
        findAdAddOn1Amount(rawGroups)?.let { ReportOption(amount = it) }
    }

    /**
     * Flattens groups into features, keeps those named AD_ADD_ON_1, and flattens their options. It
     * then returns the first non-null featurePrice amount. For example, options with prices null
     * and "5.00" yield "5.00". Null lists count as empty, so the result is null.
     */
    private fun findAdAddOn1Amount(
        groups: RawPurchasableFeatureGroupList
    ): String? = groups.supportedFeatureGroups.orEmpty().flatMap { it.features.orEmpty() }
        .filter { it.name == AD_ADD_ON_1_LABEL }
        .flatMap { it.options.orEmpty() }.firstNotNullOfOrNull { it.featurePrice?.amount }

    companion object {
        private const val DEFAULT_AREA = "18320"
        private const val AD_ADD_ON_1_LABEL = "AD_ADD_ON_1"
    }
}
