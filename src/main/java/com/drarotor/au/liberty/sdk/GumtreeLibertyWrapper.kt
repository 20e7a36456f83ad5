/*
 * Builds sponsored ad views for a page by pairing the repository's remote ad configuration with
 * the caller's local configurations. createSponsoredAdView turns the caller's ConfigContext into a
 * LocalConfigContext and asks the repository's config source for the page's configuration. From
 * that configuration it derives a matching bundle, an AdSense query and a production flag, and
 * hands them to the optional begin callback. It then lets the repository build the view, passing a
 * mapper that rewrites each network configuration from the first local configurations. The
 * remaining public helpers inspect views and type strings, or build disabled network adapters.
 */
package com.drarotor.au.liberty.sdk

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import com.fenlelia.got.adnetwork.api.AdNetworkDefaults
import com.fenlelia.got.adnetwork.api.AfsNativeDependency
import com.fenlelia.got.adnetwork.api.LocalConfigContext
import com.fenlelia.got.adnetwork.api.NetworkAdapter
import com.fenlelia.got.adnetwork.api.SponsoredAdAttributionPageType
import com.fenlelia.got.adnetwork.api.SponsoredAdView
import com.fenlelia.got.adnetwork.api.SponsoredConfiguration
import com.fenlelia.got.adsense.AdSenseAdNetwork
import com.fenlelia.got.adsense.AdSenseConfiguration
import com.fenlelia.got.afsh_native.AdSenseForShoppingNativeConfiguration
import com.fenlelia.got.dfp.DfpAdNetwork
import com.fenlelia.got.dfp.DfpConfiguration
import com.fenlelia.got.openwrap.OpenWrapConfiguration
import com.fenlelia.got.dfp.DfpConfigurationApi
import com.drarotor.au.liberty.configuration.ConfigLoadCallback
import e1.ConfigListener
import i1.AdSenseLegacyAdNetwork
import i1.AdSenseLegacyConfiguration
import k1.AdNetwork
import n1.AdRepository
import o1.AdRequestConfig
import r1.OpenWrapAdNetwork
import r1.OpenWrapDfpConfiguration
import s1.AdUnitConfig
import u1.DfpCustomRenderingConfiguration
import u1.HomeFeedAdListItem
import x1.ConfigurationBundle
import ac.AdViewData
import B1.PlayStoreAdNetwork
import Oc.DeviceInfo
import Yb.AdNetworkType

class GumtreeLibertyWrapper {

    /**
     * Invoked at most once per createSponsoredAdView call, after the three values are derived and
     * before the repository builds the view; bundle and query are null when no local configuration
     * matches.
     */
    interface AdLoadBeginCallback {
        fun onAdLoadBegin(bundle: Bundle?, query: String?, isProdMode: Boolean)
    }

    /**
     * Forwards config load events to an optional ConfigLoadCallback; with a null callback both
     * events are dropped without effect.
     */
    class ConfigLoadAdapter(
        private val configListener: ConfigLoadCallback?
    ) : ConfigListener {
        override fun onConfigLoaded(isUsingLocalConfigFile: Boolean) {
            configListener?.onConfigLoaded(isUsingLocalConfigFile)
        }

        override fun onConfigError(msg: String?) {
            configListener?.onConfigError(msg)
        }
    }

    /**
     * Resolved once in the constructor and shared by getSdkVersion and createSponsoredAdView for
     * the wrapper's whole lifetime.
     */
    private val repository: AdRepository

    constructor() {
        repository = Ih.a_2.d().e().b().c(AdRepository::class, null, null)
    }

    /**
     * Only the three AdSense-style configurations carry an ad unit id here; any other type yields
     * null, which getAdSenseQuery treats as "no match possible".
     */
    private fun adUnitIdOf(baseConfiguration: SponsoredConfiguration): String? =
        when (baseConfiguration) {
            is AdSenseConfiguration -> baseConfiguration.adUnitId
            is AdSenseLegacyConfiguration -> baseConfiguration.adUnitId
            is AdSenseForShoppingNativeConfiguration -> baseConfiguration.adUnitId
            else -> null
        }

    /**
     * Looks up the local configuration whose network key equals the remote one and returns its
     * bundle. For example, a remote DfpConfiguration keyed "k" picks the first local entry also
     * keyed "k". A null remote configuration, or a type with no network key, gives null.
     */
    private fun findMatchingBundle(
        baseConfiguration: SponsoredConfiguration?,
        context: LocalConfigContext
    ): Bundle? {
        if (baseConfiguration == null) return null
        val key = getNetworkKey(baseConfiguration)
        // takeIf on a non-null key stops a null key from matching a local entry whose key is also
        // null.
        val match = context.configurations()?.takeIf { key != null }?.firstOrNull { getNetworkKey(it) == key }
        return when (match) {
            is DfpConfiguration -> match.bundle
            is DfpCustomRenderingConfiguration -> match.bundle
            is OpenWrapDfpConfiguration -> match.bundle
            is ConfigurationBundle -> match.bundle
            else -> null
        }
    }

    /**
     * Both the first and second LocalConfigContext arguments are filled from position().
     */
    private fun toLocalConfigContext(m: ConfigContext) = LocalConfigContext(
        m.position(),
        m.position(),
        m.localConfigurations(),
        m.prodMode(),
        m.homeFeedUpdate(),
        m.extras()
    )

    /**
     * Returns a function the repository applies to each network configuration before completion.
     * The when branch edits the configuration in place, and then applyLocalValues runs for every
     * type, including types with no branch. OpenWrapConfiguration is tested first, so a value
     * matching both it and DfpConfigurationApi takes only that branch.
     */
    private fun createNetworkConfigMapper(context:LocalConfigContext):(SponsoredConfiguration) -> SponsoredConfiguration = {
        when (it) {
            is OpenWrapConfiguration -> {
                val config = it
                // With no local configurations the OpenWrap id and targeting are left unchanged.
                if (context.configurations().isNotEmpty()) {
                    // The id comes from the first local entry if it is DfpConfiguration or
                    // DfpCustomRenderingConfiguration, otherwise the current dfpAdUnitId() is
                    // written back unchanged.
                    config.setDfpAdUnitId(
                        when (val first = context.configurations()[0]) {
                            is DfpConfiguration -> first.adUnitId
                            is DfpCustomRenderingConfiguration -> first.adUnitId
                            else -> config.dfpAdUnitId()
                        }
                    )
                    (context.configurations()[0] as? DfpConfiguration)?.let { first ->
                        config.setTargeting(first.targeting())
                    }
                }
            }
            is DfpConfigurationApi -> {
                val config = it
                val first = context.configurations().firstOrNull()
                // Nothing is copied unless the first local entry is a DfpConfiguration, so a
                // custom rendering entry leaves this configuration untouched.
                if (first is DfpConfiguration) {
                    config.setAdUnitId(first.adUnitId)
                    config.setTargeting(first.targeting())

                    // An OpenWrapDfpConfiguration also keeps its separate DFP ad unit id in step
                    // with the copied id.
                    if (it is OpenWrapDfpConfiguration) {
                        val openWrapConfiguration = it
                        openWrapConfiguration.setDfpAdUnitId(first.adUnitId)
                    }
                }
            }
            is AdSenseForShoppingNativeConfiguration -> {
                // Uses the first local shopping configuration anywhere in the list, not just at
                // index 0; if none exists the remote values stay as they are.
                context.configurations()
                    .firstOrNull { resultBase -> resultBase is AdSenseForShoppingNativeConfiguration }
                    ?.let { localConfiguration ->
                        val shoppingConfiguration = localConfiguration as AdSenseForShoppingNativeConfiguration
                        it.setQuery(shoppingConfiguration.query())
                        it.setChannel(shoppingConfiguration.channel())
                        // Ad test is forced off regardless of the local entry's test setting.
                        it.setAdTest(false)

                        it.adUnitId?.let { adUnitId ->
                            if (adUnitId == "mobile-app-example-au") {
                                it.setSubType(AdSenseForShoppingNativeConfiguration.SubTypes.TEXT.type)
                            }
                            // This check runs after the exact-match check, so PLA_PACK would win
                            // if an id satisfied both.
                            if (adUnitId.contains("vert-pla")) {
                                it.setSubType(AdSenseForShoppingNativeConfiguration.SubTypes.PLA_PACK.type)
                            }
                        }
                    }
            }
        }
        applyLocalValues(it, context)
    }

    /**
     * Returns the network key for the four DFP-family types and null for all others, so
     * AdSense-style configurations never match in findMatchingBundle.
     */
    private fun getNetworkKey(baseConfiguration: SponsoredConfiguration): String? =
        when (baseConfiguration) {
            is DfpConfiguration -> baseConfiguration.networkKey()
            is DfpCustomRenderingConfiguration -> baseConfiguration.networkKey()
            is OpenWrapDfpConfiguration -> baseConfiguration.networkKey()
            is ConfigurationBundle -> baseConfiguration.networkKey()
            else -> null
        }

    /**
     * Same matching scheme as findMatchingBundle but keyed on ad unit id; returns the query of the
     * first local AdSense-style entry sharing the remote id, else null.
     */
    private fun getAdSenseQuery(
        baseConfiguration: SponsoredConfiguration?,
        context: LocalConfigContext
    ): String? {
        if (baseConfiguration == null) return null
        val key = adUnitIdOf(baseConfiguration)
        val match = context.configurations()?.takeIf { key != null }?.firstOrNull { adUnitIdOf(it) == key }
        return when (match) {
            is AdSenseConfiguration -> match.query()
            is AdSenseLegacyConfiguration -> match.query()
            is AdSenseForShoppingNativeConfiguration -> match.query()
            else -> null
        }
    }

    // False when the first local configuration is in test mode.
    private fun isAdAbsent(context: LocalConfigContext): Boolean =
        !when (val first = context.configurations().firstOrNull()) {
            is DfpConfiguration -> first.isTestMode()
            is DfpCustomRenderingConfiguration -> first.isTestMode()
            is ConfigurationBundle -> first.isTestMode()
            is AdSenseConfiguration -> first.isTestMode() || first.isAdTest()
            is AdSenseLegacyConfiguration -> first.isTestMode() || (first.adTest() == true)
            is AdSenseForShoppingNativeConfiguration -> first.isTestMode() || first.isAdTest()
            else -> false
        }

    // Copies the bundle values of the first local DFP configuration into the sponsored parameters.
    private fun applyLocalValues(
        sponsoredConfiguration: SponsoredConfiguration,
        localConfigContext: LocalConfigContext
    ): SponsoredConfiguration {
        // Only AfsNativeDependency configurations receive values, and only from a first local
        // entry that is a DfpConfiguration; every other configuration is returned as is.
        if (sponsoredConfiguration is AfsNativeDependency) {
            val baseConfig = localConfigContext.configurations().firstOrNull()
            if(baseConfig is DfpConfiguration){
                // Each bundle entry becomes a string: "app_agr" takes the first array element, and
                // "ptg" joins its list with ", " (so ["a","b"] becomes "a, b"). Any other value is
                // stringified, which turns a null value into "null".
                baseConfig.bundle.keySet().forEach { key ->
                    sponsoredConfiguration.customParams()[key] =
                        if(key == "app_agr"){
                            (baseConfig.bundle[key] as  Array<String>)[0]
                        }else if(key == "ptg"){
                            (baseConfig.bundle["ptg"] as  List<String>).joinToString()
                        } else{
                            "${baseConfig.bundle[key]}"
                        }
                }
            }
        }
        return sponsoredConfiguration
    }

    /**
     * True for exactly the seven SRP, ZSRP and LSRP attribution types; every other page type is
     * false.
     */
    fun isSearchPage(pageType: PageTypeRequest) : Boolean {
        return when (pageType.pageType()) {
            SponsoredAdAttributionPageType.PAGE_ATTR_SRP_B,
            SponsoredAdAttributionPageType.PAGE_ATTR_SRP_S,
            SponsoredAdAttributionPageType.PAGE_ATTR_ZSRP_B,
            SponsoredAdAttributionPageType.PAGE_ATTR_ZSRP_S,
            SponsoredAdAttributionPageType.PAGE_ATTR_LSRP_B,
            SponsoredAdAttributionPageType.PAGE_ATTR_LSRP_S,
            SponsoredAdAttributionPageType.PAGE_ATTR_SRP -> true
            else -> false
        }
    }

    /**
     * Only a SponsoredAdView holding an AdSenseConfiguration yields data; any other view or
     * configuration gives null.
     */
    fun getAdViewData(view: View?): AdViewData? {
        return when (val adConfig = getViewConfiguration(view)) {
            is AdSenseConfiguration -> AdViewData(adConfig.query(), adConfig.channel(), adConfig.adUnitId)
            else -> null
        }
    }

    fun getViewConfiguration(viewOption: View?): SponsoredConfiguration? {
        return when(viewOption){
            is SponsoredAdView -> viewOption.configuration
            else -> null
        }
    }

    /**
     * False for a null view, a view that is not a SponsoredAdView, or any non-DFP configuration.
     */
    fun isDfpView(view: View?): Boolean {
        val config = getViewConfiguration(view)
        return config != null && config is DfpConfiguration
    }

    fun isDfpType(type: String?) : Boolean {
        // An exact, case-sensitive match on two strings; null is false.
        return type == "DFP" || type == "DFP_WITH_CRITEO"
    }

    fun getSdkVersion(): String {
        return repository.sdkVersion()
    }

    /**
     * Each branch builds its adapter with enabled = false. The when has no else, so it must cover
     * every AdNetworkType subtype.
     */
    fun createNetworkAdapter(
        context: Context,
        networkType: AdNetworkType
    ): NetworkAdapter =
        when (networkType) {
            is AdNetworkType.Dfp ->
                DfpAdNetwork(enabled = false, adRequestConfig = AdRequestConfig(), AdNetworkDefaults)
            is AdNetworkType.HomeFeed ->
                HomeFeedAdListItem(enabled = false, adRequestConfig = AdRequestConfig())
            is AdNetworkType.OpenWrap ->
                OpenWrapAdNetwork(
                    enabled = false, adUnitConfig = AdUnitConfig(
                        "YOUR_OPENWRAP_ID",
                        DeviceInfo().deviceId(context)
                    ), adRequestConfig = AdRequestConfig(), AdNetworkDefaults
                )
            is AdNetworkType.AdSense ->
                AdSenseAdNetwork(enabled = false, adRequestConfig = AdRequestConfig())
            is AdNetworkType.AdSenseLegacy ->
                AdSenseLegacyAdNetwork(enabled = false, adRequestConfig = AdRequestConfig())
            is AdNetworkType.CustomRendering ->
                AdNetwork(enabled = false, adRequestConfig = AdRequestConfig())
            is AdNetworkType.PlayStore ->
                PlayStoreAdNetwork(
                    enabled = false,
                    storeUrl = "https://play.google.com/store/apps/details?id=${context.packageName}"
                )
        }

    /**
     * Any exception in the lookup, callback or view creation is caught, logged with the page type
     * and turned into a null result.
     */
    fun createSponsoredAdView(
        activity: ComponentActivity,
        pageType: SponsoredAdAttributionPageType,
        categoryId: String,
        configContext: ConfigContext,
        adLoadBegin: AdLoadBeginCallback?
    ): SponsoredAdView? = try {
        val localConfigContext = toLocalConfigContext(configContext)
        // A null config source gives a null configuration, and the bundle and query below then
        // come out null.
        val config = repository.adConfigSource()?.findConfiguration(
            sponsoredAdAttributionPageType = pageType,
            carrier = localConfigContext.position(),
            categoryId = categoryId
        )
        val bundle = findMatchingBundle(config, localConfigContext)
        val adSenseQuery = getAdSenseQuery(config, localConfigContext)
        // The flag handed to the callback is derived from the first local configuration's test
        // settings, while the repository below receives configContext.prodMode() directly.
        val isProdMode = isAdAbsent(localConfigContext)

        // Runs before the repository builds the view, so the callback sees the derived values
        // first.
        adLoadBegin?.onAdLoadBegin(bundle, adSenseQuery, isProdMode)

        repository.createSponsoredAdView(
            activity = activity,
            categoryId = categoryId,
            appName = localConfigContext.position(),
            adAgr = localConfigContext.position(),
            sponsoredAdAttributionPageType = pageType,
            prodMode = configContext.prodMode(),
            enableBanners = true,
            homeFeedUpdate = configContext.homeFeedUpdate(),
            processBeforeComplete = createNetworkConfigMapper(localConfigContext)

        )
    } catch (e: Exception) {

        e.printStackTrace()
        Log.e(
            TAG,
            "Error getting sponsored ad view for pageType - $pageType, error: $e"
        )
        null
    }

    companion object {
        /**
         * Log tag is the fully qualified class name.
         */
        private val TAG: String = GumtreeLibertyWrapper::class.java.name

        private val instance = lazy { GumtreeLibertyWrapper() }
    }
}
