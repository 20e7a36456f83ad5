/*
 * Adds shared analytics context to AnalyticsBuilder instances. It remembers the last non-empty
 * category and location ids and keeps a bounded history of page-view names. On request, it appends
 * device, login and test-group parameters. One lazily created instance holds this state, so ids
 * set by one event carry into later events that pass through setLocationAndCategory. Repository
 * lookups are injected through Koin and forwarded unchanged, and registered listeners receive the
 * builder passed to notifyListenersBefore and notifyListenersAfter.
 */
package com.velderex.analytics

import preferences.AbTestPreferences
import preferences.CookieRepository
import preferences.LoginPreferences
import device.DeviceInfo
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import categories.CategoryRepository
import session.SessionTestGroup
import com.velderex.config.deeplink.DeepLinkDataHolder

class AnalyticsHelper : KoinComponent {
    companion object {
        @JvmStatic
        val instance: AnalyticsHelper by lazy { AnalyticsHelper() }
        private val TAG = AnalyticsHelper::class.java.simpleName
    }

    private val locationRepository: LocationRepository by inject()
    private val categoryRepository: CategoryRepository by inject()
    private val loginPreferences: LoginPreferences by inject()
    private val cookieStore: CookieRepository by inject()

    /**
     * Read once at construction and falls back to "" when the model is null.
     */
    private var deviceType: String = Build.MODEL ?: ""
    private val recentPageViews: MutableList<String> = mutableListOf()
    /**
     * Stays "-1" until a non-empty category_id arrives. Only setLocationAndCategory changes it, so
     * it always holds the last one seen.
     */
    private var categoryId = "-1"
    private var locationId = "-1"
    private var deepLinkDataHolder: DeepLinkDataHolder = DeepLinkDataHolder.instance

    private val listeners: MutableSet<AnalyticsListener> = mutableSetOf()

    /**
     * Null or empty params never clear a remembered id. Example: a first call with category_id "5"
     * and no location_id stores "5", keeps locationId "-1", and writes location_id "-1", the name
     * looked up for "-1", and category_id "5".
     */
    fun setLocationAndCategory(data: AnalyticsBuilder) {
        val configLocation = data.getParam("location_id")
        val configCategory = data.getParam("category_id")

        configCategory?.let {
            if (it.isNotEmpty()) {
                categoryId = it
            }
        }
        configLocation?.let {
            if (it.isNotEmpty()) {
                locationId = it
            }
        }
        // Written back even when read from the same builder, so every event carries the remembered
        // ids rather than only the ones it supplied.
        data.addParameter("location_id", locationId)
        data.addParameter("location_name", locationRepository.getLocationName(locationId))
        data.addParameter("category_id", categoryId)
    }

    fun addRecentPageView(recentPageViewName: String?) {
        recentPageViewName?.let {
            recentPageViews.add(it)
        }
        // Keep the history bounded by dropping the oldest entries
        if (recentPageViews.size > 100) {
            // Clearing the subList removes the entries from the backing list. Adding the 101st
            // name drops the oldest 50 and leaves 51, so the list never holds more than 101.
            recentPageViews.subList(0, 50).clear()
        }
    }

    fun addListener(listener: AnalyticsListener?) {
        listener?.let {
            listeners.add(it)
        }
    }

    fun addSessionTestGroup(analyticsData: AnalyticsBuilder, abTestPreferences: AbTestPreferences) {
        // Only a non-empty group is used. It is written both as a parameter and through
        // addTestGroup.
        SessionTestGroup.getTestGroup().takeIf { it.isNotEmpty() }?.let {
            analyticsData.addParameter("session_level_test_group", it)
            analyticsData.addTestGroup(it)
        }
    }

    fun addSessionTestGroupFallback(analyticsData: AnalyticsBuilder, abTestPreferences: AbTestPreferences) {
        SessionTestGroup.getFallbackTestGroup().takeIf { it.isNotEmpty() }?.let {
            // Uses the same parameter key as addSessionTestGroup, but it does not call
            // addTestGroup.
            analyticsData.addParameter("session_level_test_group", it)
        }
    }

    fun addDeviceData(analyticsData: AnalyticsBuilder) {
        analyticsData.addParameter("user_permanent_cookie", cookieStore.getPermanentCookie())
        analyticsData.addParameter("device_os", DeviceInfo.getDeviceOs())
        analyticsData.addParameter("device_type", deviceType)
        // Mobile is checked first, so "Network" is reported when both mobile and Wi-Fi report
        // connected.
        analyticsData.addParameter("device_connection_type", when {
            DeviceInfo.isMobileNetworkConnected() -> "Network"
            DeviceInfo.isWifiConnected() -> "Wifi"
            else -> "None"
        })
    }

    fun addLibTestGroup(analyticsData: AnalyticsBuilder, abTestPreferences: AbTestPreferences) {
        abTestPreferences.getLibTestGroup()?.takeIf { it.isNotEmpty() }?.let {
            // A group "B" becomes "Lib_B". It is registered through addTest, not addTestGroup,
            // under the same session-level key.
            analyticsData.addParameter("session_level_test_group", "Lib_$it")
            analyticsData.addTest("Lib_$it")
        }
    }

    fun addLoginData(analyticsData: AnalyticsBuilder, loginPreferences: LoginPreferences) {
        val loggedIn = loginPreferences.isUserLoggedIn()
        analyticsData.addParameter("logged_in", if (loggedIn) "Yes" else "No")
        // Logged-out events carry only "No", and the hashed id and email are added only for a
        // logged-in user.
        if (loggedIn) {
            analyticsData.addParameter("hashed_user_id", loginPreferences.getHashedUserId())
            analyticsData.addParameter("hashed_user_email", loginPreferences.getHashedUserEmail())
        }
    }

    fun getCategory(id: String): Category {
        return categoryRepository.getCategory(id)
    }

    fun getCurrentLocationId(): String {
        return locationRepository.getCurrentLocationId()
    }

    fun getLocation(id: String): Location {
        return locationRepository.getLocation(id)
    }

    fun getLocationName(id: String): String {
        return locationRepository.getLocationName(id)
    }

    /**
     * Gives Java callers a no-argument overload.
     */
    @JvmOverloads
    fun getPageViewBack(pagesBack: Int = 0): String {
        if (recentPageViews.isNotEmpty()) {
            // The index is size-1-pagesBack clamped to 0. With three entries, pagesBack 0 gives
            // the newest, 1 gives the middle one, and 5 gives the oldest. An empty history returns
            // "".
            val recentPageView = recentPageViews[0.coerceAtLeast(recentPageViews.size - 1 - pagesBack)]
            recentPageView?.let {
                return it
            }
        }
        return ""
    }

    fun getCategoryName(): String {
        return categoryRepository.getCurrentCategoryName()
    }

    fun getCurrentLocationName(): String {
        return locationRepository.getCurrentLocationName()
    }

    /**
     * Logs the links and hands them to the shared holder.
     */
    fun onDeepLinkLoaded(context: Context, deeplinkPath: String, url: Uri?, referrer: Uri?) {
        Log.d(TAG, "Loaded deep link data, uri: $url referrer: $referrer")
        deepLinkDataHolder.setDeepLinkData(context, deeplinkPath, url, referrer)
    }

    /**
     * Passes the builder, null included, to each listener in set order.
     */
    fun notifyListenersAfter(data: AnalyticsBuilder?) {
        for (listener in listeners) {
            listener.onAfterTrack(data)
        }
    }

    /**
     * Same iteration as notifyListenersAfter, but it calls onBeforeTrack.
     */
    fun notifyListenersBefore(data: AnalyticsBuilder?) {
        for (listener in listeners) {
            listener.onBeforeTrack(data)
        }
    }

}
