package app.feature.formatting

import com.ebay.app.quaveRia.models.PurchasableFeature

/**
 * Remembers, per ad, which paid features have already shown their tooltip, so each tooltip is
 * shown once.
 */
interface FeatureTooltipStateProvider {
    fun onTooltipsShown(adId: String, tooltipsShown: List<PurchasableFeature>?)

    fun getTooltipsShown(adId: String?): List<PurchasableFeature>?
}
