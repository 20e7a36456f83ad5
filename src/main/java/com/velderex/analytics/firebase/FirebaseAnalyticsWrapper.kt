/*
 * Sends screen views, custom events and product events to Firebase Analytics. Each one is built as
 * a FirebaseEventBuilder bundle, and the bundle is logged only while analytics is enabled. Page
 * views and events both get the shared device, network and user dimensions plus the caller's
 * sparse dimensions. Page views also take deep-link campaign data once and then clear it. In debug
 * builds, one shared buffer collects the lines of the event being built: a header helper clears it
 * and flushLog prints it, so events are assumed to be built one at a time. Call initialize first:
 * until then debug logging is off and sending is on.
 */
package com.velderex.analytics.firebase

import preferences.InstallationPreferences
import preferences.LoginPreferences
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.SparseArray
import com.google.firebase.analytics.FirebaseAnalytics
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsTracker
import com.velderex.config.R
import com.velderex.config.deeplink.DeepLinkDataHolder
import com.velderex.remoteconfig.FirebaseConfig
import appcontext.AppContextProvider
import network.NetworkInfo
import params.FirebaseEventBuilder
import analyticsprovider.FirebaseAnalyticsProvider

/**
 * Analytics wrapper for Firebase. Analytics data collected, using this wrapper or based on Firebase
 * config data, are Firebase events.
 */
internal class FirebaseAnalyticsWrapper(
    private val context: Context,
    private val installationPreferences: InstallationPreferences,
    private val loginPreferences: LoginPreferences,
    private val firebaseConfig: FirebaseConfig,
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalyticsProvider.getInstance(AppContextProvider),
    private val deepLinkDataHolder: DeepLinkDataHolder = DeepLinkDataHolder.getInstanceLazy()
) : AnalyticsTracker {

    private var isDebug = false
    /**
     * Starts true, so events tracked before initialize are still sent; initialize replaces it with
     * the "firebaseAnalyticsEnabled" config value, passing true as the default.
     */
    private var analyticsEnabled = true

    private val logBuffer = StringBuilder("")
    /**
     * A null model becomes an empty string, which putDimension then skips as blank.
     */
    private val deviceModel: String = Build.MODEL ?: ""

    override fun initialize(application: Application, isDebugBuild: Boolean, isTestMode: Boolean) {
        isDebug = isDebugBuild

        analyticsEnabled = firebaseConfig.getBoolean(
            context, "firebaseAnalyticsEnabled", true)
    }

    /**
     * The page name is sent both as the standard screen name param and, through addCommonParams,
     * as dimension 1. Only page views read campaign data, so pending deep-link data waits for the
     * next page view.
     */
    override fun trackPageView(analyticsData: AnalyticsBuilder) {
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            val pageName = analyticsData.screenName
            logPageViewHeader(pageName)
            putString(FirebaseAnalytics.Param.SCREEN_NAME, pageName)
            addCommonParams(this, pageName)
            addDimensions(this, analyticsData.dimensions)

            addCampaignParams(this, pageName)
            flushLog()
        }

        // A product event, if any, is sent as a separate Firebase event after the main one.
        trackProduct(analyticsData)
    }

    override fun trackEvent(analyticsData: AnalyticsBuilder) {
        // Events without a name are logged under "EVENT".
        val eventAction = analyticsData.getEventName() ?: "EVENT"
        logEvent(eventAction) {
            logEventHeader(eventAction, analyticsData)

            putString("event_category", analyticsData.getCategory())
            putString("event_label", analyticsData.getLabel() ?: "")

            addCommonParams(this, analyticsData.screenName)
            addDimensions(this, analyticsData.dimensions)
            flushLog()
        }

        trackProduct(analyticsData)
    }

    private fun addDimensions(
        firebaseEvent: FirebaseEventBuilder,
        dimensions: SparseArray<String>
    ): FirebaseEventBuilder {
        // Walks by position, not key, because SparseArray keys are sparse: keys 3 and 40 give size
        // 2, keyAt(0)=3 and keyAt(1)=40.
        val dimensionCount = dimensions.size()
        (0 until dimensionCount).forEach { i ->
            val customDimensionIndex = dimensions.keyAt(i)
            firebaseEvent.putDimension(customDimensionIndex, dimensions.get(customDimensionIndex))
        }
        return firebaseEvent
    }

    private fun trackProduct(analyticsData: AnalyticsBuilder) {
        // The product id is used as the Firebase event name.
        val productEventName = analyticsData.getProductId()

        if (!productEventName.isNullOrBlank()) {

            val productProperties = analyticsData.getProduct().bundle

            // An empty product bundle sends nothing, even when the id is set.
            if (!productProperties.isEmpty) {
                logEvent(productEventName) {

                    logEventHeader(productEventName, analyticsData)
                    // Product keys go in first, so a common param or dimension with the same key
                    // written afterwards overwrites it.
                    this.bundle.putAll(productProperties)
                    appendLog("   product: $productProperties")

                    addCommonParams(this, analyticsData.screenName)
                    addDimensions(this, analyticsData.dimensions)
                    flushLog()
                }

            }
        }

    }

    /**
     * When disabled the block never runs, so no dimensions are read, no debug log is written and
     * setUserId in addCommonParams is not called.
     */
    private fun logEvent(eventName: String, block: FirebaseEventBuilder.() -> Unit) {
        if (analyticsEnabled) {
            firebaseAnalytics.logEvent(eventName, FirebaseEventBuilder().apply(block).bundle)
        }
    }

    /** Puts a non-blank value under the custom dimension name for [key]. */
    private fun FirebaseEventBuilder.putDimension(key: Int, value: String) {
        // Blank values are left out entirely rather than sent as empty strings, e.g. an empty
        // carrier name.
        if (value.isNotBlank()) {
            val dimensionName = key.dimensionName()
            this.putString(dimensionName, value)
            appendLog("   $dimensionName: $value")
        }
    }

    private fun clearLog() {
        // Like appendLog and flushLog, this does nothing unless both debug and enabled are set, so
        // the buffer stays empty in release builds.
        if (isDebug && analyticsEnabled) logBuffer.clear()
    }

    private fun appendLog(line: String) {
        if (isDebug && analyticsEnabled) logBuffer.append(line).append("\n")
    }

    private fun flushLog() {
        if (isDebug && analyticsEnabled) Log.d(
            FirebaseAnalyticsWrapper::class.java.simpleName, logBuffer.toString()
        )
    }

    private fun logPageViewHeader(pageName: String) {
        clearLog()
        appendLog("\npageView - page: '$pageName'")
    }

    private fun logEventHeader(action: String, analyticsData: AnalyticsBuilder) {
        clearLog()
        appendLog("\nevent - action '$action'")
        appendLog("   category: '${analyticsData.getCategory()}'")
        analyticsData.getLabel()?.takeIf { it.isNotBlank() }?.let {
            appendLog("   label: '$it'")
        }
    }

    /**
     * Falls back to "cd" plus the index when no name is mapped, e.g. an unmapped 61 becomes
     * "cd61".
     */
    private fun Int.dimensionName(): String =
        CustomDimensions.names.get(this) ?: "cd$this"

    private fun addCommonParams(firebaseEvent: FirebaseEventBuilder, pageName: String): FirebaseEventBuilder {

        firebaseEvent.apply {

            putDimension(1, pageName)
            putDimension(60, deviceModel)
            putDimension(
                61,
                NetworkInfo.getCarrierName()
            )
            putDimension(69, installationPreferences.installationId)
            putDimension(
                64,
                if (NetworkInfo.isMobileConnected()) "Network" else if (NetworkInfo.isWifiConnected()) "Wifi" else "None"
            )

            // Any orientation other than landscape, including undefined, reports "P".
            val orientation =
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "L" else "P"
            putDimension(65, orientation)

            val userId = loginPreferences.userId
            if (userId.isNotBlank()) {
                putDimension(20, userId)
                // The Firebase user id is set again on every event with a non-blank id; a blank id
                // neither sets nor clears it.
                firebaseAnalytics.setUserId(userId)
            }

            val userGroup = loginPreferences.userGroup
            if (userGroup.isNotBlank()) putDimension(21, userGroup)
        }

        return firebaseEvent
    }

    private fun addCampaignParams(firebaseEvent: FirebaseEventBuilder, pageName: String): FirebaseEventBuilder {
        // Campaign data is used only when the holder accepts it for this page. It is then cleared,
        // so it is attached to one page view at most; data rejected for this page stays for later
        // ones.
        deepLinkDataHolder.getDeepLinkData()?.let { campaignData ->
            if (deepLinkDataHolder.isValidForAnalytics(pageName)) {
                val campaignUri = campaignData.campaignUri
                campaignUri?.toString()?.let {
                    appendLog("campaign url: $it")
                    firebaseEvent.putDimension(16, it)
                }

                // A missing referrer becomes "(NULL)", which resolveCampaignSource treats as
                // absent.
                val referrerUri = campaignData.referrer?.toString() ?: "(NULL)"

                with (firebaseEvent) {
                    val source = resolveCampaignSource(campaignUri, referrerUri)
                    putDimension(50, source)
                    putDimension(53, buildCampaignQuery(campaignUri))
                }

                deepLinkDataHolder.clearDeepLinkData()
            }
        }

        return firebaseEvent
    }

    private fun resolveCampaignSource(campaignUri: Uri?, referrerUri: String?): String {
        // Takes the first query part starting with utm_source and splits it on "=":
        // "utm_source=news&x=1" gives ["utm_source","news"].
        val campaignDataSrc = campaignUri?.query?.split("&")
            ?.firstOrNull { it.startsWith("utm_source") }
            ?.split("=")

        return when { // a known referrer wins over utm_source, unless it points back to the app
            !referrerUri.isNullOrBlank() && referrerUri != "(NULL)" ->
                if (referrerUri.startsWith(context.getString(R.string.app_package))) "(NULL)" else referrerUri
            // Used only when the referrer is absent; "utm_source=" has an empty value and so
            // yields "(NULL)".
            campaignDataSrc != null && campaignDataSrc.size > 1 && campaignDataSrc[1].isNotBlank() -> campaignDataSrc[1]
            else -> "(NULL)"
        }
    }

    private fun buildCampaignQuery(campaignUri: Uri?): String {
        // With no URI or an empty query, the dimension still gets the NOT_NULL text instead of
        // being skipped.
        campaignUri ?: return NOT_NULL
        val query = campaignUri.query
        if (query.isNullOrBlank()) return NOT_NULL

        val buildLine = StringBuilder("")
        // Keeps only utm_ and gclid parts that have a non-blank value:
        // "utm_source=a&x=1&gclid=&utm_medium=b" becomes "utm_source=a&utm_medium=b&" before
        // trimming. Only the text between the first and second "=" is kept as the value.
        query.split("&").forEach { property ->
            if (property.startsWith("utm_") || property.startsWith("gclid")) {
                val propertyWithValue = property.split("=")
                if (propertyWithValue.size > 1 && propertyWithValue[1].isNotBlank()) {
                    buildLine.append(propertyWithValue[0]).append("=").append(propertyWithValue[1]).append("&")
                }
            }
        }

        // Removes the trailing "&"; if no part was kept, the result is NOT_NULL.
        var filteredQuery = buildLine.trimEnd { it == '&' }.toString()
        if (filteredQuery.isBlank()) filteredQuery = NOT_NULL

        return filteredQuery
    }

    companion object {
        /**
         * The same marker is written as a literal in addCampaignParams and resolveCampaignSource,
         * so the comparisons there depend on it keeping this text.
         */
        private const val NOT_NULL = "(NULL)"
    }
}
