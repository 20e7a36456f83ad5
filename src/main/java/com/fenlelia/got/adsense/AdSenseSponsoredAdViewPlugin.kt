/*
 * Builds one dynamic-height search ad request from an AdSenseConfiguration and loads it into a
 * SearchAdView, reporting the outcome through a caller-supplied AdListener. The init block creates
 * the view first and the request builder second, because the builder's width fallback reads that
 * view's display metrics. The builder is filled once, at construction. Each later loadAd call
 * builds a request from it, advances the page counter for this ad type and sets adLoaded, so that
 * any later call returns at once. When the base class reports loading as blocked, a no-fill
 * failure is posted to the listener instead, and getAdView hands out the stored view unless that
 * view is visible.
 */
package com.fenlelia.got.adsense

import android.content.Context
import android.os.Handler
import android.util.AndroidRuntimeException
import android.util.Log
import android.view.View
import com.fenlelia.got.adnetwork.api.PageCounterCache
import com.fenlelia.got.adnetwork.api.SponsoredAdType
import com.fenlelia.got.adnetwork.api.SponsoredAdViewPlugin
import com.fenlelia.got.utils.logging.Logger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest
import com.google.android.gms.ads.search.SearchAdView

/**
 * The constructor arguments other than context go to SponsoredAdViewPlugin, and the inherited
 * configuration is what createAdView and createBuilder read from.
 */
class AdSenseSponsoredAdViewPlugin(
    context: Context,
    isAdTest: Boolean,
    configuration: AdSenseConfiguration,
    isBackFill: Boolean,
    pageCounterCache: PageCounterCache
) : SponsoredAdViewPlugin<AdSenseConfiguration>(isAdTest, configuration, isBackFill, pageCounterCache) {

    /**
     * Serves both as the string key for getPageCounter and updatePageCounter, through toString(),
     * and as the value returned by getAdType.
     */
    private val adType = SponsoredAdType.AdSense

    /**
     * Created once in init and handed out by getAdView only while it is not visible.
     */
    private val adView: SearchAdView

    // builder
    private val requestBuilder:
            DynamicHeightSearchAdRequest.Builder

    // ad load status tracking
    private var adLoaded = false
    
    /**
     * The order matters: createBuilder falls back to adView.context display metrics when cssWidth
     * is null, so adView must be assigned before the builder is created.
     */
    init {
        attachContext(context)
        adView = createAdView(context)
        requestBuilder = createBuilder(adView)
    }

    /**
     * Reads configuration only here, at construction, so later changes to configuration never
     * reach the request. Missing required values produce warnings or errors in the log but never
     * an exception. Each optional value is applied only when present, and otherwise the builder's
     * own default stays in place.
     */
    private fun createBuilder(
        adView: SearchAdView
    ): DynamicHeightSearchAdRequest.Builder {

        Logger.debug("AdSense", "Creating builder for DynamicHeightSearchAdRequest")
        val builder = DynamicHeightSearchAdRequest.Builder()

        // required configuration
        builder.setQuery(configuration.query)
        // The query is passed to the builder even when it is null or empty; the warning is the
        // only consequence.
        if (configuration.query.isNullOrEmpty()) Logger.warning(
            "AdSense",
            "Configuration `query` is empty"
        )

        // A null adAmount becomes 0 ads requested, for example null goes to setNumber(0).
        builder.setNumber(configuration.adAmount ?: 0)
        if (configuration.adAmount == null) Logger.warning(
            "AdSense",
            "Configuration `adAmount` is empty. Defaulted to `0`"
        )

        // The back-fill flag picks which channel is used. An empty or null channel leaves the
        // builder's channel unset, and the error is only logged.
        if (isBackFill()) {
            setIfNotEmpty(configuration.channelBackFill) { builder.setChannel(it) }
            if (configuration.channelBackFill.isNullOrEmpty()) Logger.error(
                "AdSense",
                "Configuration `channelBackFill` is null or empty"
            )
        } else {
            setIfNotEmpty(configuration.channelMainFill) { builder.setChannel(it) }
            if (configuration.channelMainFill.isNullOrEmpty()) Logger.error(
                "AdSense",
                "Configuration `channelMainFill` is null or empty"
            )
        }

        // Test mode is on if either the constructor flag or the configuration flag is true; it is
        // off only when both are false.
        if (isAdTest || configuration.isAdTest) {
            builder.setAdTest(true)
        } else {
            builder.setAdTest(false)
        }
        
        // optional configuration

        // Search Ad View Style Options
        setIfNotNull(configuration.isTitleBold) { builder.setIsTitleBold(it) }
        if (configuration.isTitleBold == null) Logger.debug(
            "AdSense",
            "Configuration `isTitleBold` is null"
        )

        setIfNotNull(configuration.fontSizeTitle) { builder.setFontSizeTitle(it) }
        if (configuration.fontSizeTitle == null) Logger.debug(
            "AdSense",
            "Configuration `fontSizeTitle` is null"
        )

        setIfNotNull(configuration.fontSizeDescription) { builder.setFontSizeDescription(it) }
        if (configuration.fontSizeDescription == null) Logger.debug(
            "AdSense",
            "Configuration `fontSizeDescription` is null"
        )

        setIfNotNull(configuration.fontSizeDomainLink) { builder.setFontSizeDomainLink(it) }
        if (configuration.fontSizeDomainLink == null) Logger.debug(
            "AdSense",
            "Configuration `fontSizeDomainLink` is null"
        )

        // A configured page always wins. Otherwise the page counter string for this ad type is
        // used, so "3" gives page 3, and an empty string gives page 0. The page is fixed at
        // construction, so the counter advanced by loadAd affects only builders created later.
        if (configuration.page != null) {
            // If page number is set on configuration settings, add it to the request
            builder.setPage(configuration.page!!)
        } else {
            // If page number is not set on configuration settings, get it from the page counter cache
            val page = getPageCounter(adType.toString())
            if (page.isNotEmpty()) {
                builder.setPage(page.toInt())
            } else {
                builder.setPage(0)
            }
        }

        setIfNotNull(configuration.isSiteLinksExtensionEnabled) { builder.setIsSiteLinksEnabled(it) }
        if (configuration.isSiteLinksExtensionEnabled == null) Logger.debug(
            "AdSense",
            "Configuration `isSiteLinksExtensionEnabled` is null"
        )

        setIfNotNull(configuration.isSellerRatingsExtensionEnabled) { builder.setIsSellerRatingsEnabled(it) }
        if (configuration.isSellerRatingsExtensionEnabled == null) Logger.debug(
            "AdSense",
            "Configuration `isSellerRatingsExtensionEnabled` is null"
        )

        setIfNotNull(configuration.isLocationExtensionEnabled) { builder.setIsLocationEnabled(it) }
        if (configuration.isLocationExtensionEnabled == null) Logger.debug(
            "AdSense",
            "Configuration `isLocationExtensionEnabled` is null"
        )

        setIfNotNull(configuration.isLongerHeadlinesExtensionEnabled) { builder.setLongerHeadlines(it) }
        if (configuration.isLongerHeadlinesExtensionEnabled == null) Logger.debug(
            "AdSense",
            "Configuration `isLongerHeadlinesExtensionEnabled` is null"
        )

        // Advanced options take string values, so a Boolean true is sent as "true".
        setIfNotNull(configuration.isCallouts) {
            builder.setAdvancedOptionValue("csa_callouts", it.toString())
        }
        if (configuration.isCallouts == null) Logger.debug(
            "AdSense",
            "Configuration `isCallouts` is null"
        )

        setIfNotNull(configuration.isReviewExtension) {
            builder.setAdvancedOptionValue("csa_reviewExtension", it.toString())
        }
        if (configuration.isReviewExtension == null) Logger.debug(
            "AdSense",
            "Configuration `isReviewExtension` is null"
        )

        setIfNotNull(configuration.isConsumerRatings) {
            builder.setAdvancedOptionValue("csa_consumerRating", it.toString())
        }
        if (configuration.isConsumerRatings == null) Logger.debug(
            "AdSense",
            "Configuration `isConsumerRatings` is null"
        )

        setIfNotNull(configuration.isClickToCallExtensionEnabled) { builder.setIsClickToCallEnabled(it) }
        if (configuration.isClickToCallExtensionEnabled == null) Logger.debug(
            "AdSense",
            "Configuration `isClickToCallExtensionEnabled` is null"
        )

        setIfNotNull(configuration.isDetailedAttributionExtensionEnabled) { builder.setDetailedAttribution(it) }
        if (configuration.isDetailedAttributionExtensionEnabled == null) Logger.debug(
            "AdSense",
            "Configuration `isDetailedAttributionExtensionEnabled` is null"
        )

        // setIfNotEmpty skips an empty string as well as null, but this log fires only on null, so
        // an empty color is ignored without a log line; the same holds for every color below.
        setIfNotEmpty(configuration.colorBackground) { builder.setColorBackground(it) }
        if (configuration.colorBackground == null) Logger.debug(
            "AdSense",
            "Configuration `colorBackground` is null"
        )

        setIfNotEmpty(configuration.colorBorder) { builder.setColorBorder(it) }
        if (configuration.colorBorder == null) Logger.debug(
            "AdSense",
            "Configuration `colorBorder` is null"
        )

        setIfNotEmpty(configuration.colorAnnotation) { builder.setColorAnnotation(it) }
        if (configuration.colorAnnotation == null) Logger.debug(
            "AdSense",
            "Configuration `colorAnnotation` is null"
        )

        setIfNotEmpty(configuration.colorDomainLink) { builder.setColorDomainLink(it) }
        if (configuration.colorDomainLink == null) Logger.debug(
            "AdSense",
            "Configuration `colorDomainLink` is null"
        )

        setIfNotEmpty(configuration.colorText) { builder.setColorText(it) }
        if (configuration.colorText == null) Logger.debug(
            "AdSense",
            "Configuration `colorText` is null"
        )

        setIfNotEmpty(configuration.colorTitleLink) { builder.setColorTitleLink(it) }
        if (configuration.colorTitleLink == null) Logger.debug(
            "AdSense",
            "Configuration `colorTitleLink` is null"
        )

        setIfNotNull(configuration.fontSizeAnnotation) { builder.setFontSizeAnnotation(it) }
        if (configuration.fontSizeAnnotation == null) Logger.debug(
            "AdSense",
            "Configuration `fontSizeAnnotation` is null"
        )

        setIfNotNull(configuration.isTitleUnderline) { builder.setIsTitleUnderlined(it) }
        if (configuration.isTitleUnderline == null) Logger.debug(
            "AdSense",
            "Configuration `isTitleUnderline` is null"
        )

        // With no cssWidth, the width comes from the screen width in density-independent pixels,
        // truncated: 1080 px at density 2.625 gives 411.43, which is sent as 411.
        if (configuration.cssWidth == null) {
            Logger.debug(
                "AdSense",
                "Configuration `cssWidth` is null and value will be calculated based on screen width"
            )
            val width =
                adView.context.resources.displayMetrics.widthPixels.toDouble() / adView.context.resources.displayMetrics.density
            builder.setCssWidth(width.toInt())
       } else {
           builder.setCssWidth(configuration.cssWidth!!)
       }


        /**
         * Icon (Ad Icon) Options
         *
         * All of these Ad Icon options are optional.
         * They provide a way to customize the ad icon that appears in the ad view.
         */
        if (configuration.isAdIconEnabled == true && !configuration.adIconURL.isNullOrEmpty()) {
            // This block runs only when isAdIconEnabled is exactly true and adIconURL has text; a
            // null flag never enables the icon.
            Logger.debug(
                "AdSense",
                "Configuring ad icon"
            )
            // Required fields when enabling ad icon
            setIfNotEmpty(configuration.adIconURL) {
                builder.setAdvancedOptionValue("csa_adIconUrl", it)
            }
            if (configuration.adIconURL.isNullOrEmpty()) Logger.debug(
                "AdSense",
                "Configuration `adIconURL` is null or empty"
            )

            // Optional fields
            setIfNotNull(configuration.iconWidth) {
                // Every icon size and spacing value is converted to its string form for
                // setAdvancedOptionValue, so 24 is sent as "24".
                builder.setAdvancedOptionValue("csa_adIconWidth", it.toString())
            }
            if (configuration.iconWidth == null) Logger.debug(
                "AdSense",
                "Configuration `iconWidth` is null"
            )

            setIfNotNull(configuration.iconHeight) {
                builder.setAdvancedOptionValue("csa_adIconHeight", configuration.iconHeight.toString())
            }
            if (configuration.iconHeight == null) Logger.debug(
                "AdSense",
                "Configuration `iconHeight` is null"
            )

            setIfNotEmpty(configuration.iconLocation) {
                builder.setAdvancedOptionValue("csa_adIconLocation", it)
            }
            if (configuration.iconLocation.isNullOrEmpty()) Logger.debug(
                "AdSense",
                "Configuration `iconLocation` is null or empty"
            )

            setIfNotNull(configuration.iconSpaceAbove) {
                builder.setAdvancedOptionValue(
                    "csa_adIconSpacingAbove",
                    it.toString()
                )
            }
            if (configuration.iconSpaceAbove == null) Logger.debug(
                "AdSense",
                "Configuration `iconSpaceAbove` is null"
            )

            setIfNotNull(configuration.iconSpaceBelow) {
                builder.setAdvancedOptionValue(
                    "csa_adIconSpacingBelow",
                    it.toString()
                )
            }
            if (configuration.iconSpaceBelow == null) Logger.debug(
                "AdSense",
                "Configuration `iconSpaceBelow` is null"
            )

            setIfNotNull(configuration.iconSpaceBefore) {
                builder.setAdvancedOptionValue(
                    "csa_adIconSpacingBefore",
                    it.toString()
                )
            }
            if (configuration.iconSpaceBefore == null) Logger.debug(
                "AdSense",
                "Configuration `iconSpaceBefore` is null"
            )

            setIfNotNull(configuration.iconSpaceAfter) {
                builder.setAdvancedOptionValue(
                    "csa_adIconSpacingAfter",
                    it.toString()
                )
            }
            if (configuration.iconSpaceAfter == null) Logger.debug(
                "AdSense",
                "Configuration `iconSpaceAfter` is null"
            )
        } else if (configuration.isAdIconEnabled == false) {
            // Reached only when isAdIconEnabled is explicitly false, whatever adIconURL holds.
            Logger.debug(
                "AdSense",
                "Configuration `isAdIconEnabled` is `false`"
            )
            Logger.debug(
                "AdSense",
                "Ad icon will not be configured"
            )
        } else if (configuration.adIconURL?.isEmpty() == true) {
            // Reached when the flag is null or true and adIconURL is an empty string. A null flag
            // or a true flag with a null URL matches no branch and logs nothing.
            Logger.debug(
                "AdSense",
                "Configuration `adIconURL` is null or empty: ${configuration.adIconURL}"
            )
            Logger.debug(
                "AdSense",
                "Ad icon will not be configured"
            )
        }

        // Other Options
        setIfNotNull(configuration.personalizedAds) {
            builder.setAdvancedOptionValue("csa_personalizedAds", it.toString())
        }
        if (configuration.personalizedAds == null) Logger.debug(
            "AdSense",
            "Configuration `personalizedAds` is null"
        )

        return builder
    }

    /**
     * Used both by init and by getAdView, so every view gets the same unit id, size, horizontal
     * padding and minimum height. A null padding or minimum height becomes 0, and padding is
     * applied to the left and right only.
     */
    private fun createAdView(context: Context): SearchAdView {
        Logger.debug("AdSense", "Generating ad view")
        val adView = SearchAdView(context).apply {
            val adUnitId = configuration.adUnitId
            setAdUnitId(adUnitId)
            Logger.debug(
                "AdSense",
                "Ad view adUnitId is set to $adUnitId"
            )

            val adSize = configuration.adSize
            setAdSize(adSize)
            Logger.debug(
                "AdSense",
                "Ad view adSize is set to $adSize"
            )

            val padding = configuration.horizontalPadding ?: 0
            setPadding(padding, 0, padding, 0)

            val minimumHeight = configuration.minimumHeight ?: 0
            setMinimumHeight(minimumHeight)
        }
        return adView
    }

    /**
     * Runs from the posted Runnable in loadAd. It sets adLoaded to true, which loadAd has already
     * done, and then reports ERROR_CODE_NO_FILL. reportLoadError differs by reporting
     * ERROR_CODE_INTERNAL_ERROR and leaving adLoaded untouched.
     */
    private fun failAdLoad(plugin: AdSenseSponsoredAdViewPlugin, adListener: AdListener) {
        plugin.adLoaded = true
        adListener.onAdFailedToLoad(
            LoadAdError(
                AdRequest.ERROR_CODE_NO_FILL,
                "AdSense ad failed to load",
                "Unknown",
                null,
                null
            )
        )
    }

    /**
     * Runs the block only for a non-null, non-empty string, so both null and "" leave the builder
     * field unset.
     */
    private fun setIfNotEmpty(value: String?, block: (String) -> Unit) {
        if (value != null && value.isNotEmpty()) {
            block(value)
        }
    }

    /**
     * Runs the block only for a non-null value; the bound T : Any lets the block receive the
     * non-null type.
     */
    private fun <T : Any> setIfNotNull(value: T?, block: (T) -> Unit) {
        if (value != null) {
            block(value)
        }
    }

    /**
     * Get ad view instance
     *
     * If the current ad view is visible, a new instance is generated.
     * Otherwise the current instance is returned.
     *
     * @param context Context
     * @return SearchAdView ad view instance
     */
    fun getAdView(context: Context): SearchAdView {
        // A visible stored view is taken to be in use, so a new view with the same settings is
        // returned. That view is not stored, and each call made while the stored view stays
        // visible creates another one.
        return if (adView.visibility == View.VISIBLE) {
            createAdView(context)
        } else {
            adView
        }
    }

    /**
     * Leaves adLoaded false, so a later loadAd call tries the load again.
     */
    private fun reportLoadError(adListener: AdListener) {
        adListener.onAdFailedToLoad(
            LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "AdSense ad failed to load", "Unknown", null, null)
        )
    }

    /**
     * Always returns SponsoredAdType.AdSense, the value held in adType.
     */
    override fun getAdType(): SponsoredAdType {
        return adType
    }

    /**
     * Loads at most once per plugin. The listener is attached before the load starts so that
     * callbacks from that load reach it. The page counter is advanced only after loadAd returns
     * without throwing, and adLoaded is set last, so a thrown exception leaves the plugin able to
     * retry.
     */
    fun loadAd(
        searchAdView: SearchAdView,
        adListener: AdListener
    ) {
        // Once adLoaded is true, every later call returns with no callback at all, even with a
        // different view or listener.
        if (adLoaded) {
            return
        }

        if (!isLoadBlocked()) {
            try {
                searchAdView.adListener = adListener
                // Every call builds a fresh request from the same builder, so a retry after an
                // exception sends the same settings and the same page.
                searchAdView.loadAd(requestBuilder.build())
                // Advances the shared counter for this ad type. The page already set in this
                // plugin's builder stays as it was; the new value is read only by builders created
                // afterwards.
                updatePageCounter(adType.toString())
                adLoaded = true
            } catch (e: IllegalStateException) {
                // Both catches are treated as a missing WebView. The listener is told of the
                // failure and adLoaded stays false.
                Log.wtf("No WebView installed", e)
                // Both exception types take the same path: a wtf-level log, then an internal-error
                // callback on the listener.
                reportLoadError(adListener)
            } catch (e: AndroidRuntimeException) {
                Log.wtf("No WebView installed", e)
                reportLoadError(adListener)
            }
        } else {
            // The failure is posted so that the listener runs after loadAd has returned, on the
            // looper of the calling thread. A Handler created with no arguments needs the calling
            // thread to have a Looper. The plugin is marked loaded at once, so a second call
            // before the post runs does not post another failure.
            adLoaded = true
            Handler()
                .post {
                    // Inside the Runnable, this refers to the plugin instance, which failAdLoad
                    // receives explicitly together with the listener.
                    failAdLoad(
                        this,
                        adListener
                    )
                }
        }
    }
}
