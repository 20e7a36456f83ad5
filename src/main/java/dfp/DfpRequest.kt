/*
 * Collects ad-targeting values into a Bundle through chained setters and returns a copy with the
 * login state added. Each setter skips null or empty values, so an unset key is absent from the
 * result rather than empty. The list and array setters join their items with commas. build copies
 * the collected Bundle, so setters called afterwards do not change a Bundle already returned.
 */
package dfp

import android.os.Bundle
import app.ebay.DfpConfig
import app.prefs.AbTestPrefs
import app.prefs.AdConfigPrefs
import app.prefs.AppInfoPrefs
import app.prefs.DeviceInfo
import app.prefs.UserPrefs

/**
 * Targeting of one display ad request, gathered by DfpRequestBuilder into a Bundle that
 * AdRequestBuilder flattens into the request's custom targeting.
 */
class DfpRequest {

    class DfpRequestBuilder {
        private val bundle = Bundle()

        /**
         * apply returns the builder, so setters chain. A null or empty value leaves any earlier
         * value for the key in place rather than removing it.
         */
        private fun putNonEmpty(key: String, value: String?) = apply {
            if (!value.isNullOrEmpty()) bundle.putString(key, value)
        }

        fun setCategoryId(categoryId: String) = putNonEmpty("categoryId", categoryId)
        /**
         * Null entries are dropped before joining, so ["Cars", null, "Vans"] gives "Cars,Vans". An
         * array of only nulls joins to an empty string and is skipped.
         */
        fun setCategoryNames(names: Array<String?>?) = putNonEmpty("categoryNames", names?.filterNotNull()?.joinToString(","))
        fun setLocationId(locationId: String) = putNonEmpty("locationId", locationId)
        fun setLocationNames(names: Array<String?>?) = putNonEmpty("locationNames", names?.filterNotNull()?.joinToString(","))
        fun setKeywords(keywords: String) = putNonEmpty("keywords", keywords)
        fun setAdId(adId: String) = putNonEmpty("adId", adId)
        fun setPriceAmount(amount: String) = putNonEmpty("priceAmount", amount)
        fun setPriceRange(range: String) = putNonEmpty("priceRange", range)
        fun setPriceBucket(bucket: String) = putNonEmpty("priceBucket", bucket)
        fun setPageSource(pageSource: String) = putNonEmpty("pageSource", pageSource)
        fun setAdType(adType: String) = putNonEmpty("adType", adType)
        fun setAttributes(attributes: List<String>?) = putNonEmpty("attributes", attributes?.joinToString(","))

        /**
         * The targeting set so far, plus whether the user is logged in.
         */
        fun build(
            loginPreferences: UserPrefs,
            installationPreferences: AppInfoPrefs,
            devicePreferences: DeviceInfo,
            serverPreferences: AdConfigPrefs,
            dfpDataPreferences: DfpConfig,
            abTestPreferences: AbTestPrefs,
        ): Bundle = Bundle(bundle).apply {
            // Written as the text "true" or "false" rather than a boolean, and always present,
            // unlike the setter keys.
            putString("loggedIn", if (loginPreferences.isLoggedIn) "true" else "false")
        }
    }
}
