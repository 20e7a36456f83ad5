/*
 * Builds and loads a Google Ad Manager banner from a DfpConfigurationApi. Construction runs in a
 * fixed order: the view is created, the configuration's counter may be seeded from its counter
 * map, setup runs, extras are assembled from the configured bundle plus extra pairs and counter
 * values, and then the request builder is made from those extras. loadAd sends at most one request
 * per instance and bumps a load counter. When shouldSkipLoad says so, it instead reports a no-fill
 * error to the listener.
 */
package com.fenlelia.got.dfp

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.fenlelia.got.adnetwork.api.AdNetworkPlugin
import com.fenlelia.got.adnetwork.api.AdViewPluginApi
import com.fenlelia.got.adnetwork.api.CounterCache
import com.fenlelia.got.adnetwork.api.GlobalCounterCache
import com.fenlelia.got.adnetwork.api.SponsoredAdType
import com.fenlelia.got.utils.logging.Logger
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.Arrays

open class DfpAdViewPlugin<T : DfpConfigurationApi>(
    isAdTest: Boolean,
    context: Context,
    configuration: DfpConfigurationApi,
    isBackFill: Boolean,
    isSrp: Boolean,
    counterCache: CounterCache,
    globalCounterCache: GlobalCounterCache,
) : AdNetworkPlugin<DfpConfigurationApi>(isAdTest, configuration, isBackFill, counterCache), AdViewPluginApi {

  override val adType: SponsoredAdType = SponsoredAdType.DFP

  private val adView: AdManagerAdView

  private val srp: Boolean = isSrp

  private val globalCounterCache: GlobalCounterCache = globalCounterCache

  val extras: Bundle

  val requestBuilder: AdManagerAdRequest.Builder

  val configKey: String?

  override fun onDetach() = Unit

  /**
   * Returns the view built in init while it is not visible. Once that view is visible, a fresh
   * view with the same configuration is built, so a view already on screen is not handed out
   * again.
   */
  final override fun getViewFor(context: Context): AdManagerAdView =
      if (adView.visibility == View.VISIBLE) {
        createAdView(context)
      } else {
        adView
      }

  /**
   * Zero when no height resource is configured, which createAdView treats as MATCH_PARENT.
   */
  final override val heightResId: Int
    get() = configuration().layoutHeight ?: 0

  /**
   * Set on the first loadAd call whether or not a request goes out, so later calls do nothing.
   */
  var loaded = false

  /**
   * Loads into the adView argument, not the cached field, using the request builder prepared once
   * in init.
   */
  override fun loadAd(adView: AdManagerAdView, adListener: AdListener) {
    if (!loaded) {
      if (!shouldSkipLoad()) {
        adView.adListener = adListener
        adView.loadAd(requestBuilder.build())
        sendCounter()
        loaded = true
      } else {
        loaded = true
        // The failure is posted rather than called directly, so the listener runs after loadAd
        // returns, on the looper of the calling thread.
        Handler()
            .post {
              adListener.onAdFailedToLoad(
                  LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "DFP ad failed to load", "Unknown", null, null))
            }
      }
    }
  }

  /**
   * Describes the cached view's unit, sizes and extras. Extras are rendered as key=value pairs
   * joined by semicolons, for example a=1;b=2.
   */
  final override val debugParams: Map<String, String>
    get() {
      val params = HashMap<String, String>()
      params["type"] = SponsoredAdType.DFP.toString()
      params["adUnitId"] = adView.adUnitId
      params["adSize"] = adView.adSize?.toString() ?: "Unknown"
      params["adSizes"] = Arrays.toString(adView.adSizes)
      params["bundle"] =
          extras
              .keySet()
              .joinToString(separator = ";", transform = { "$it=${extras[it]}" })
      return params
    }

  /**
   * Increments the global count under the ad type name, but only when canSendCounter holds.
   */
  final override fun trackAdEvent() {
    if (canSendCounter()) {
      GlobalCounterCache.increment(adType.toString())
    }
  }

  companion object
  /**
   * Counts a load under the key copied in init when the configuration has a non-empty configKey,
   * otherwise under the ad type name.
   */
  protected fun sendCounter() {
    val adType =
        if (!configuration().configKey.isNullOrEmpty()) {
          configKey
        } else {
          adType.toString()
        }
    increaseCounter(adType)
  }

  /**
   * Any device type other than TABLET gets the phone sizes.
   */
  fun selectAdSizes(configuration: DfpConfigurationApi): List<AdSize> =
      if (configuration.deviceType == DfpConfigurationApi.DeviceType.TABLET) {
        Logger.debug("DFP", "Device type is Tablet")
        Logger.debug("DFP", "Tabled AdSize selected")
        configuration.tabletAdSizes
      } else {
        Logger.debug("DFP", "Phone AdSize selected")
        configuration.phoneAdSizes
      }

  /**
   * Open so subclasses can choose another unit. A null result leaves the view's unit unassigned.
   */
  open fun resolveAdUnitId(configuration: DfpConfigurationApi): String? = configuration.adUnitId

  /**
   * The page and pos params are written into the configuration's own customTargeting map before
   * that map is copied into the request. They therefore stay in the configuration and replace any
   * existing page or pos entries.
   */
  private fun buildRequest(extras: Bundle): AdManagerAdRequest.Builder =
      AdManagerAdRequest.Builder().apply {
        configuration().publisherProvidedId?.let { setPublisherProvidedId(it) }
        configuration().contentUrl?.let {
          if (it.isNotBlank()) {
            Log.i("DFP Content URL", "DFP Content URL:$it")
            // setContentUrl rejects an overlong URL with IllegalArgumentException. The request is
            // then still built, without a content URL.
            try {
              setContentUrl(it)
            } catch (e: IllegalArgumentException) {
              Log.e("DFP Content URL", "Content url can not be too long", e)
            }
          }
        }
        configuration().keyword?.let { if (it.isNotEmpty()) addKeyword(it) }
        // The finished extras bundle travels with the request as AdMob network extras.
        addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        configuration().pageParam?.let { configuration().customTargeting["page"] = it }
        configuration().posParam?.let { configuration().customTargeting["pos"] = it }
        for ((key, value) in configuration().customTargeting) {
          addCustomTargeting(key, value)
        }
      }

  private fun createAdView(context: Context): AdManagerAdView =
      AdManagerAdView(context).apply {
        Logger.debug("DFP", "Generating AdManagerAdView")
        resolveAdUnitId(configuration())?.let {
          adUnitId = it
          Logger.debug("DFP", "AdManagerAdView.adUnitId was assigned to {$it}")
        }
              ?: Logger.info("DFP", "AdManagerAdView.adUnitId was not assigned")
        val adSizes = selectAdSizes(configuration())
        setAdSizes(*adSizes.toTypedArray())
        if (adSizes.isEmpty()) Logger.info("DFP", "AdManagerAdView.adSizes was assigned to empty list")
         else Logger.info("DFP", "AdManagerAdView.adSizes was assigned to {$adSizes}")
        // layoutHeight is a dimension resource id. A value of 0 means fill the parent's height;
        // otherwise getDimension gives pixels, which toInt truncates, so 48.7 becomes 48.
        val height = configuration().layoutHeight ?: 0
        val heightPixels =
            if (height == 0) ViewGroup.LayoutParams.MATCH_PARENT
             else context.resources.getDimension(height).toInt()
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels)
        // Applies horizontal padding only. Without paddingPx, the padding is reset to zero.
        configuration().paddingPx?.let { setPadding(it, 0, it, 0) } ?: setPadding(0, 0, 0, 0)
      }

  /**
   * Copies the configured bundle, so the extras added later do not change the configuration's
   * bundle.
   */
  private fun buildExtras(): Bundle {
    val extras = Bundle(configuration().bundle)
    putExtraPair(extras, configuration())
    return extras
  }

  /**
   * In test mode the primaryExtra pair is written, otherwise the secondaryExtra pair. A null pair
   * adds nothing.
   */
  private fun putExtraPair(extras: Bundle, configuration: DfpConfigurationApi) {
    if (isAdTest()) {
      val extraPair = configuration.primaryExtra
      if (extraPair != null) {
        extras.putString(extraPair.a, extraPair.b)
      }
    } else {
      val extraPair = configuration.secondaryExtra
      if (extraPair != null) {
        extras.putString(extraPair.a, extraPair.b)
      }
    }
  }

  /**
   * Stores the global count for the ad type under counterParam, only when canSendCounter holds.
   */
  private fun putPrimaryExtra() {
    if (canSendCounter()) {
      val adType = adType.toString()
      val counterValue = GlobalCounterCache.getCount(adType)
      extras.putString(configuration().counterParam, counterValue)
    }
  }

  /**
   * Needs both a custom extra and a non-empty publisher id. The publisher id becomes the bundle
   * key, and the counter value for the config key or ad type name becomes its value. Nothing is
   * stored when that value is empty.
   */
  private fun putCustomExtra() {
    if (configuration().customExtra() != null &&
        !configuration().publisherId.isNullOrEmpty()) {
      val publisherId = configuration().publisherId
      val publisherTag = adType.toString()
      val configKey = configuration().configKey
      val cacheKey = counterValue(if (!configKey.isNullOrEmpty()) this.configKey else publisherTag)
      if (cacheKey.isNotEmpty()) {
        extras.putString(publisherId, cacheKey)
      }
    }
  }

  /**
   * Seeds the configuration's counter from counterMap[siteKey], only when the counter is null or
   * zero, siteKey and counterMap are non-empty, and the configuration is a DfpConfiguration. An
   * absent key passes null to updateCounter.
   */
  private fun applyCounterCache(configuration: DfpConfigurationApi) {
    val siteId = configuration.siteKey
    if (configuration.counter() == null ||
        configuration.counter() != null &&
        configuration.counter() == 0) {
      if (!siteId.isNullOrEmpty() && configuration.counterMap.isNotEmpty()) {
        val count = configuration.counterMap[siteId]
        if (configuration is DfpConfiguration) {
          configuration.updateCounter(count)
        }
      }
    }
  }

  /**
   * True only on SRP placements where both configKey and counterParam are non-empty.
   */
  private fun canSendCounter(): Boolean =
      srp && !configuration().configKey.isNullOrEmpty() && !configuration().counterParam.isNullOrEmpty()

  /**
   * The order matters here. Extras must exist before putPrimaryExtra and putCustomExtra write into
   * them, and requestBuilder is built last so it carries the finished extras.
   */
  init {
    adView = createAdView(context)
    configKey = configuration.configKey
    applyCounterCache(configuration)
    setup(context)
    extras = buildExtras()
    putPrimaryExtra()
    putCustomExtra()
    requestBuilder = buildRequest(extras)
  }
}
