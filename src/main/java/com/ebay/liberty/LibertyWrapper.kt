/*
 * Wraps an ad network SDK resolved from the dependency registry and exposes configuration lookups,
 * test group, version, reset and sponsored ad view creation. createSponsoredAdView hands the SDK a
 * function built from the page's local configurations. That function rewrites each network
 * configuration in place, changing ad unit ids, request options or publisher settings depending on
 * its type. It then copies DFP bundle entries into the targeting map. Only getConfigurationMap and
 * createSponsoredAdView catch errors; the other calls let them propagate.
 */
package com.ebay.liberty

import adsdk.AdNetworkSdk
import androidx.activity.ComponentActivity
import com.fenlelia.got.adnetwork.api.LocalPageConfigurationContext
import com.fenlelia.got.adnetwork.api.SponsoredAdAttributionPageType
import com.fenlelia.got.adnetwork.api.SponsoredAdView
import com.fenlelia.got.adnetwork.api.SponsoredConfiguration
import com.fenlelia.got.adnetwork.api.TargetingConfiguration
import com.fenlelia.got.afsh_native.AdSenseForShoppingNativeConfiguration
import com.fenlelia.got.dfp.DfpConfiguration
import com.fenlelia.got.dfp.DfpConfigurationApi
import com.fenlelia.got.openwrap.OpenWrapConfiguration
import customrendering.DfpCustomRenderingConfiguration
import dfpadunit.SecondaryAdUnitConfiguration
import di.DependencyContext
import logging.Logger2
import reporting.ErrorReporter

class LibertyWrapper {

    private val TAG = Logger2.tagFor(LibertyWrapper::class.java)

    /**
     * Resolved once per instance; the cast throws if the registry returns an object that is not an
     * AdNetworkSdk.
     */
    private val libertySdk =
        DependencyContext.current().registry().rootScope().resolve(AdNetworkSdk::class, null, null) as AdNetworkSdk

    fun resetSdk() {
        libertySdk.reset()
    }

    fun getSponsoredConfiguration(
        pageType: SponsoredAdAttributionPageType, position: Int, categoryId: String,
    ): SponsoredConfiguration? {
        // Returns null when the SDK has no configuration source; exceptions propagate.
        return libertySdk.configurationSource()?.sponsoredConfiguration(pageType, position, categoryId)
    }

    fun getConfigurationMap(
        pageType: SponsoredAdAttributionPageType,
        categoryId: String,
    ): Map<Int, SponsoredConfiguration>? {
        // Any Throwable is logged and turned into null, so callers see a failure the same way as a
        // missing configuration source.
        return try {
            libertySdk.configurationSource()?.configurationMap(pageType, categoryId)
        } catch (e: Throwable) {
            Logger2.logError(TAG, "Error getting map of sponsored ads configurations for pageType: $pageType, category: $categoryId")
            null
        }
    }

    fun getFallbackConfiguration(
        pageType: SponsoredAdAttributionPageType,
        position: Int,
        categoryId: String,
    ): SponsoredConfiguration? {
        return libertySdk.configurationSource()?.fallbackConfiguration(pageType, position, categoryId)
    }

    fun setTestGroup(group: String) {
        libertySdk.setTestGroup(group)
    }

    /**
     * The returned lambda mutates the given configuration according to its type, then always
     * passes it through applyLocalConfiguration, whose result is the lambda's return value.
     */
    private fun getNetworkConfiguration(localPageConfigurationContext: LocalPageConfigurationContext): (SponsoredConfiguration) -> SponsoredConfiguration {
        return { network ->
            when (network) {
                is OpenWrapConfiguration -> {
                    // Runs only when there are local configurations; the ad unit id comes from the
                    // first one if it is a DFP or custom rendering configuration, otherwise from
                    // the network's fallback, and request options are copied only from a
                    // DfpConfiguration.
                    if (localPageConfigurationContext.configurations().isNotEmpty()) {
                        network.updateAdUnitId(
                            when (val localConfiguration = localPageConfigurationContext.configurations()[0]) {
                                is DfpConfiguration -> localConfiguration.adUnitId
                                is DfpCustomRenderingConfiguration -> localConfiguration.adUnitId
                                else -> network.fallbackAdUnitId()
                            }
                        )
                        (localPageConfigurationContext.configurations()[0] as? DfpConfiguration)?.let { first ->
                            network.applyRequestOptions(first.requestOptions())
                        }
                    }
                }
                is DfpConfigurationApi -> {
                    // Changed only when the first local configuration is a DfpConfiguration. A
                    // secondary ad unit receives the same id as the primary.
                    val first = localPageConfigurationContext.configurations().firstOrNull()
                    if (first is DfpConfiguration) {
                        network.updateDfpAdUnitId(first.adUnitId)
                        network.applyRequestOptions(first.requestOptions())
                        if (network is SecondaryAdUnitConfiguration) {
                            network.updateSecondaryAdUnitId(first.adUnitId)
                        }
                    }
                }
                is AdSenseForShoppingNativeConfiguration -> {
                    // Takes the first AdSenseForShoppingNativeConfiguration anywhere in the list,
                    // not only at index 0; if there is none, the network is left as it is apart
                    // from targeting.
                    val adSenseForShoppingNativeLocalConfiguration = localPageConfigurationContext.configurations()
                        .firstOrNull { it is AdSenseForShoppingNativeConfiguration } as? AdSenseForShoppingNativeConfiguration
                    adSenseForShoppingNativeLocalConfiguration?.let { localConfig ->
                        network.updatePublisherId(localConfig.publisherId())
                        network.updateChannel(localConfig.channel())
                        // Ad test is switched off whenever a matching local configuration exists.
                        network.updateAdTest(false)

                        // The sub type follows from the ad unit id
                        network.adUnitId?.let { adUnitId ->
                            if (adUnitId == "mobile-app-gumtree-au") {
                                // An exact id match selects the TEXT sub type.
                                network.updateSubType(AdSenseForShoppingNativeConfiguration.SubTypes.TEXT.type)
                            }
                            // A substring match selects PLA_PACK; ids matching neither check, or a
                            // null id, keep the current sub type.
                            if (adUnitId.contains("vert-pla")) {
                                network.updateSubType(AdSenseForShoppingNativeConfiguration.SubTypes.PLA_PACK.type)
                            }
                        }
                    }
                }
            }

            applyLocalConfiguration(network, localPageConfigurationContext)
        }
    }

    /**
     * Targeting is written only for a TargetingConfiguration whose first local configuration is a
     * DfpConfiguration; each bundle key overwrites any targeting entry with the same key.
     */
    private fun applyLocalConfiguration(sponsoredConfiguration: SponsoredConfiguration, localConfigContext: LocalPageConfigurationContext): SponsoredConfiguration {
        // An empty configuration list leaves the configuration unchanged.
        if (sponsoredConfiguration is TargetingConfiguration &&
            localConfigContext.configurations().firstOrNull() is DfpConfiguration
        ) {
            val localConfig = localConfigContext.configurations()[0] as DfpConfiguration
            // "app_agr" takes the first element of a string array, "ptg" joins a list with the
            // default ", " separator (["a","b"] becomes "a, b"), and any other value uses
            // toString, so a null becomes "null".
            localConfig.bundle.keys.forEach { key ->
                sponsoredConfiguration.targeting()[key] =
                    when (key) {
                        "app_agr" -> (localConfig.bundle[key] as Array<String>).get(0)
                        "ptg" -> (localConfig.bundle["ptg"] as List<String>).joinToString()
                        else -> localConfig.bundle[key].toString()
                    }
            }
        }
        return sponsoredConfiguration
    }

    fun getSdkVersion() = libertySdk.sdkVersion()

    fun createSponsoredAdView(
        activity: ComponentActivity,
        pageType: SponsoredAdAttributionPageType,
        categoryId: String,
        localPageConfigurationContext: LocalPageConfigurationContext,
    ): SponsoredAdView? {
        // Any Exception is printed, reported and turned into a null view; the pager is always
        // passed as scrollable.
        return try {
            libertySdk.createSponsoredAdView(
                activity = activity,
                categoryId = categoryId,
                maxAdsPerPage = localPageConfigurationContext.adsPerPage(),
                firstAdPosition = localPageConfigurationContext.adsPerPage(),
                pageType = pageType,
                outerScrollable = localPageConfigurationContext.outerScrollable(),
                isPagerScrollable = true,
                templateArgs = localPageConfigurationContext.templateArgs(),
                action = getNetworkConfiguration(localPageConfigurationContext),
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.logException(e, "Error getting sponsored ad view for pageType - $pageType, error: $e")
            null
        }
    }
}
