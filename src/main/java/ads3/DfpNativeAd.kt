/*
 * Loads an Ad Manager custom format native ad through an AdLoader and hands the result to a
 * CustomFormatAdListener, logging start, success, failure and impression to AdEventReporter when a
 * remote flag allows. loadAd reads the flag, records the start time and a fresh UUID, builds the
 * loader and its AdListener, then builds the request and loads. This AdListener reads
 * trackingEnabled, loadStartTime and uniqueID from the instance when each callback fires, so the
 * values come from the latest loadAd call. Elapsed times are reported in whole seconds. Load
 * failures are only logged and are never passed to the caller's listener.
 */
package ads3

import adconfig.DfpConfiguration
import adviews.CustomFormatAdListener
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.ads.tracking2.AdEventReporter
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.velderex.mad.core.MadAdLoader
import com.velderex.mad.providers.AdProvidersTypes
import java.util.UUID
import kotlin.math.roundToInt

@SuppressLint("VisibleForTests")
class DfpNativeAd(
    val configuration: DfpConfiguration,
    private val firebaseTracking: AdEventReporter,
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.instance.getOverrides(),
) {

    /**
     * The AdLoader always loads this fixed unit; configuration.adUnitId goes only to the tracking
     * calls.
     */
    private val adUnitId: String = "/30720440/vip_sponsorednativead"
    /**
     * Custom format id given to forCustomFormatAd; only ads of this format reach adViewListener.
     */
    private val nativeTemplateId: String = "12486365"

    var trackingEnabled = false
        private set
    private var loadStartTime: Long = 0
    private lateinit var uniqueID: UUID
    private lateinit var adRequestBuilder: AdManagerAdRequest.Builder

    /**
     * Returns the hashed email of the logged-in user, or null, for use as the publisher provided
     * id.
     */
    private fun getPublisherId(context: Context): String? {
        return UserPrefs(context).loggedInHashedEmail
    }

    // Clicks on custom format assets are ignored.
    private fun handleCustomAd(nativeAd: NativeCustomFormatAd, assetName: String) {
    }

    /**
     * Sets the same targeting as the banner request: the content URL if set, a keyword only when
     * non-empty, the page key, then every customTargetingMap entry.
     */
    private fun buildAdRequest(context: Context): AdManagerAdRequest.Builder {
        return AdManagerAdRequest.Builder().apply {
            configuration.contentUrl?.let { zone ->
                setContentUrl(zone)
            }

            configuration.query?.takeIf { it.isNotEmpty() }?.let { keyword ->
                addKeyword(keyword)
            }
            setPublisherProvidedId(getPublisherId(context))

            configuration.page?.let { page ->
                addCustomTargeting("page", page)
            }

            for (target in configuration.customTargetingMap) {
                addCustomTargeting(target.key, target.value)
            }

        }
    }

    val providerType: AdProvidersTypes
        get() = AdProvidersTypes.NATIVE_AD


    /**
     * The callbacks check trackingEnabled before reading uniqueID, and uniqueID is assigned only
     * here when the flag is true, so the two must stay in step.
     */
    fun loadAd(context: Context, adViewListener: CustomFormatAdListener) {
        trackingEnabled =
            firebaseConfigWrapper.getBooleanValue(
                context,
                "bIsMADTrackingEnabled",
                false
            )

        if (trackingEnabled) {
            loadStartTime = System.currentTimeMillis()
            uniqueID = UUID.randomUUID()
            firebaseTracking.logAdStartLoading(
                uniqueID,
                loadStartTime,
                providerType.name,
                configuration.positionName,
                configuration.pos,
                configuration.adUnitId
            )

        }

        // The loaded custom format ad goes to adViewListener, and asset clicks go through the
        // lambda to handleCustomAd.
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forCustomFormatAd(nativeTemplateId, adViewListener, { nativeAd, assetName ->
                handleCustomAd(nativeAd, assetName)
            })
            .withAdListener(object : AdListener() {

                // Clicks are only written to the debug log.
                override fun onAdClicked() {
                    Log.d(MadAdLoader.TAG, "onAdClicked")

                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    if (trackingEnabled) {

                        val now = System.currentTimeMillis()
                        // Milliseconds become rounded whole seconds: 1450 ms gives 1.45, which
                        // becomes "1", and 2500 ms gives 2.5, which becomes "3".
                        firebaseTracking.logAdLoadFailed(
                            uniqueID,
                            loadStartTime,
                            ((now - loadStartTime).toFloat() / 1000).roundToInt().toString(),
                            adError.message,
                            providerType.name,
                            configuration.positionName,
                            configuration.pos,
                            configuration.adUnitId
                        )

                    }
                }


                override fun onAdImpression() {
                    if (trackingEnabled) {

                        val now = System.currentTimeMillis()

                        firebaseTracking.logImpression(
                            uniqueID,
                            loadStartTime,
                            ((now - loadStartTime).toFloat() / 1000).roundToInt().toString(),
                            providerType.name,
                            configuration.positionName,
                            configuration.pos,
                            configuration.adUnitId
                        )
                    }
                    Log.d(MadAdLoader.TAG, "onAdImpression")

                }

                // Success is only logged here; the ad itself reaches the caller through
                // adViewListener.
                override fun onAdLoaded() {
                    if (trackingEnabled) {
                        val now = System.currentTimeMillis()
                        firebaseTracking.logAdLoaded(
                            uniqueID,
                            loadStartTime,
                            ((now - loadStartTime).toFloat() / 1000).roundToInt().toString(),
                            providerType.name,
                            configuration.positionName,
                            configuration.pos,
                            configuration.adUnitId
                        )
                    }

                }
            }).build()

        // The request is built after the loader. Its builder is kept in a field that each call
        // replaces.
        adRequestBuilder = buildAdRequest(context)
        adRequestBuilder.build().also { adRequest ->
            adLoader.loadAd(adRequest)
        }

    }
}
