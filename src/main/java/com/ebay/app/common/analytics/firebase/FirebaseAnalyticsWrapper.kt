package com.ebay.app.common.analytics.firebase

import android.os.Bundle
import com.ebay.app.common.utils.DefaultAppInstance
import com.google.firebase.analytics.FirebaseAnalytics
import tracking.AnalyticsManager
import tracking.TrackingEvent

/**
 *
 * This class tracks events to Firebase Analytics:
 *
 * It listens to TrackingEvents and then using a map decides which event to be tracked to Firebase
 * and which parameters.
 */
class FirebaseAnalyticsWrapper(private val fbAnalytics: FirebaseAnalytics, private val setProperties: MutableSet<String> = mutableSetOf()): AnalyticsManager.EventListener {

    companion object {
        /**
         * Built on first register, and collection is enabled in init.
         */
        private val instance = lazy {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(DefaultAppInstance.getInstance())
            FirebaseAnalyticsWrapper(firebaseAnalytics)
        }

        private val wrapper: FirebaseAnalyticsWrapper
            get() = instance.value

        fun register() {
            AnalyticsManager.getInstance().addListener(wrapper)
        }
    }

    init {
        fbAnalytics.setAnalyticsCollectionEnabled(true)
    }

    /**
     * Map to convert event actions from tracking manager to firebase event name:
     * TrackingEvent.action -> firebase event
     */
    private val eventMap = hashMapOf<String, (TrackingEvent) -> FirebaseEvent?>(
            Pair("LoginSuccess", { createNamedEvent("login") }),
            Pair("PostAdFreeSuccess", { it.postAdEvent() }),
            Pair("PostAdPaidSuccess", { it.postAdEvent() }),
            Pair("R2SPhoneBegin", { it.replyEvent() }),
            Pair("R2SSMSBegin", { it.replyEvent() }),
            Pair("R2SEmailSuccess", { it.replyEvent() }),
            Pair("R2SChatSuccess", { it.replyEvent() })
    )

    /**
     * Map to convert page view from tracking manager to firebase event name:
     * TrackingEvent.pageType -> firebase event
     */
    private val pageViewMap = hashMapOf<String, (TrackingEvent) -> FirebaseEvent?>(
            Pair("ResultsBrowseList", { it.browseAdsEvent() }),
            Pair("ResultsSearchList", { it.searchAdsEvent() })
    )

    /**
     * Page views update the A/B test groups property and are tracked when their page type is mapped.
     */
    override fun onPageView(event: TrackingEvent?) {
        // Runs before the mapping check, so every page view can set the property, whether or not
        // its page type is mapped.
        trackAbTestGroups(event)
       // A null event has no page type, so the lookup misses and the cast is never reached.
       val firebaseEvent = pageViewMap[event?.pageType]?.invoke(event as TrackingEvent)
        firebaseEvent?.let {
            fbAnalytics.logEvent(it.name, it.bundle)
        }
    }

    /**
     * In case we enabled event to be tracked to firebase,
     * we will create the new event with all attributes and track it.
     */
    override fun onEvent(event: TrackingEvent?) {
        // Only actions listed in eventMap are logged, and all others are dropped.
        val firebaseEvent = eventMap[event?.action]?.invoke(event as TrackingEvent)
        firebaseEvent?.let {
            fbAnalytics.logEvent(it.name, it.bundle)
        }
    }

    override fun onOtherEvent(event: TrackingEvent?) {
        //ignore
    }

    private fun trackAbTestGroups(event: TrackingEvent?) {
        val abTestGroups = event?.abTestGroups
        val locale = event?.locale
        val numericMatcher = Regex("[0-9]*")
        // Reduces a group token to its first numeric part followed by its last part
        val pickGroupToken: (String, Regex) -> String = { value, regex ->
            value.takeIf { it.contains("_") || it.contains("-") }?.let {
                val split = it.split("_", "-")
                // The pattern also matches an empty segment, so "_a_b" picks "" here and reduces
                // to "b".
                val firstGroup = split.firstOrNull { regex.matches(it) }?.trim() ?: ""
                val lastGroup = split.lastOrNull()?.trim() ?: ""
                firstGroup + lastGroup
            } ?: value
        }

        val dalroMex = abTestGroups?.let {
            // Example: "exp_12_on;b_3_off" splits into two tokens, which reduce to "12on" and
            // "3off", giving "12on3off". A single token is returned unchanged by reduce.
            it.split(";", ",").reduce { acum, next -> pickGroupToken(acum, numericMatcher) + pickGroupToken(next, numericMatcher) }
        }?.toLowerCase() ?: ""
        // Separators are stripped so the locale joins as one token, e.g. "en_US" becomes "enus".
        val safeLocale = locale?.toLowerCase()?.replace("_", "")?.replace("-", "")?.replace(";", "")?.replace(",", "") ?: ""

        val propertyValue = dalroMex + safeLocale
        val propertyKey = "ABTestGroups"

        // Set at most once per wrapper instance, so later page views with other groups keep the
        // first value. An empty value is neither sent nor recorded.
        val safePropertyId =  propertyValue.takeIf {
           it.isNotEmpty() && isPropertyNotSet(propertyKey)
        }

        safePropertyId?.let {
           fbAnalytics.setUserProperty(propertyKey, it)
            addTrackedProperty(propertyKey)
        }
    }

    private fun isPropertyNotSet(propertyKey: String): Boolean {
        return !setProperties.contains(propertyKey)
    }

    private fun addTrackedProperty(propertyKey: String): Boolean {
        return setProperties.add(propertyKey)
    }

    private fun createNamedEvent(name: String): FirebaseEvent {
        return FirebaseEvent(name)
    }

    private fun TrackingEvent.replyEvent(): FirebaseEvent {
        val action = this.action
        // Example: "R2SPhoneBegin" gives channel "Phone", and "R2SEmailSuccess" gives "Email".
        val channel = action.replace("Success", "").replace("Begin", "").replace("R2S", "")
        val params = Bundle().apply {
            putString("reply_channel", channel)
        }
        return FirebaseEvent("Reply", params)
    }

    private fun TrackingEvent.postAdEvent(): FirebaseEvent {
        val params = Bundle().apply {
            // Sent as the string "true" or "false".
            putString("was_paid", action.toLowerCase().contains("paid").toString())
        }
        return FirebaseEvent("PostAd", params)
    }


    private fun TrackingEvent.searchAdsEvent(): FirebaseEvent {
        // A dimension holding a non-String value makes this cast throw.
        val keywords = this.dimensions[40] as String?
        val category = this.dimensions[10] as String?
        val params = Bundle().apply {
            putString("keyword", keywords)
            putString("category", category)
        }
        return FirebaseEvent("SearchAds", params)
    }


    private fun TrackingEvent.browseAdsEvent(): FirebaseEvent {
        val category = this.dimensions[10] as String?
        val params = Bundle().apply {
            putString("category", category)
        }
        return FirebaseEvent("BrowseAds", params)
    }
}
