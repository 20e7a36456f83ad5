/*
 * Turns a page type, slot position and category into a sponsored ad by looking up the matching
 * slot and its settings in the sponsored ads configuration read at construction. For banner views,
 * resolveAdView picks a DFP or OpenWrap provider from the setting's type, and createAdView or
 * createViewWithoutDetails asks that provider for a View, returning null when no provider applies.
 * For native ads, createRequestProvider builds a DFP native request and loadAd turns the loaded
 * custom-format ad into NativeAdData, delivered through a StateFlow. Both paths build the same ad
 * unit path, content URL and targeting map from the optional ad details.
 */
package com.velderex.mad.core

import android.content.Context
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.velderex.ads.AdDetails
import com.velderex.mad.configurations.OpenWrapConfiguration
import com.velderex.mad.configurations.loader.ConfigurationLoader
import com.velderex.mad.providers.AdProvidersTypes
import adconfig.DfpConfiguration
import app.model.settings.AdPlacement
import app.model.settings.SponsoredAdSetting as SponsoredAdConfig
import app.model.settings.Settings2 as SponsoredAdConfigSettings
import app.model.settings.SponsoredAdsConfig
import ads3.AdViewListener
import ads3.AdViewProvider
import adviews.CustomFormatAdListener
import ads3.DfpBannerAd
import ads3.DfpNativeAd
import ads3.NoOpAdViewProvider
import ads3.OpenWrapBannerProvider
import app.ads.nativead.NativeAdData
import app.providers.HasDependencies
import app.ads3.AdRequestBuilder
import app.ads3.AdSizeParser
import app.ads.tracking2.AdEventReporter
import app.ads.tracking2.EventQueue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Builds sponsored ad views and native ad data from the sponsored ads configuration.
 */
class MadAdLoader(
    val context: Context,
    configurationLoader: ConfigurationLoader,
    private val targetingParameters: AdRequestBuilder,
    private val madRequestLogger: EventQueue,
    private val firebaseAnalyticsTracking: AdEventReporter
) : HasDependencies {
    companion object {
        val TAG: String? = MadAdLoader::class.simpleName
    }

    /**
     * Content URL used when the ad details have no self-public-website link, or when there are no
     * ad details.
     */
    private val siteUrl: String = "https://www.marketplace.example"
    /**
     * Prefix of every ad unit id; the mapped screen name and the category breadcrumb path are
     * appended to it.
     */
    private val adUnitPath: String = "/00000000/marketplace.app.android/"
    /**
     * Read once in init; if it is null, every slot lookup below finds nothing, so no ad is built.
     */
    private var providerConfig: SponsoredAdsConfig? = null

    init {
        // The Mobile Ads SDK is initialised at construction, before any request can be built
        // through this loader.
        MobileAds.initialize(context)
        providerConfig = configurationLoader.sponsoredAdsConfig
    }

    sealed class AdResponse {
        data class ErrorResponse(val errorMessage: String) : AdResponse()
    }

    /**
     * Finds the slot at position in the first page setting whose pageType matches and whose
     * categories contain categoryId, then uses the slot's settingsId to pick the sponsored ad
     * setting whose type chooses DFP, OpenWrap or no-op. No slot, no matching setting (type is
     * then null) or an unknown type all give NoOpAdViewProvider, which the public callers turn
     * into a null view.
     */
    private fun resolveAdView(
        pageType: String,
        position: Int,
        categoryId: String,
        ad: AdDetails?,
        query: String,
    ): AdViewProvider {

        // Only the first page setting matching the category is searched for the slot
        val slot = providerConfig?.pageSettings
            ?.filter { it.pageType == pageType }
            ?.find { it.categories.contains(categoryId) }
            ?.slots
            ?.find { it.position == position }

        if (slot == null) {
            return NoOpAdViewProvider()
        }

        val adSetting = providerConfig?.sponsoredAdSettings?.find {
            it.settingsId == slot.settingsId
        }

        val type = adSetting?.type
        val settings: SponsoredAdConfigSettings? = adSetting?.settings

        // Replacements work on substrings and run in order, so "srps" and "srpb" both become "srp"
        // and any page type containing "favourites" has that part replaced with "watchlist".
        val screenName = pageType
            .replace("favourites", "watchlist")
            .replace("srps", "srp")
            .replace("srpb", "srp")

        // The ad's own category wins over the page category for the breadcrumb; e.g. ad category
        // "12" with categoryId "5" uses "12", and a null ad uses "5".
        val cat = (ad?.category?.id) ?: categoryId
        val adUnit = adUnitPath + screenName + targetingParameters.getBreadcrumbPath(cat)

        val zeroOrReferrer = ad?.links?.find { it.rel == "self-public-website" }?.href
            ?: siteUrl

        return when (type) {

            // For DFP, phone and tablet sizes are parsed from the size and tabletSize strings, and
            // a missing positionName is sent as an empty string.
            AdProvidersTypes.TYPE_DFP_VALUE.type -> {
                val config = DfpConfiguration(
                    adUnitId = adUnit,
                    query = query,
                    adSize = AdSizeParser.toAdSizeList(settings?.size).toMutableList(),
                    positionName = slot.positionName ?: "",
                    contentUrl = zeroOrReferrer,
                    pos = settings?.pos,
                    page = settings?.placeholderSize,
                    loadBefore = settings?.loadBefore,
                    tabletAdSize = AdSizeParser.toAdSizeList(settings?.tabletSize).toMutableList(),
                    customTargetingMap = targetingParameters.buildParams(
                        ad,
                        categoryId,
                        query,
                        pageType,
                        settings?.pos
                    ),
                    positionNumber = slot.position
                )
                DfpBannerAd(config, firebaseAnalyticsTracking)
            }

            // OpenWrap takes its own ad unit, publisher and profile ids from the setting, uses the
            // same GAM ad unit, and parses gamAdSizes with parseAdSizes instead of toAdSizeList.
            AdProvidersTypes.OPENWRAP.type -> {
                val config = OpenWrapConfiguration(
                    gamAdUnitId = adUnit,
                    owAdUnitId = settings?.owAdUnitId,
                    publisherId = settings?.publisherId,
                    profileId = settings?.profileId,
                    contentUrl = zeroOrReferrer,
                    gamAdSizes = AdSizeParser.parseAdSizes(settings?.gamAdSizes),
                    customTargetingMap = targetingParameters.buildParams(
                        ad,
                        categoryId,
                        query,
                        pageType,
                        settings?.pos
                    ),
                    pos = settings?.pos,
                    page = settings?.placeholderSize,
                    positionNumber = slot.position,
                    positionName = slot.positionName ?: "",
                    pageType = pageType,
                )

                OpenWrapBannerProvider(config, firebaseAnalyticsTracking)
            }

            else -> {
                NoOpAdViewProvider()

            }

        }
    }

    /**
     * Uses the same slot and setting lookup as resolveAdView, but builds a DFP native request
     * whatever the setting's type is, and returns null rather than a no-op provider when no slot
     * matches. If no setting matches, a request is still built, with every setting-derived value
     * null.
     */
    private fun createRequestProvider(
        pageType: String,
        position: Int,
        categoryId: String,
        ad: AdDetails?,
        query: String,
    ): DfpNativeAd? {

        // Only the first page setting matching the category is searched for the slot
        val slot = providerConfig?.pageSettings
            ?.filter { it.pageType == pageType }
            ?.find { it.categories.contains(categoryId) }
            ?.slots
            ?.find { it.position == position }

        if (slot == null) {
            return null
        }

        val adSetting: SponsoredAdConfig? = providerConfig?.sponsoredAdSettings?.find {
            it.settingsId == slot.settingsId
        }

        val settings: SponsoredAdConfigSettings? = adSetting?.settings


        val screenName = pageType
            .replace("favourites", "watchlist")
            .replace("srps", "srp")
            .replace("srpb", "srp")

        val cat = (ad?.category?.id) ?: categoryId
        val adUnit = adUnitPath + screenName + targetingParameters.getBreadcrumbPath(cat)

        val zeroOrReferrer = ad?.links?.find { it.rel == "self-public-website" }?.href
            ?: siteUrl

        val config = DfpConfiguration(
            adUnitId = adUnit,
            query = query,
            adSize = AdSizeParser.toAdSizeList(settings?.size).toMutableList(),
            positionName = slot.positionName,
            contentUrl = zeroOrReferrer,
            pos = settings?.pos,
            page = settings?.placeholderSize,
            loadBefore = settings?.loadBefore,
            tabletAdSize = AdSizeParser.toAdSizeList(settings?.tabletSize).toMutableList(),
            customTargetingMap = targetingParameters.buildParams(
                ad,
                categoryId,
                query,
                pageType,
                settings?.pos
            ),
            positionNumber = slot.position
        )
        return DfpNativeAd(config, firebaseAnalyticsTracking)

    }

    /**
     * Returns a flow that starts as null and is set once the custom-format ad loads; it stays null
     * when no slot matches or no ad arrives. The request is started during this call.
     */
    fun loadAd(
        ad: AdDetails,
        categoryId: String,
        query: String,
        pageType: String,
        position: AdPlacement
    ): StateFlow<NativeAdData?> {
        val customFormatAdFlow = MutableStateFlow<NativeCustomFormatAd?>(null)
        val adDataFlow = MutableStateFlow<NativeAdData?>(null)
        val adRequestProvider =
            createRequestProvider(pageType, position.position, categoryId, ad, query)
        if (adRequestProvider == null) {
            AdResponse.ErrorResponse("No Provider found")
            return adDataFlow
        }
        adRequestProvider.loadAd(
            context,
            object : CustomFormatAdListener {
                // Asset names must match the custom format's variable names exactly; missing text
                // assets become empty strings and a missing logo becomes a null bitmap.
                override fun onCustomFormatAdLoaded(nativeCustomFormatAd: NativeCustomFormatAd) {
                    customFormatAdFlow.value = nativeCustomFormatAd
                    val headline = nativeCustomFormatAd.getText("Headline")
                    val bodyText = nativeCustomFormatAd.getText("Bodytext")
                    val tc = nativeCustomFormatAd.getText("TC")
                    val logo = nativeCustomFormatAd.getImage("Logo")
                    val landingPage = nativeCustomFormatAd.getText("Landingpage")
                    // Runs only when the UI reports an impression: it records the impression with
                    // the SDK and, if a third-party tracker URL is present, requests that URL
                    // through Glide and discards the result.
                    val onLoadImpression: () -> Unit = {
                        nativeCustomFormatAd.recordImpression()
                        val adTracker = nativeCustomFormatAd.getText("3rdPartyImpressionTracker")?.toString()
                        adTracker?.let { Glide.with(context).load(it).submit() }
                    }
                    // A click is reported against the first available asset name; if the asset
                    // name list is null, no click is reported.
                    val onClick: () -> Unit = {
                        nativeCustomFormatAd.availableAssetNames?.get(0)
                            ?.let { nativeCustomFormatAd.performClick(it) }
                    }
                    adDataFlow.value = NativeAdData(
                        headline = headline?.toString() ?: "",
                        bodyText = bodyText?.toString() ?: "",
                        landingpage = landingPage?.toString() ?: "",
                        logo = logo?.drawable?.toBitmap(),
                        tc = tc?.toString() ?: "",
                        onImpressionRecorded = onLoadImpression,
                        onAdClicked = onClick,
                    )
                }
            })
        return adDataFlow
    }

    /**
     * Returns null when no provider applies, so the caller can skip the slot; otherwise the chosen
     * provider builds the view and reports events to adViewListener.
     */
    fun createAdView(
        pageType: String,
        position: AdPlacement,
        categoryId: String,
        ad: AdDetails?,
        query: String,
        adViewListener: AdViewListener,
    ): View? {

        val adViewProvider =
            resolveAdView(pageType, position.position, categoryId, ad, query)

        return if (adViewProvider is NoOpAdViewProvider) {
            null
        } else {
            adViewProvider.createView(context, adViewListener)
        }
    }

    /**
     * Works like createAdView without ad details: the breadcrumb uses categoryId, the content URL
     * falls back to siteUrl, and targeting is built with a null ad.
     */
    fun createViewWithoutDetails(
        pageType: String,
        position: AdPlacement,
        categoryId: String,
        query: String,
        adViewListener: AdViewListener,
    ): View? {

        val adViewProvider = resolveAdView(
            pageType,
            position.position,
            categoryId,
            null,
            query,
        )

        return if (adViewProvider is NoOpAdViewProvider) {
            null
        } else {
            adViewProvider.createView(context, adViewListener)
        }
    }

}
