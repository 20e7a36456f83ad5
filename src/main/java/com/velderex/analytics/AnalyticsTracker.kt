package com.velderex.analytics

import abtest.AbTestState
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import category.repository.CategoryRepository
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import app.connectivity.ConnectivityMonitor
import app.deeplink2.DeepLinkDataHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.prefs.AbTestPrefs
import app.prefs.AppInfoPrefs
import app.prefs.UserPrefs

/**
 * Singleton holder of analytics context; addLocationParams carries the last category and location
 * across events, and recordPageView keeps page-view history.
 */
class AnalyticsTracker : KoinComponent {
    // region vars & Properties

    // Lazy delegates for repositories
    private val locationRepository: LocationRepository by inject()
    private val categoryRepository: CategoryRepository by inject()
    private val loginPreferences: UserPrefs by inject()
    private val cookieRepository: AppInfoPrefs by inject()

    // Properties that getter to repositories
    val categoryVersion: String get() = categoryRepository.getSelectedId().orEmpty()

    val locationVersion: String
        get() = locationRepository.getSelectedLocationId()

    // Immutable properties
    private val deviceModel = Build.MODEL ?: ""

    // In-class properties
    private val recentPageViews = mutableListOf<String>()

    /**
     * Stays "-1" until an event supplies a non-empty category_id; later events reuse the last one.
     */
    private var categoryId: String = "-1"

    private var locationId: String = "-1"

    // Properties of this class store deeplink data of platform (env)
    private val environment = DeepLinkDataHolder.instance

    // This listener property store listeners
    private val listeners: MutableSet<AnalyticsListener> = mutableSetOf()

    companion object {
        private val TAG = AnalyticsTracker::class.java.simpleName

        // Kotlin lazy is synchronized by default, so all threads share one tracker.
        @JvmStatic
        val instance: AnalyticsTracker by lazy { AnalyticsTracker() }
    }

    // endregion

    // region Add functions

    // Function which check if there new categoryId in params
    // If not contain take last categoryId
    // If contain change categoryId and add this param which locationId, categoryId
    fun addLocationParams(data: AnalyticsBuilder) {
        // An empty or absent param keeps the stored id; a non-empty one replaces it for this and
        // later events.
        data.getParam("category_id")?.run {
            if (count() <= 0) return@run null
            return@run this
        }?.let {
            categoryId = it
        }
        data.getParam("location_id")?.run {
            if (count() <= 0) return@run null
            return@run this
        }?.let {
            locationId = it
        }

        // region data's param
        data.setParam("location_id", locationId)
        // Name is looked up from the stored id, which may be the "-1" default.
        data.setParam("location_name", locationRepository.getLocationName(locationId))
        data.setParam("category_id", categoryId)
        // endregion
    }

    // Function which add new page name to recent page visited
    fun recordPageView(recentPageViewName: String?) {
        // A null name is ignored and leaves the history unchanged.
        recentPageViewName?.let {
            recentPageViews.add(it)
        }

        // Once more than 100 names are kept, drop the oldest 50
        recentPageViews.takeIf { it.size > 100 }?.subList(0, 50)?.clear()
    }

    // Function which store listener in this.listeners set
    fun addListener(listener: AnalyticsListener?) {
        // Set semantics: adding the same listener twice still notifies it once, in insertion
        // order.
        listener?.let {
            listeners.add(it)
        }
    }

    // Function which add session level test group as experiments in AnalyticsBuilder
    fun addSessionTestGroup(analyticsData: AnalyticsBuilder, abTestPreferences: AbTestPrefs) {
        // An empty tag adds nothing; a non-empty one is both the param and a test.
        AbTestState.tag.run {
            if (count() <= 0) return@run null
            return@run this
        }?.let {
            analyticsData.setParam("session_level_test_group", it)
            analyticsData.addTest(it)
        }
    }

    // Function which add session level test group param in AnalyticsBuilder (fallback)
    fun addSessionTestGroupFallback(
        analyticsData: AnalyticsBuilder,
        abTestPreferences: AbTestPrefs
    ) {
        AbTestState.label.run {
            if (count() <= 0) return@run null
            return@run this
        }?.let {
            analyticsData.setParam("session_level_test_group", it)
        }
    }

    // Function which add device info in AnalyticsBuilder
    fun addDeviceInfo(analyticsData: AnalyticsBuilder) {
        analyticsData.setParam("user_permanent_cookie", cookieRepository.hashedInstallationId)
        ConnectivityMonitor.run {
            analyticsData.setParam("device_os", versionName)
            analyticsData.setParam("device_type", deviceModel)
            analyticsData.setParam(
                "device_connection_type",
                when {
                    isWifiAvailable -> "Wifi"
                    isCellularAvailable -> "Network"
                    else -> "None"
                }
            )
        }
    }

    // Function which add lib test group in AnalyticsBuilder
    fun addLibTestGroup(analyticsData: AnalyticsBuilder, abTestPreferences: AbTestPrefs) {
        abTestPreferences.libertyVariation?.run {
            if (count() <= 0) return@run null
            return@run this
        }?.let {
            // The variation gets a "Lib_" prefix in both the param and the experiment.
            analyticsData.setParam("session_level_test_group", "Lib_$it")
            analyticsData.addExperiment("Lib_$it")
        }
    }

    // Function which add login info data
    fun addLoginInfo(analyticsData: AnalyticsBuilder, loginPreferences: UserPrefs) {
        // Hashed id and email are sent only when logged in; "logged_in" is always set.
        loginPreferences.isLoggedIn.let {
            analyticsData.setParam("logged_in", if (it) "Yes" else "No")

            if (it) {
                analyticsData.setParam("hashed_user_id", loginPreferences.loggedInHashedUserId)
                analyticsData.setParam("hashed_user_email", loginPreferences.loggedInHashedEmail)
            }
        }
    }

    // endregion

    // region Functions which just do something quick
    fun getCategory(id: String): Category = categoryRepository.getItemById(id)

    fun getLocation(id: String): Location = locationRepository.getItemById(id)

    fun getLocationName(id: String): String = locationRepository.getLocationName(id).orEmpty()
    // endregion

    // Function to get recent page visited name (default when do a function call with no arguments is get last page visited)
    @JvmOverloads
    fun getPageViewBack(pagesBack: Int = 0): String = if (recentPageViews.isNotEmpty()) {
        // pagesBack 0 is the newest entry; too far back clamps to the oldest. With 5 entries,
        // pagesBack 2 gives index 2 and 10 gives index 0. pagesBack must not be negative.
        val p = recentPageViews.size - 1 - pagesBack
        recentPageViews[if (p < 0) 0 else p]
    } else ""

    // Function that update deeplink data with fun updateDeepLink in this.environment
    fun handleDeeplink(context: Context, deeplinkPath: String, url: Uri?, referrer: Uri?) {
        Log.d(TAG, "Loaded deep link data, uri: $url referrer: $referrer")
        environment.updateDeepLink(
            context, deeplinkPath,
            url, referrer
        )
    }

    // Function which run onBeforeTrack fun in all saved listener in this.listeners
    fun notifyBeforeTrack(data: AnalyticsBuilder?) {
        // Listeners must not add listeners from these callbacks; changing the set while iterating
        // throws ConcurrentModificationException.
        listeners.forEach { it.onBeforeTrack(data) }
    }

    // Function which run onAfterTrack fun in all saved listener in this.listeners
    fun notifyAfterTrack(data: AnalyticsBuilder?) {
        listeners.forEach { it.onAfterTrack(data) }
    }
}
