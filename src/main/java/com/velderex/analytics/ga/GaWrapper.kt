/*
 * Turns AnalyticsBuilder data into page view, event and timing hits sent through SdkWrapper. init
 * must run first: it stores the application context, flags a new session when the saved app
 * version differs from the current one, and starts the SDK with a tracking id. Each track method
 * then gets a hit builder from the wrapper, fills it with page, device, network, custom and
 * campaign fields, and dispatches. Deep-link data from DeepLinkDataHolder goes onto the first page
 * view whose name matches, after which the holder is cleared.
 */
package com.velderex.analytics.ga

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import appinfo.ClientInfo
import appinfo.InstallationPreferences
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsTracker
import com.velderex.config.R
import com.velderex.config.deeplink.DeepLinkDataHolder
import preferences.PreferenceStore

class GaWrapper(
    private val preferences: PreferenceStore = PreferenceStore(),
    private val sdkWrapper: SdkWrapper = SdkWrapper(),
    private val deepLinkDataHolder: DeepLinkDataHolder = DeepLinkDataHolder.instance
) : AnalyticsTracker {

    /**
     * Set only by init, and read by installationPrefs, clientInfo and preference access, so any of
     * these used before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Set by init when the app version changed; only trackEvent reads it, starting a new session
     * on the next event and then resetting it.
     */
    private var newSession = false
    private var debugMode = false
    /**
     * While null, addPageParameters reads orientation from the context's current configuration
     * instead.
     */
    private var orientation: Int? = null

    private var cachedClientInfo: ClientInfo? = null
    private lateinit var installationPreferences: InstallationPreferences

    // Falls back to a fresh instance whenever nothing has been stored
    val installationPrefs: InstallationPreferences
        get() = if (::installationPreferences.isInitialized) {
            installationPreferences
        } else {
            InstallationPreferences(context)
        }

    /**
     * Without a cached value, a new ClientInfo is built from context on every read.
     */
    val clientInfo: ClientInfo
        get() = cachedClientInfo ?: ClientInfo(context)

    /**
     * Keeps only query pairs whose key starts with utm_ or gclid and whose value is non-blank,
     * joined as key=value& with the trailing & kept. For example, ?utm_source=a&x=1&utm_medium=
     * gives utm_source=a&. Only the text between the first and second = is kept, so gclid=ab=c
     * gives gclid=ab&. A null URI, a blank query or no kept pair gives "(NULL)".
     */
    private fun getCampaignParams(campaignUri: Uri?): String {
        if (campaignUri == null) return "(NULL)"

        campaignUri.query?.takeUnless { it.isBlank() }?.let { query ->
            val sb = StringBuilder("")

            query.split("&")
                .filter { it.startsWith("utm_") || it.startsWith("gclid") }
                .forEach { s ->
                    s.split("=")
                        .takeIf { it.size > 1 && !it[1].isBlank() }
                        ?.let { split ->
                            sb.append(split[0])
                            sb.append("=")
                            sb.append(split[1])
                            sb.append("&")
                        }
                }
            return sb.toString().let {
                if (it.isNotEmpty()) it else "(NULL)"
            }
        }

        return "(NULL)"
    }

    /**
     * A usable referrer wins over the URI's utm_source, but a referrer starting with the app
     * package gives "(NULL)" instead of falling back to utm_source. Example: referrer "(NULL)"
     * with ?utm_source=mail returns mail.
     */
    private fun resolveSource(campaignUri: Uri?, referrer: String?): String {
        var source: List<String>? = null

        campaignUri?.query?.let { query ->
            source = query
                .split("&")
                .firstOrNull { string ->
                    string.startsWith("utm_source")
                }?.split("=")
        }

        referrer?.takeIf { !it.isBlank() && it != "(NULL)" }?.let {
            if (!it.startsWith(context.getString(R.string.app_package))) {
                return it
            }

            // Ignore self referrer
            return "(NULL)"
        }

        // Reached only without a usable referrer; an empty value such as utm_source= gives
        // "(NULL)".
        source?.let { parts ->
            if (parts.size > 1 && !parts[1].isBlank()) {
                return parts[1]
            }
        }

        return "(NULL)"
    }

    /**
     * A missing saved version differs from any non-null current version, so the first init after
     * install counts as a change.
     */
    private fun hasVersionChanged(): Boolean {
        val previous = preferences.getString(context, LAST_APP_VERSION)
        sdkWrapper.log("Last saved app version: $previous")
        return previous != installationPrefs.currentAppVersion
    }

    /**
     * Must run after hasVersionChanged, otherwise the comparison would see the version just
     * written.
     */
    private fun saveAppVersion() {
        val version = installationPrefs.currentAppVersion
        sdkWrapper.log("New saved app version: $version")
        preferences.putString(context, LAST_APP_VERSION, version)
    }

    /**
     * ensureStarted runs before the isEnabled check, so a disabled SDK still gets the call and the
     * new builder is simply dropped.
     */
    override fun trackPageView(analyticsData: AnalyticsBuilder) {
        sdkWrapper.ensureStarted()

        val pageName = analyticsData.screenName
        val builder = sdkWrapper.newBuilder(SdkWrapper.HitType.PageView)

        if (sdkWrapper.isEnabled) {
            sdkWrapper.log("\npageView - page: '$pageName'")
            addPageParameters(builder, pageName)
            addCustomDimensions(analyticsData, builder)

            sdkWrapper.setScreenSize(
                width = analyticsData.screenWidth,
                height = analyticsData.screenHeight,
                builder = builder
            )

            if (debugMode) sdkWrapper.logScreenSize(
                width = analyticsData.screenWidth,
                height = analyticsData.screenHeight
            )

            // Runs before sendView so campaign fields ride on this hit; the holder is cleared on a
            // match, so later page views omit them.
            addCampaignParameters(pageName, builder)
            sdkWrapper.setScreenName(pageName)
            sdkWrapper.sendView(builder)

            if (debugMode) sdkWrapper.printDebugInfo()

            sdkWrapper.dispatch()
        } else {
            sdkWrapper.log("Not tracking pageview, tracker null - $pageName")
        }
    }

    /**
     * Walks the collection by index with keyAt and valueAt; an empty collection adds nothing.
     */
    fun addCustomDimensions(analyticsData: AnalyticsBuilder, builder: Any) {
        val dimensions = analyticsData.customDimensions
        for (i in 0 until dimensions.size()) {
            val key = dimensions.keyAt(i)
            sdkWrapper.setCustomDimension(builder, key, dimensions.valueAt(i))
        }
    }

    /**
     * Only trackEvent calls this, so page views carry no custom metrics.
     */
    fun addCustomMetrics(analyticsData: AnalyticsBuilder, builder: Any) {
        val metrics = analyticsData.customMetrics
        for (i in 0 until metrics.size()) {
            val key = metrics.keyAt(i)
            sdkWrapper.setCustomMetric(builder, key, metrics.valueAt(i))
        }
    }

    override fun trackEvent(analyticsData: AnalyticsBuilder) {
        sdkWrapper.ensureStarted()

        val builder = sdkWrapper.newBuilder(SdkWrapper.HitType.Event)
        // Defaults to "EVENT" so both the sent hit and the disabled-path log have an action.
        val hitEvent = analyticsData.action ?: "EVENT"

        if (sdkWrapper.isEnabled) {
            val pageName = analyticsData.screenName
            val hitEventCategory = analyticsData.category
            val hitEventLabel = analyticsData.label ?: ""

            sdkWrapper.log("\nevent - action '$hitEvent'")
            sdkWrapper.log("   category: '$hitEventCategory'")
            if (hitEventLabel.isNotEmpty()) {
                sdkWrapper.log("   label: '$hitEventLabel'")
            }

            // The new session rides on the first event after a version change only; page views and
            // timings never trigger it.
            if (newSession) {
                sdkWrapper.log("   * Setting new session with GA for hit event: $hitEvent*")
                sdkWrapper.startNewSession(builder)
                newSession = false
            }

            sdkWrapper.setScreenSize(
                width = analyticsData.screenWidth,
                height = analyticsData.screenHeight,
                builder = builder
            )

            if (debugMode) {
                sdkWrapper.logScreenSize(
                    width = analyticsData.screenWidth,
                    height = analyticsData.screenHeight
                )
            }

            addPageParameters(builder, pageName)
            addCustomDimensions(analyticsData, builder)
            addCustomMetrics(analyticsData, builder)

            if (analyticsData.isNonInteraction) {
                sdkWrapper.setNonInteraction(builder)
            }

            // A missing label is sent as an empty string, and the event value is fixed at 0.
            sdkWrapper.sendEvent(builder, hitEventCategory, hitEvent, hitEventLabel, 0L)

            if (debugMode) sdkWrapper.printDebugInfo()

            sdkWrapper.dispatch()
        } else {
            sdkWrapper.log("Not tracking event, tracker null - $hitEvent")
        }
    }

    /**
     * Timing hits carry only category, action as the variable, label and duration; a missing label
     * or action becomes an empty string, and no page, custom or screen-size fields are added.
     */
    override fun trackTiming(analyticsData: AnalyticsBuilder) {
        sdkWrapper.ensureStarted()

        val builder = sdkWrapper.newBuilder(SdkWrapper.HitType.Timing)
        if (sdkWrapper.isEnabled) {
            val hitTimingCategory = analyticsData.category
            val hitTimingLabel = analyticsData.label ?: ""
            val hitTimingAction = analyticsData.action ?: ""
            val hitTimingDuration = analyticsData.duration

            sdkWrapper.log("\nTime Tracker - category: '$hitTimingCategory' ")
            sdkWrapper.log("   action: '$hitTimingAction' ")
            sdkWrapper.log("   duration: '$hitTimingDuration'")
            sdkWrapper.log("   label: '$hitTimingLabel'")

            sdkWrapper.setTiming(
                builder = builder,
                category = hitTimingCategory,
                variable = hitTimingAction,
                label = hitTimingLabel,
                value = hitTimingDuration
            )

            sdkWrapper.dispatch()
        } else {
            sdkWrapper.log("TimeTracker: tracker is null")
        }
    }

    /**
     * Fills the fields shared by page views and events: page, SDK defaults, connection state,
     * installation id, network type, orientation, and a non-blank app version and name.
     */
    fun addPageParameters(builder: Any, pageName: String) {
        sdkWrapper.setTrackingPage(builder, pageName)
        sdkWrapper.setDefaults(builder)

        val connectivityState = GaConnectivityState
        sdkWrapper.setConnectionState(builder, connectivityState.getConnectionState())

        sdkWrapper.setInstallationId(builder, installationPrefs.installationId)

        // Mobile is tested before Wifi, so if both report true the hit records "Network".
        when {
            connectivityState.isMobile -> {
                sdkWrapper.setNetworkType(builder, "Network")
            }
            connectivityState.isWifi -> {
                sdkWrapper.setNetworkType(builder, "Wifi")
            }
            else -> {
                sdkWrapper.setNetworkType(builder, "None")
            }
        }

        // A set orientation overrides the live configuration; only ORIENTATION_LANDSCAPE gives
        // "L", and any other value gives "P".
        val isLandscape = orientation?.let {
            it == Configuration.ORIENTATION_LANDSCAPE
        } ?: let {
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }

        sdkWrapper.setOrientation(builder, if (isLandscape) "L" else "P")

        // A null or blank version or name is left unset rather than sent empty.
        clientInfo.let { info ->
            info.appVersion?.takeUnless { it.isBlank() }?.let {
                sdkWrapper.setAppVersion(builder, it)
            }
            info.appName?.takeUnless { it.isBlank() }?.let {
                sdkWrapper.setAppName(builder, it)
            }
        }
    }

    /**
     * Acts only when the holder has data and matches pageName. It then sets campaign URL and
     * medium from the campaign URI, the &dr referrer, the source and the utm parameters, and
     * clears the holder so the data is used once.
     */
    fun addCampaignParameters(pageName: String, builder: Any) {
        deepLinkDataHolder.data?.let { data ->
            deepLinkDataHolder
                .takeIf { it.matches(pageName) }
                ?.let {
                    data.campaignUri?.let {
                        val campaignUrl = it.toString()
                        sdkWrapper.log("campaign url: $campaignUrl")
                        sdkWrapper.setCampaignUrl(builder, campaignUrl)
                        sdkWrapper.setCampaignMedium(builder, campaignUrl)
                    }

                    // A missing referrer becomes "(NULL)", which resolveSource treats as absent
                    // and skips.
                    val referrer = data.referrerUri?.toString() ?: "(NULL)"
                    val campaign = data.campaignUri

                    // Called without the builder, unlike the other setters here.
                    sdkWrapper.setCustomParam("&dr", referrer)
                    sdkWrapper.setCampaignSource(
                        builder,
                        resolveSource(campaign, referrer)
                    )
                    sdkWrapper.setCampaignParams(
                        builder,
                        getCampaignParams(campaign)
                    )

                    deepLinkDataHolder.clear()
                }
        }
    }

    /**
     * Returns early once the SDK is enabled, so repeat calls keep the first context and session
     * flag. The order matters: context is set before any preference read, and the version check
     * runs before the version is saved.
     */
    override fun init(application: Application, isDebugBuild: Boolean, isTestMode: Boolean) {
        if (sdkWrapper.isEnabled) return

        context = application.applicationContext
        debugMode = isDebugBuild
        newSession = hasVersionChanged()
        saveAppVersion()

        // The GaKey preference picks a known key from trackingIds; an unset or unknown key falls
        // back to the id for the build type.
        val trackingId: String = trackingIds[preferences.getString(context, GA_KEY) ?: ""]
            ?: if (isDebugBuild) {
                "UA-00000000-11"
            } else {
                "UA-00000000-10"
            }

        sdkWrapper.initialize(context, trackingId, DISPATCH_PERIOD)
    }

    companion object {
        /**
         * Passed to sdkWrapper.initialize as its dispatch period.
         */
        private const val DISPATCH_PERIOD = 30
        private const val LAST_APP_VERSION = "LastAppVersion"
        private const val GA_KEY = "GaKey"

        /**
         * Built lazily with the default collaborators; other instances keep their own context and
         * flags.
         */
        val instance by lazy { GaWrapper() }

        private val trackingIds = mapOf(
            "Production" to "UA-00000000-10",
            "QA" to "UA-00000000-11"
        )
    }
}
