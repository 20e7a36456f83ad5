/*
 * Decides whether to show the push-notification permission explanation screen and reports its
 * display and each of its buttons as analytics events. shouldShowRationale runs a chain of checks
 * and, on the first call that passes them all, records a seen flag so later calls return false.
 */
package app.push4

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import app.prefs.UserPrefs
import app.prefs2.PreferenceStore
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import com.velderex.analytics.AnalyticsBuilder

class PushRationaleViewModel(
    private val loginPreferences: UserPrefs,
    private val ebayPrefs: PreferenceStore,
    private val analyticsBuilder: AnalyticsBuilder,
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.instance.getOverrides(),
) : ViewModel() {

    private fun hasPermissionFlag(context: Context) =
        firebaseConfigWrapper.getBooleanValue(context, "bNotificationsPermission", false)

    fun trackRationaleAllowTapped() {
        analyticsBuilder.trackEvent("PushNotificationsRationaleAllowTapped")
    }

    fun trackRationaleBackTapped() {
        analyticsBuilder.trackEvent("PushNotificationsRationaleCloseBackButtonTapped")
    }

    fun trackRationaleCloseTapped() {
        analyticsBuilder.trackEvent("PushNotificationsRationaleCloseXTapped")
    }

    fun trackRationaleNotNowTapped() {
        analyticsBuilder.trackEvent("PushNotificationsRationaleCloseNotNowTapped")
    }

    fun trackRationaleShown() {
        analyticsBuilder.trackPage("PushNotificationsRationaleScreen")
    }

    /**
     * Returns true only when the remote flag is on, the device runs Android 13 or newer,
     * notifications are off, the user is logged in and the seen flag is unset; each earlier failed
     * check returns false with no side effects.
     */
    fun shouldShowRationale(context: Context): Boolean {
        if (!hasPermissionFlag(context)) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        if (!loginPreferences.isLoggedIn) return false
        if (!ebayPrefs.getBoolean(context, "hasSeenPushRationale", false)) {
            // The flag is set before the caller shows anything, so calling this again returns
            // false even if the screen never appeared.
            ebayPrefs.putBoolean(context, "hasSeenPushRationale", true)
            trackRationaleShown()
            return true
        }
        return false
    }
}
