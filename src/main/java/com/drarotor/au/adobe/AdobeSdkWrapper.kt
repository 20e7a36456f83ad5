/*
 * Forwards app analytics to the Adobe Mobile SDK as Audience signals, on the condition that a
 * remote config flag enables it. AdobeSdkWrapper listens to the shared analytics helper and turns
 * screen views, events and screen extras into flat string maps with keys prefixed "and_", then
 * sends them through AdobeSDK, a thin wrapper over the SDK's static calls. initialize must run
 * first: it stores the SDK, registers the listener, suspends until SDK start-up reports back, and
 * then syncs user identifiers. The initialized flag gates every send. trackedScreens stops repeat
 * sends of a screen and page type until the activity resumes again.
 */
package com.drarotor.au.adobe

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Audience
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.VisitorID
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsHelper
import com.velderex.analytics.AnalyticsListener
import com.velderex.remoteconfig.FirebaseConfig
import com.velderex.remoteconfig.FirebaseRemoteConfigManager
import java.security.MessageDigest
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Receives analytics callbacks and the activity lifecycle, and keeps the per-process state that
 * decides whether anything reaches the SDK.
 */
class AdobeSdkWrapper
    constructor(
        private val adobeConfig: AdobeConfig = AdobeConfig(),
        private val firebaseConfig: FirebaseConfig = FirebaseRemoteConfigManager.getInstance().remoteConfig(),
        private val analyticsHelper: AnalyticsHelper = AnalyticsHelper.getInstance(),
    ) : AnalyticsListener {
        // Holds pairs of screen name and page type already sent by trackScreen. Entries are
        // removed only by clearTrackedScreen.
        private val trackedScreens: MutableList<Pair<String, String>> = mutableListOf()

        companion object {
            // A lazily created shared instance that uses all default constructor arguments.
            val instance: AdobeSdkWrapper by lazy { AdobeSdkWrapper() }
            private val authenticatedState = VisitorID.AuthenticationState.AUTHENTICATED
            private val unknownState = VisitorID.AuthenticationState.UNKNOWN
        }

        private val logTag = this::class.java.name

        // Set on each activity resume. onScreenView uses it to clear that screen's tracked entries
        // when a view is not sent.
        private var lastScreenName: String? = null
        // Becomes true only after the SDK start-up callback succeeds. Every send and identity sync
        // checks it, and true also implies that adobeSdk has been assigned.
        private var initialized = false
        private var enabled = false
        private var prodEnv = true

        // Assigned in initialize before any code that reads it can run, because the lifecycle
        // callbacks are registered only after that.
        private lateinit var adobeSdk: AdobeSDK

        // Registered only after a successful start-up. Only the pause and resume callbacks do
        // anything.
        private val lifecycleCallbacks =
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPaused(activity: Activity) = adobeSdk.pauseLifecycle()

                // Clearing the tracked entries on resume lets trackScreen send again when the user
                // comes back to this activity.
                override fun onActivityResumed(activity: Activity) {
                    recordActivityScreen(activity)
                    adobeSdk.startLifecycle(activity)
                }

                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?,
                ) {
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle,
                ) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            }

        @Suppress("SameReturnValue")
        fun recordActivityScreen(activity: Activity) {
            // Stores the simple class name, e.g. "MainActivity", which callers are expected to
            // match in trackScreen's screenName.
            lastScreenName = activity::class.java.simpleName
            clearTrackedScreen(lastScreenName!!)
        }

        private fun trackPageView(
            pageName: String,
            pageCategory: String,
        ) {
            if (!initialized) return

            val data =
                mapOf(
                    "and_pt" to pageName,
                    "and_eventype" to pageCategory,
                )
            adobeSdk.sendAudienceData(data) {
                Log.d(logTag, "sent: $data")
            }
        }

        fun clearTrackedScreen(
            screenName: String,
        ) {
            // Removes every pair for the name, whatever its page type.
            val toRemove = trackedScreens.filter { it.first == screenName }
            trackedScreens.removeAll(toRemove)
        }

        fun trackScreen(
            extras: Bundle,
            dimensions: SparseArray<String>,
            screenName: String,
        ) {
            // The "pt" extra must be non-null and listed in adobeConfig.pageTypes() for anything
            // to be sent.
            val pageTypeValue = extras.getString("pt")

            // Example: once ("Home", "list") is sent, a later call with the same pair is skipped
            // until clearTrackedScreen("Home") runs; a call with ("Home", "detail") still goes
            // through.
            val alreadyTracked =
                trackedScreens.any {
                    it.first == screenName && it.second == pageTypeValue
                }

            if (initialized && !alreadyTracked &&
                pageTypeValue != null &&
                pageTypeValue in adobeConfig.pageTypes()
            ) {
                trackedScreens.add(screenName to pageTypeValue)

                val params = buildExtrasParams(extras)
                // Category and then location values are merged over the extras map, so a key that
                // appears in both overwrites the extras value.
                buildCategoryParams(dimensions)?.takeIf { it.isNotEmpty() }?.let(params::putAll)
                buildLocationParams(dimensions)?.takeIf { it.isNotEmpty() }?.let(params::putAll)
                adobeSdk.sendAudienceData(params) {
                    Log.d(logTag, "sent: $params")
                }
            }
        }

        // @JvmOverloads lets Java callers leave out the sdk argument.
        @JvmOverloads
        suspend fun initialize(
            app: Application,
            isProdEnv: Boolean,
            identifier: String,
            email: String,
            isLoggedIn: Boolean,
            sdk: AdobeSDK = AdobeSDK(),
        ) {
            // When the flag is false, startAdobeSdk returns early and initialized stays false. The
            // listener is still added, but every callback then stops at the initialized check.
            enabled = firebaseConfig.getBoolean(app, "bAdobeSDKEnabled", false)
            adobeSdk = sdk
            prodEnv = isProdEnv
            // Must run before startAdobeSdk, because setAdvertisingIdentifier reads the stored
            // context.
            sdk.setAppContext(app)
            analyticsHelper.addListener(this)
            startAdobeSdk(app)
            identifyUser(identifier, email, isLoggedIn)
        }

        private suspend fun startAdobeSdk(app: Application) {
            // A second initialize after success does not restart the SDK, but it does re-add the
            // listener and sync identifiers again.
            if (!enabled || initialized) {
                if (initialized) {
                    Log.d(logTag, "Adobe SDK has been initialized")
                } else {
                    Log.d(logTag, "Adobe SDK disabled")
                }
                return
            }

            adobeSdk.initializeCore(app)
            adobeSdk.setLoggingMode(LoggingMode.ERROR)
            registerExtensions()

            // Suspends until SdkResultCallback completes the deferred. The fail path completes it
            // with an AdobeError, which is why the result type is checked.
            val initDeferred = adobeSdk.createInitDeferred()
            val result = initDeferred.await()

            if (result is AdobeError) {
                Log.d(logTag, "Adobe SDK initialization failed")
                return
            }

            // Set before the steps below, so sends are allowed even while the advertising ID
            // lookup is still suspended on IO.
            initialized = true
            adobeSdk.optInPrivacy()

            configureLaunchEnvironment(app)
            adobeSdk.setAdvertisingIdentifier()
            // Registered last, so the pause and resume handlers run only against a started SDK.
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            Log.d(logTag, "Adobe SDK initialized")
        }

        // Chooses the production or development environment string resource from prodEnv and
        // passes it to the SDK.
        private fun configureLaunchEnvironment(context: Context) {
            val envId =
                if (prodEnv) {
                    context.getString(R.string.adobe_launch_env_id_prod)
                } else {
                    context.getString(R.string.adobe_launch_env_id_dev)
                }
            adobeSdk.setAppId(envId)
        }

        // Maps dimension slot 10 and slots 2–5 to category keys, e.g. {2: "Cars"} becomes
        // {"and_categoryL1": "Cars"}. The return inside apply leaves the whole function, so the
        // result is null only when the array is empty. A non-empty array without these slots gives
        // an empty map, which callers drop.
        private fun buildCategoryParams(dimensions: SparseArray<String>): Map<String, String>? {
            val dimCount = dimensions.size()
            return mutableMapOf<String, String>().apply {
                dimensions[10]?.let { put("and_categoryID", it) }
                dimensions[2]?.let { put("and_categoryL1", it) }
                dimensions[3]?.let { put("and_categoryL2", it) }
                dimensions[4]?.let { put("and_categoryL3", it) }
                dimensions[5]?.let { put("and_categoryL4", it) }
                if (dimCount <= 0) return null
            }
        }

        // Lowercases the email with Locale.US, hashes its UTF-8 bytes with SHA-256 and renders
        // each byte as two hex digits, giving 64 characters. An empty email is still hashed.
        private fun getEmailHashedInSha256(email: String): String {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashedBytes = digest.digest(email.lowercase(Locale.US).toByteArray())
            return hashedBytes.joinToString("") { "%02x".format(it) }
        }

        // Same pattern as buildCategoryParams, with slot 12 and slots 6–9 mapped to location keys.
        private fun buildLocationParams(dimensions: SparseArray<String>): Map<String, String>? {
            val dimCount = dimensions.size()
            return mutableMapOf<String, String>().apply {
                dimensions[12]?.let { put("and_locationID", it) }
                dimensions[6]?.let { put("and_locationL1", it) }
                dimensions[7]?.let { put("and_locationL2", it) }
                dimensions[8]?.let { put("and_locationL3", it) }
                dimensions[9]?.let { put("and_locationL4", it) }
                if (dimCount <= 0) return null
            }
        }

        // Sends a page view only for an Adobe-flagged event that has both a page name and a
        // category. Any other view clears the last resumed screen's entries, so trackScreen can
        // resend it.
        override fun onScreenView(analyticsData: AnalyticsBuilder?) {
            val screenName = analyticsData?.pageName()
            val platform = analyticsData?.eventCategory()

            if (analyticsData != null && analyticsData.isAdobeEvent() && screenName != null && platform != null) {
                trackPageView(screenName, platform)
            } else {
                lastScreenName?.let { clearTrackedScreen(it) }
            }
        }

        // Adobe-flagged events with an action and a category become plain events. Otherwise an
        // action listed in adobeConfig.eventTypes() is sent together with the custom dimensions. A
        // non-null action implies that analyticsData is non-null, which is why the !! below holds.
        override fun onEvent(analyticsData: AnalyticsBuilder?) {
            val eventype = analyticsData?.eventAction()
            val platform = analyticsData?.eventCategory()
            if (analyticsData != null && analyticsData.isAdobeEvent() && eventype != null && platform != null) {
                trackEvent(eventype, platform)
            } else {
                eventype?.also {
                    // Only event types listed in the Adobe config are tracked with dimensions.
                    val favPrefix =
                        if (it in adobeConfig.eventTypes()) {
                            it
                        } else {
                            null
                        }
                    favPrefix?.also { favPrefix ->
                        trackEventWithDimensions(favPrefix, analyticsData!!.customDimensions())
                    }
                }
                return
            }
        }

        private fun trackEvent(
            action: String,
            pageCategory: String,
        ) {
            if (!initialized) return

            val data =
                mapOf(
                    "and_event" to action,
                    "and_eventype" to pageCategory,
                )
            adobeSdk.sendAudienceData(data) {
                Log.d(logTag, "sent: $data")
            }
        }

        // All five registrations share one try, so an InvalidInitException from one skips the ones
        // after it. Start-up then still goes on to await the result.
        private fun registerExtensions() {
            try {
                adobeSdk.registerAudience()
                adobeSdk.registerUserProfile()
                adobeSdk.registerIdentity()
                adobeSdk.registerLifecycle()
                adobeSdk.registerSignal()
            } catch (e: InvalidInitException) {
                MobileCore.log(LoggingMode.ERROR, logTag, e.message)
                e.printStackTrace()
            }
        }

        @Suppress("USELESS_ELVIS")
        private fun buildExtrasParams(extras: Bundle): HashMap<String, String> {
            val params = HashMap<String, String>()
            extras.keySet()
                .filter { !it.isNullOrBlank() }
                .forEach { key ->
                    val name = "and_$key"
                    when (extras.get(key)) {
                        is Array<*> -> params[name] = extras.getStringArray(key)?.joinToString(",") ?: ""
                        is String -> params[name] = extras.getString(key) ?: ""
                        is ArrayList<*> -> params[name] = extras.getStringArrayList(key)?.joinToString(",") ?: ""
                    }
                }

            return params
        }

        fun identifyUser(
            identifier: String,
            email: String,
            isLoggedIn: Boolean,
        ) {
            // Does nothing before a successful start-up or for an empty identifier. Called at the
            // end of initialize and can be called again later.
            if (!initialized || identifier.length <= 0) return

            val map =
                mapOf(
                    "gumtree_id" to identifier,
                    "gumtree_id_ck" to identifier,
                    "he_pbd" to getEmailHashedInSha256(email),
                )
            adobeSdk.setIdentifiers(
                map,
                if (isLoggedIn) {
                    // A logged-in user is synced as authenticated, and everyone else as unknown.
                    authenticatedState
                } else {
                    unknownState
                },
            )
        }

        // Builds an event map from the event type, the keyword in dimension slot 40, and the
        // category and location slots, then sends it in one signal.
        fun trackEventWithDimensions(
            eventype: String,
            dimensions: SparseArray<String>,
        ) {
            if (!initialized) return

            val and_eventype = "and_eventype" to eventype

            val params =
                mutableMapOf<String, String>().apply {
                    put(and_eventype.first, and_eventype.second)
                    dimensions[40]?.let { put("and_kw", it) }
                }

            buildCategoryParams(dimensions)?.takeIf { it.isNotEmpty() }?.let(params::putAll)
            buildLocationParams(dimensions)?.takeIf { it.isNotEmpty() }?.let(params::putAll)
            adobeSdk.sendAudienceData(params) { Log.d(logTag, "sent: $params") }
        }

        // Wraps the SDK's static entry points in an instance, so initialize can accept a
        // replacement through its sdk parameter.
        class AdobeSDK {
            private val tag = AdobeSDK::class.java.simpleName

            fun startLifecycle(activity: Activity) =
                with(activity.application) {
                    // Sets the application again on each activity resume before the lifecycle
                    // call.
                    initializeCore(this)
                    MobileCore.l(null)
                }

            fun setAppId(appId: String) = MobileCore.e(appId)

            fun pauseLifecycle() = MobileCore.k()

            fun registerAudience() = Audience.d()

            fun registerIdentity() = Identity.d()

            fun registerLifecycle() = Lifecycle.d()

            fun registerSignal() = Signal.d()

            fun registerUserProfile() = UserProfile.d()

            /**
             * Runs on Dispatchers.IO because the advertising ID lookup blocks. Nothing is passed
             * on when limit-ad-tracking is on or the ID is null. Failures are logged, not thrown.
             */
            suspend fun setAdvertisingIdentifier(): Unit =
                withContext(Dispatchers.IO) {
                    try {
                        AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                            ?.takeIf { !it.isLimitAdTrackingEnabled }
                            ?.id
                            ?.also { MobileCore.o(it) }
                    } catch (e: Exception) {
                        MobileCore.log(LoggingMode.ERROR, tag, e.message)
                    }
                }

            /**
             * Set by setAppContext. Reading it earlier throws
             * UninitializedPropertyAccessException, which the catch in setAdvertisingIdentifier
             * would log.
             */
            private lateinit var appContext: Context

            fun initializeCore(app: Application) = MobileCore.setApplication(app)

            fun setAppContext(context: Context) {
                // Keeps the application context, so that no activity is held.
                appContext = context.applicationContext
            }

            fun setLoggingMode(mode: LoggingMode) = MobileCore.setLogLevel(mode)

            fun optInPrivacy() {
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)
            }

            fun sendAudienceData(
                data: Map<String, String>,
                callback: AdobeCallback<Map<String, String>>,
            ) = Audience.signalWithData(data, callback)

            /**
             * The deferred is handed to SdkResultCallback, which completes it exactly once, on
             * either success or failure.
             */
            fun createInitDeferred(): Deferred<Any?> =
                CompletableDeferred<Any?>().apply {
                    MobileCore.s(
                        SdkResultCallback(deferred = this, sdk = this@AdobeSDK),
                    )
                }

            fun setIdentifiers(
                identifiers: Map<String, String>,
                authenticationState: VisitorID.AuthenticationState,
            ) = Identity.syncIdentifiers(identifiers, authenticationState)

            /**
             * Adapts the SDK's success and error callbacks into completing the deferred that
             * startAdobeSdk awaits.
             */
            class SdkResultCallback(
                private val deferred: CompletableDeferred<Any?>,
                private val sdk: AdobeSDK,
            ) : AdobeCallbackWithError<Any?> {
                override fun fail(adobeError: AdobeError?) {
                    (adobeError ?: AdobeError.UNEXPECTED_ERROR).apply {
                        deferred.complete(this)
                        MobileCore.log(LoggingMode.ERROR, sdk.tag, "$errorName:$errorCode")
                    }
                }

                // Completes with the SDK's success value, which may be null. Only an AdobeError
                // counts as failure.
                override fun call(o: Any?) {
                    deferred.complete(o)
                }
            }
        }
    }
