/*
 * Forwards tracked analytics events to the Adobe Edge network and registers the signed-in user's
 * identities with it. initializeIfEnabled reads a remote flag and, unless it is "true", calls
 * initialize. initialize subscribes this object to the tracker, registers the SDK extensions and
 * hooks activity pause and resume into SDK lifecycle calls. Each tracker callback becomes one Edge
 * event whose map holds base fields, filtered params and the stored hashed email. setUser stores
 * that hashed email, so events sent before it carry no such field.
 */
package analytics.adobe

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.edge.identity.AuthenticatedState
import com.adobe.marketing.mobile.edge.identity.Identity
import com.adobe.marketing.mobile.edge.identity.IdentityItem
import com.adobe.marketing.mobile.edge.identity.IdentityMap
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.drarotor.au.adobe.R
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsListener
import com.velderex.analytics.AnalyticsTracker
import koin.KoinBridge
import logging.Logger
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import java.security.MessageDigest

class AdobeAnalytics(
    private val firebaseConfig: RemoteConfigOverrides = RemoteConfigFetcher.getInstance().overrides,
    private val analyticsHelper: AnalyticsTracker = AnalyticsTracker.instance,
    private val isDebug: Boolean = false
) : AnalyticsListener {

    private val lifecycleCallbacks = LifecycleCallbacks()
    /**
     * Raw flag value stored by initializeIfEnabled; null means the flag has not been read yet, and
     * in that case setUserIfEnabled does nothing.
     */
    private var killswitchEnabled: String? = null
    private var navigation: SignedInState? = null
    /**
     * Lowercase hex SHA-256 of the email, written by setUser and added to every later event by
     * buildEventData.
     */
    private var hashedEmail: String? = null

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance build a
         * single instance.
         */
        private val lazyInstance: Lazy<AdobeAnalytics> = lazy { AdobeAnalytics() }
        fun getInstance(): AdobeAnalytics = lazyInstance.value
    }

    /**
     * Resolve the navigation helper from DI lazily; failure is non-fatal.
     */
    private fun initNavigation() {
        if (navigation == null) {
            runCatching { KoinBridge.get<SignedInState>(SignedInState::class.java) }
                .onSuccess { navigation = it }
                .onFailure { Logger.log("AdobeAnalytics", "AdobeSdkNavigation not available; continuing without it: ${it.message}") }
        }
    }

    /**
     * Removing any caller-supplied "hashed_user_email" means only the value held in hashedEmail
     * can fill that field.
     */
    private fun filterAnalyticsData(analyticsData: AnalyticsBuilder): Map<String, String> {
        return analyticsData.getParams()
            .filterKeys { key -> key.isNotBlank() && key != "hashed_user_email" }
    }

    private fun buildEventData(analyticsData: AnalyticsBuilder, eventType: String): Map<String, Any> {
        val baseData = mapOf(
            "device_os_name" to "android",
            "page_type" to analyticsData.getPageNameValue(),
            "event_type" to eventType,
            "category" to analyticsData.getPageName()
        )

        val filteredParams = filterAnalyticsData(analyticsData)
        val userData = mutableMapOf<String, Any>().apply {
            hashedEmail?.let { this["hashed_user_email"] = it }
        }

        // With Map plus, later maps win on duplicate keys: a param named "category" replaces the
        // page name, and userData is applied last.
        return baseData + filteredParams + userData
    }

    private fun sendEvent(analyticsData: AnalyticsBuilder?, eventType: String) {
        analyticsData?.let {
            val eventData = buildEventData(it, eventType)
            val event = ExperienceEvent.Builder()
                .setXdmSchema(eventData)
                .setData(eventData)
                .build()

            // No completion callback is passed, so the Edge response is not examined here.
            Edge.sendEvent(event, null)
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun String.sha256Hex(): String =
        MessageDigest.getInstance("SHA-256")
            .digest(toByteArray())
            .toHexString()

    /**
     * Fires before tracking and is always sent with the fixed event type "pageView".
     */
    override fun onBeforeTrack(analyticsData: AnalyticsBuilder?) {
        sendEvent(analyticsData, "pageView")
    }

    override fun onAfterTrack(analyticsData: AnalyticsBuilder?) {
        // When no event name is available, the fallback type "unknownEventType" is used; a null
        // builder sends nothing.
        val eventType = analyticsData?.getEventName() ?: "unknownEventType"
        sendEvent(analyticsData, eventType)
    }

    /**
     * Initialize AdobeSdk
     * @param app - Application to initialize SDK
     */
    fun initialize(app: Application) {
        analyticsHelper.addListener(this)
        val extensions = listOf(
            com.adobe.marketing.mobile.Audience.EXTENSION,
            Identity.EXTENSION,
            com.adobe.marketing.mobile.Identity.EXTENSION,
            Edge.EXTENSION,
            Lifecycle.EXTENSION,
            Signal.EXTENSION,
            UserProfile.EXTENSION
        )

        MobileCore.setApplication(app)
        initNavigation()

        // DEBUG logging needs both the debug flag and a resolved navigation helper that reports
        // enabled; if the DI lookup failed, logging stays at ERROR.
        if (isDebug && navigation?.isEnabled() == true) {
            MobileCore.setLogLevel(LoggingMode.DEBUG)
        } else {
            MobileCore.setLogLevel(LoggingMode.ERROR)
        }

        // The app ID is chosen by build mode and is applied only after the extensions finish
        // registering, inside this callback.
        MobileCore.registerExtensions(extensions) {
            MobileCore.configureWithAppID(app.getString(if (isDebug) R.string.adobe_launch_env_id_dev else R.string.adobe_launch_env_id_prod))
        }
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
    /**
     * Initialize AdobeSdk unless the killswitch is enabled
     * @param app - Application to initialize SDK
     */
    fun initializeIfEnabled(app: Application) {
        // The flag value is saved before the comparison, so setUserIfEnabled can later see it; any
        // value other than exactly "true" allows initialisation.
        if (firebaseConfig.getStringValue(app, "bAdobeSdkKillSwitch").also { killswitchEnabled = it } != "true") {
            initialize(app)
        }
    }

    /**
     * Set User data to AdobeSdk
     * @param email - User's Email
     * @param loggedInUserId - User's Id
     * @param gaid - User's gaid
     */
    fun setUser(email: String, loggedInUserId: String, gaid: String?) {
        val identityMap = IdentityMap()
        // Assigning this field first ensures the hashed email reaches both the identity map and
        // every event sent afterwards.
        hashedEmail = email.sha256Hex()
        hashedEmail?.let { identityMap.addItem(IdentityItem(it, AuthenticatedState.AUTHENTICATED, true), "Email_LC_SHA256") }
        identityMap.addItem(IdentityItem(loggedInUserId, AuthenticatedState.AUTHENTICATED, true), "GumtreeAcctRndID")
        // A null gaid is passed through to the SDK unchanged.
        MobileCore.setAdvertisingIdentifier(gaid)
        Identity.updateIdentities(identityMap)
    }

    /**
     * Set User data to AdobeSdk, if the killswitch has been read and is not enabled
     * @param email - User's Email
     * @param loggedInUserId - User's Id
     * @param gaid - User's gaid
     */
    fun setUserIfEnabled(email: String, loggedInUserId: String, gaid: String?) {
        // This requires that initializeIfEnabled has already run and did not find the flag set to
        // "true".
        if (killswitchEnabled != null && killswitchEnabled != "true") {
            setUser(email, loggedInUserId, gaid)
        }
    }

    private class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            MobileCore.lifecyclePause()
        }

        override fun onActivityResumed(activity: Activity) {
            // The application is set again on each resume before the lifecycle start is signalled
            // with no extra context data.
            MobileCore.setApplication(activity.application)
            MobileCore.lifecycleStart(null)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }
}
