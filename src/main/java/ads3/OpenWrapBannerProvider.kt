/*
 * Builds a Google Ad Manager banner view for one OpenWrap slot and starts its load as soon as the
 * view is made. createView sets up the view from the OpenWrapConfiguration and attaches a listener
 * that relays the SDK's load, failure and impression callbacks to the caller's AdViewListener. It
 * then builds the targeted request and calls loadAd before returning, so the caller gets a view
 * whose ad is already being fetched. Each relayed callback names the slot by position name and
 * number, falling back to "" and 0 when the configuration has none.
 */
package ads3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.tracking2.AdEventReporter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.velderex.mad.configurations.OpenWrapConfiguration
import com.velderex.mad.providers.AdProvidersTypes

/**
 * Banner for an OpenWrap slot, served through its ad server (the GAM unit and sizes of the
 * configuration, with its custom targeting). Load results go to adViewListener as OPENWRAP.
 */
class OpenWrapBannerProvider(
    val configuration: OpenWrapConfiguration,
    private val firebaseTracking: AdEventReporter,
) : AdViewProvider {

    override fun createView(context: Context, adViewListener: AdViewListener): View {
        val adView = AdManagerAdView(context).apply {
            adUnitId = configuration.gamAdUnitId.orEmpty()
            // Sizes come from the configuration, and an empty list offers only the 300x250 medium
            // rectangle: [] becomes [MEDIUM_RECTANGLE].
            setAdSizes(*configuration.gamAdSizes.ifEmpty { listOf(AdSize.MEDIUM_RECTANGLE) }.toTypedArray())
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // hasBackfill is passed along with the SDK's error message, so the listener
                    // also learns whether the slot has a backfill.
                    adViewListener.onAdFailedToLoad(
                        AdProvidersTypes.OPENWRAP,
                        configuration.positionName ?: "",
                        configuration.positionNumber ?: 0,
                        loadAdError.message,
                        configuration.hasBackfill
                    )
                }

                override fun onAdLoaded() {
                    adViewListener.onAdLoaded(AdProvidersTypes.OPENWRAP, configuration.positionName ?: "", configuration.positionNumber ?: 0)
                }

                override fun onAdImpression() {
                    adViewListener.onAdImpression(AdProvidersTypes.OPENWRAP, configuration.positionName ?: "", configuration.positionNumber ?: 0)
                }
            }
        }
        val request = AdManagerAdRequest.Builder().apply {
            configuration.contentUrl?.let { setContentUrl(it) }
            configuration.page?.let { addCustomTargeting("page", it) }
            // The configured targeting pairs are added after the optional page key.
            configuration.customTargetingMap.forEach { (key, value) -> addCustomTargeting(key, value) }
        }.build()
        // The load starts here, before the caller has attached the view anywhere; results arrive
        // later through the listener set above.
        adView.loadAd(request)
        return adView
    }
}
