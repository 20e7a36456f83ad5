/*
 * Callbacks for an ad failing to load, loading and being seen, each carrying the provider type, a
 * name and a position.
 */
package ads3

import com.velderex.mad.providers.AdProvidersTypes

interface AdViewListener {

    fun onAdFailedToLoad(adType: AdProvidersTypes?, name: String, position: Int, errorMessage: String, hasBackfill: Boolean)

    fun onAdLoaded(adType: AdProvidersTypes?, name: String, position: Int)

    fun onAdImpression(adType: AdProvidersTypes?, name: String, position: Int)
}
