/*
 * Builds an Ad Manager banner view from a DfpConfiguration and starts its load, reporting load
 * start, success, failure and impression to AdEventReporter when a remote flag allows. createView
 * runs in a fixed order: it reads the flag, records the start time and a fresh UUID, builds the
 * request, creates the view with a listener and calls loadAd. The listener passes load success and
 * failure on to the caller's AdViewListener, while impressions are only logged. The tracking
 * fields are instance state that each createView call overwrites, so the listener copies them when
 * it is built.
 */
package ads3

import adconfig.DfpConfiguration
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.tracking2.AdEventReporter
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.velderex.mad.configurations.DfpConfigurationApi.DeviceType
import com.velderex.mad.providers.AdProvidersTypes
import java.util.UUID

@SuppressLint("VisibleForTests")
class DfpBannerAd(
    val configuration: DfpConfiguration,
    private val firebaseTracking: AdEventReporter,
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.instance.getOverrides(),
) : AdViewProvider {

    /**
     * The lateinit fields are assigned in createView. createAdListener copies the tracking values,
     * so each view's callbacks keep the ones it was built with.
     */
    private lateinit var adManagerAdView: AdManagerAdView
    /**
     * Unit id used only when configuration.adUnitId is null; see createAdView.
     */
    private val adUnitId: String = "/30720440/gumtree.app.android"
    private lateinit var adRequestBuilder: AdManagerAdRequest.Builder
    /**
     * Epoch milliseconds of the latest tracked createView; stays 0 until tracking is first on.
     */
    private var loadStartTime: Long = 0
    private lateinit var uniqueID: UUID
    /**
     * Callers can read it, but only createView sets it, so it reflects the latest call.
     */
    var trackingEnabled = false
        private set

    override fun createView(context: Context, adViewListener: AdViewListener): View {
        // The remote value defaults to false, so tracking stays off unless the flag is set to
        // true.
        trackingEnabled =
            firebaseConfigWrapper.getBooleanValue(
                context,
                "bIsMADTrackingEnabled",
                false
            )

        // uniqueID is assigned only here. createAdListener reads it only while trackingEnabled is
        // true, so both checks must test the same flag.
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

        // createAdView builds the listener, which copies trackingEnabled, loadStartTime and
        // uniqueID, so these must be set first; loadAd comes last so the listener is attached
        // before any callback can fire.
        adRequestBuilder = buildAdRequest(context)
        adManagerAdView = createAdView(context, adViewListener)
        adManagerAdView.loadAd(adRequestBuilder.build())
        return adManagerAdView
    }


    private fun createAdListener(adViewListener: AdViewListener): AdListener {
        val trackingEnabled = this@DfpBannerAd.trackingEnabled
        val loadStartTime = this@DfpBannerAd.loadStartTime
        // Reading the lateinit uniqueID while tracking is off would throw if no tracked call had
        // assigned it. The else value is never logged, because every log call below is behind the
        // same flag.
        val uniqueID = if (trackingEnabled) this@DfpBannerAd.uniqueID else UUID(0L, 0L)
        return object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)

                if (trackingEnabled) {
                    val now = System.currentTimeMillis()
                    // Elapsed time is sent as milliseconds in a string: a start of 1000 and a now
                    // of 1450 give "450".
                    firebaseTracking.logAdLoadFailed(
                        uniqueID,
                        loadStartTime,
                        (now - loadStartTime).toString(),
                        loadAdError.message,
                        providerType.name,
                        configuration.positionName,
                        configuration.pos,
                        configuration.adUnitId
                    )

                }
                // A null position name becomes "" and a null number becomes 0; hasBackfill is
                // always false here.
                adViewListener.onAdFailedToLoad(
                    providerType,
                    configuration.positionName ?: "",
                    configuration.positionNumber ?: 0,
                    loadAdError.message,
                    false
                )

            }

            // Impressions are only logged; this listener never calls
            // AdViewListener.onAdImpression.
            override fun onAdImpression() {
                super.onAdImpression()
                if (trackingEnabled) {
                    val now = System.currentTimeMillis()
                    firebaseTracking.logImpression(
                        uniqueID,
                        loadStartTime,
                        (now - loadStartTime).toString(),
                        providerType.name,
                        configuration.positionName,
                        configuration.pos,
                        configuration.adUnitId
                    )
                }

            }

            override fun onAdLoaded() {
                super.onAdLoaded()

                if (trackingEnabled) {
                    val now = System.currentTimeMillis()
                    firebaseTracking.logAdLoaded(
                        uniqueID,
                        loadStartTime,
                        (now - loadStartTime).toString(),
                        providerType.name,
                        configuration.positionName,
                        configuration.pos,
                        configuration.adUnitId
                    )
                }
                adViewListener.onAdLoaded(
                    providerType,
                    configuration.positionName ?: "",
                    configuration.positionNumber ?: 0
                )
            }
        }
    }


    private fun createAdView(context: Context, adViewListener: AdViewListener): AdManagerAdView {
        return AdManagerAdView(context).apply {
            // A null configured unit id falls back to the class field. this@DfpBannerAd is needed
            // because inside apply the view's own adUnitId property would shadow it.
            adUnitId = configuration.adUnitId ?: this@DfpBannerAd.adUnitId
            // The list is spread into the vararg of setAdSizes, so an empty list passes no sizes.
            setAdSizes(*selectAdSizes(configuration).toTypedArray())
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adListener = createAdListener(adViewListener)
        }

    }

    private fun selectAdSizes(configuration: DfpConfiguration): List<AdSize> {
        // TABLET picks tabletAdSize; any other device type value falls through to adSize.
        return when (configuration.deviceType) {
            DeviceType.TABLET -> configuration.tabletAdSize
            else -> configuration.adSize
        }
    }

    /**
     * Returns the hashed email stored in UserPrefs, or null, and buildAdRequest sets it as the
     * publisher provided id.
     */
    private fun getPublisherProvidedId(context: Context): String? {
        return UserPrefs(context).loggedInHashedEmail
    }

    private fun buildAdRequest(context: Context): AdManagerAdRequest.Builder {

        return AdManagerAdRequest.Builder().apply {
            configuration.contentUrl?.let { zone ->
                setContentUrl(zone)
            }

            // A null or empty query adds no keyword.
            configuration.query?.takeIf { it.isNotEmpty() }?.let { keyword ->
                addKeyword(keyword)
            }

            setPublisherProvidedId(getPublisherProvidedId(context))

            configuration.page?.let { page ->
                addCustomTargeting("page", page)
            }

            // Each map entry is added as one targeting pair, after the page key.
            for (target in configuration.customTargetingMap) {
                addCustomTargeting(target.key, target.value)
            }

        }
    }


    /**
     * Always TYPE_DFP_VALUE; its name is the provider string in every log call, and the value
     * itself goes to AdViewListener.
     */
    val providerType: AdProvidersTypes
        get() = AdProvidersTypes.TYPE_DFP_VALUE
}
