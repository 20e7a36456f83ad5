/*
 * Connects app analytics to an Adjust SDK adapter. initialize checks a remote flag, starts the SDK
 * with an attribution listener and pause/resume forwarding, then loads the event-name sets.
 * onEvent and onPage drop names that have no token. Matched names go through trackEvent, which
 * sets the source and sends whichever revenue, seller, PostAdBegin or list variants apply; after
 * that the plain token is always tracked. Attribution callbacks become a single Key=Value; string
 * on an AnalyticsBuilder.
 */
package com.velderex.analytics.adjust

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.R
import com.velderex.remoteconfig.FirebaseRemoteConfigManager
import com.velderex.remoteconfig.RemoteConfigSource
import java.util.Locale

/**
 * Both collaborators have real defaults; other instances can be passed in to replace the SDK calls
 * and the remote flag source.
 */
class AdjustWrapper(
    private val sdkWrapper: AdjustSdkWrapper = AdjustSdkWrapper(),
    private val remoteConfig: RemoteConfigSource = FirebaseRemoteConfigManager.getInstance().getFirebaseRemoteConfigSource()
) {

    /**
     * Used only by setEventSource to read the package string; it stays null until initialize runs.
     */
    private var context: Context? = null
    /**
     * trackEvent returns early when this is false; no shown path ever sets it to false.
     */
    private var enabled = true
    private var activeEvents: Set<String>? = null
    /**
     * These stay null until applyEventConfig runs, and isEventAllowed treats null as false, so no
     * revenue or seller variants are sent before a successful initialize.
     */
    private var activePaidEvents: Set<String>? = null
    private var activeSellerEvents: Set<String>? = null

    /**
     * The context is stored before both early returns, so setEventSource can read the resource
     * even when the SDK is disabled or was already started.
     */
    fun initialize(application: Application, debug: Boolean) {
        this.context = application.applicationContext
        val context = application.applicationContext

        // The flag defaults to true when absent; returning here skips applyEventConfig, so the
        // event sets stay null.
        if (!remoteConfig.getBoolean(context, "bAdjustSDKEnabled", true)) {
            Log.d(logTag, "Criteo retargeting is not supported")
            return
        }
        // A repeated call ends here and does not register the lifecycle callbacks a second time.
        if (isInitialized()) {
            return
        }

        sdkWrapper.initialize("YOUR_ADJUST_APP_TOKEN", context, debug)
        sdkWrapper.setDebugEnabled(debug)

        // The listener is attached before start, and the activity callbacks are registered after
        // it.
        sdkWrapper.setAttributionListener(attributionListener)
        sdkWrapper.start()
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        this.applyEventConfig()
    }

    fun isInitialized(): Boolean {
        return sdkWrapper.isInitialized()
    }

    private val attributionListener = object : AdjustSdkWrapper.AdjustSdkListener {
        override fun onAttributionChanged(trackerName: String?, campaign: String?, adGroup: String?, creative: String?) {
            this@AdjustWrapper.addAttribution(trackerName, campaign, adGroup, creative)
        }
    }

    /**
     * Example: tracker "Facebook Ads" with campaign "A (x) B (y)" matches greedily from the first
     * "(" to the last ")", leaving "A" after trim, which gives
     * "Network=Private;Campaign=A;Adgroup=;Creative=;" when adGroup and creative are null. Tracker
     * "Organic" with a null campaign gives "Network=Organic;Campaign=;...".
     */
    fun addAttribution(trackerName: String?, campaign: String?, adGroup: String?, creative: String?, analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()) {
        val sb = StringBuilder()
        if (isFacebookSource(trackerName)) {
            // Drop any parenthesised part of the campaign name
            val formattedCampaign = (campaign
                ?: "").replace("\\(.*\\)".toRegex(), "").trim { it <= ' ' }
            sb.append("Network=Private;Campaign=$formattedCampaign")
        } else {
            sb.append("Network=${trackerName ?: ""};Campaign=${campaign ?: ""}")
        }
        sb.append(";Adgroup=${adGroup ?: ""};Creative=${creative ?: ""};")

        analyticsBuilder
            .g0("Adjust")
            .l0(sb.toString())
            .X("AdjustAttribution")
    }

    /**
     * Only names that are keys of eventTokens go on, so fireEvent always finds a token when called
     * from here.
     */
    fun onEvent(analyticsData: AnalyticsBuilder) {
        val eventName = analyticsData.i()
        if (!eventTokens.containsKey(eventName)) {
            return
        }
        fireEvent(eventName, analyticsData)
    }

    /**
     * Example: "ResultsSearchList" is not in any set, so trackEvent sends only the list variant
     * and then the plain token. "SavedSearchResultsList" maps to the same token.
     */
    fun onPage(analyticsData: AnalyticsBuilder) {
        val pageName = analyticsData.A()
        if (!pageTokens.containsKey(pageName)) {
            return
        }
        val token = pageTokens[pageName]

        Log.d(logTag, "Adjust Fired for Page: $pageName, token: $token")

        trackEvent(pageName, token, analyticsData)
        // This runs even when enabled is false, because that check is inside trackEvent.
        sdkWrapper.trackToken(token)
    }

    /**
     * Only pause and resume are forwarded to the SDK; the other overrides are empty because the
     * interface requires them.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            sdkWrapper.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            sdkWrapper.onResume()
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    }

    /**
     * Case-insensitive substring test using the US locale; "MyFacebookApp" matches, and null gives
     * false.
     */
    private fun isFacebookSource(trackerName: String?): Boolean {
        return trackerName?.toLowerCase(Locale.US)?.contains("facebook") ?: false
    }

    /**
     * Runs only at the end of an initialize call that is not returned from early.
     */
    private fun applyEventConfig() {
        this.enabled = true
        this.activeEvents = contactEvents
        this.activePaidEvents = paidEvents
        this.activeSellerEvents = sellerEvents
    }

    private fun fireEvent(eventName: String?, analyticsData: AnalyticsBuilder) {
        val token = if (eventName != null) eventTokens[eventName] else null
        Log.d(logTag, "Adjust Fired for Event: $eventName token: $token")
        trackEvent(eventName, token, analyticsData)
        sdkWrapper.trackToken(token)
    }

    /**
     * Each sender checks the name for itself, so one event can send several variants. For example,
     * "PostAdPaidSuccess" sends both revenue and seller events, and "PostAdBegin" sends a seller
     * event and a simple event.
     */
    private fun trackEvent(eventName: String?, token: String?, builder: AnalyticsBuilder) {
        if (!this.enabled) {
            return
        }

        setEventSource(eventName)
        sendRevenueEvent(eventName, token, builder)
        sendSellerEvent(eventName, token, builder)
        sendPostAdBeginEvent(eventName, token, builder)
        sendListEvent(eventName, token, builder)
    }

    /**
     * Fallbacks: a null payment method becomes "1", and a revenue that is null or not numeric (say
     * "abc") becomes 1.0f; "12.5" gives 12.5f.
     */
    private fun sendRevenueEvent(eventName: String?, token: String?, builder: AnalyticsBuilder) {
        if (!isEventAllowed(eventName, activePaidEvents)) {
            return
        }

        val paymentMethod = builder.j() ?: "1"
        val revenue = builder.J()?.toFloatOrNull() ?: 1.0f

        sdkWrapper.trackValueEvent(token, paymentMethod, revenue)
    }

    private fun sendSellerEvent(eventName: String?, token: String?, builder: AnalyticsBuilder) {
        if (!isEventAllowed(eventName, activeSellerEvents)) {
            return
        }

        val sellerData = builder.s(10)
        // Seller events always carry a fixed value of 1.
        val SELLER_EVENT_VALUE = 1f
        sdkWrapper.trackValueEvent(token, sellerData, SELLER_EVENT_VALUE)
    }

    private fun sendPostAdBeginEvent(eventName: String?, token: String?, builder: AnalyticsBuilder) {
        // This compares the name directly rather than using a set, so it also fires while the sets
        // are still null.
        if (eventName != "PostAdBegin") {
            return
        }

        val paymentMethod = builder.j() ?: "1"
        sdkWrapper.trackSimpleEvent(token, paymentMethod)
    }

    /**
     * The list is cut to the first three entries; for example, five entries become indexes 0 to 2.
     * Only page names reach these branches, because none of them is a key in eventTokens.
     */
    private fun sendListEvent(eventName: String?, token: String?, builder: AnalyticsBuilder) {
        val totalSellersLimit = 3
        val list = builder.r()
        val successfulSellers: List<String> = if (list.size > totalSellersLimit) list.subList(0, totalSellersLimit) else list

        when (eventName) {
            "ResultsBrowseList",
            "ResultsSearchList",
            "SavedSearchResultsList" ->
                sdkWrapper.trackListEvent(token, successfulSellers)
            "VIP" -> {
                val paymentMethod = builder.j() ?: "1"
                sdkWrapper.trackSimpleEvent(token, paymentMethod)
            }
        }
    }

    private fun isEventAllowed(eventName: String?, events: Set<String>?): Boolean {
        // A null set counts as not allowed.
        return events?.contains(eventName) ?: false
    }

    /**
     * The source becomes the package string plus "_sellers" for seller events. With no context it
     * is "" or just "_sellers". It is set before every variant is sent.
     */
    private fun setEventSource(eventName: String?) {
        val pkgName: String = this.context?.resources?.getString(R.string.app_package) ?: ""
        val sb = StringBuilder().append(pkgName)

        if (this.activeSellerEvents?.contains(eventName) == true) {
            sb.append("_sellers")
        }

        sdkWrapper.setSource(sb.toString())
    }

    companion object {
        private val logTag = AdjustWrapper::class.java.simpleName

        private val instance by lazy { AdjustWrapper() }

        /**
         * These overlap with the other sets: "FeatureAdBegin" is also in contactEvents, and the
         * three PostAd*Success names are also in paidEvents.
         */
        private val sellerEvents = setOf(
            "FeatureAdBegin",
            "PostAdFreeSuccess",
            "PostAdPaidSuccess",
            "PostAdGoodsSuccess",
            "PostAdBegin"
        )

        private val contactEvents = setOf(
            "FeatureAdBegin",
            "R2SChatBegin",
            "R2SEmailSuccess",
            "R2SPhoneBegin",
            "R2SSMSBegin"
        )

        private val paidEvents = setOf(
            "PostAdFreeSuccess",
            "PostAdPaidSuccess",
            "PostAdGoodsSuccess"
        )

        // Adjust event tokens keyed by event name
        private val eventTokens = mapOf(
            "PostAdFreeSuccess" to "h6yvk9",
            "R2SEmailSuccess" to "6n2l53",
            "R2SPhoneBegin" to "jxxhvx",
            "R2SSMSBegin" to "twoqjz",
            "PlayServicesCheck" to "dysil5",
            "FeatureAdSuccess" to "9bji49",
            "PostAdPaidSuccess" to "eq8v4y",
            "R2SChatBegin" to "71qdz4",
            "R2SExternalBegin" to "dv3wde",
            "UserRegistrationSuccess" to "z2uzb2",
            "PostAdBegin" to "1cs1ug",
            "FeatureAdBegin" to "o3yc9n",
            "LoginSuccess" to "gpjyzr",
            "ZalteRoAttempt" to "r777qv",
            "WatchlistAdd" to "9qwx05",
            "WatchlistRemove" to "bzejh2"
        )

        // Adjust event tokens keyed by page name
        private val pageTokens = mapOf(
            "VIP" to "ktsa45",
            "ResultsBrowseList" to "mivixw",
            "ResultsSearchList" to "fpjrja",
            "SavedSearchResultsList" to "fpjrja"
        )

        /**
         * Every caller gets the same lazily built instance with default collaborators.
         */
        fun getInstance(): AdjustWrapper = instance
    }
}
