/*
 * Answers display questions about one ad from its feature list, which updateFeatures clears and
 * refills through a FeatureMapper together with the ad's type. Every check matches feature names
 * ignoring case and reads whatever the last update stored. Before any update, every check sees an
 * empty list and a null type.
 */
package app.feature

import app.feature.FeatureMapper.ActiveFeature
import app.listing3.LocationFormatter

class AdFeatureChecker(
    private val features: MutableList<ActiveFeature> = mutableListOf(),
    private val addressUtils: LocationFormatter = LocationFormatter()
) {
    private var wantedType: String? = null

    companion object {
        private val urgentTags = listOf("AD_URGENT", "AD_PRICE_DROP")
    }

    fun <T> updateFeatures(ad: T, mapper: FeatureMapper<T>) {
        features.clear()
        features.addAll(mapper.mapFeatures(ad))
        wantedType = mapper.mapType(ad)
    }

    val hasHighlight: Boolean
        get() = features.any { it.name.equals("AD_HIGHLIGHT", true) }

    val hasSuperPremium: Boolean
        get() = features.any { it.name.equals("SUPER_PREMIUM_AD", true) }

    /**
     * Gives "WANTED" only when the mapped type equals it ignoring case, and empty otherwise; for
     * example, "wanted" gives "WANTED" and null gives "".
     */
    val wanted: String
        get() = wantedType?.takeIf { it.equals("WANTED", true) }?.let { "WANTED" }.orEmpty()

    fun urgentText(): String = if (features.any { it.name.equals("AD_URGENT", true) }) "URGENT" else ""

    // True when no feature is the GP top ad.
    fun hasGpTopAd(): Boolean = features.none { it.name.equals("AD_GP_TOP_AD", true) }

    private fun extendedAreaEnabled(): String =
        if (features.any { it.name.equals("AD_EXT_AREA_TOP_AD", true) }) "Extended Area: " else ""

    /**
     * Prefixes "Extended Area: " when the extended-area top ad feature is present, then appends
     * the formatter's location text.
     */
    fun area(localLocationName: String?, city: String?, state: String?): String =
        extendedAreaEnabled() + addressUtils.formatLocation(localLocationName, city, state)
}
