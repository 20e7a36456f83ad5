/*
 * Records opened notifications and the app's notification settings. handle maps a type string to a
 * UTM medium and campaign, stores a deep link for known types, and then sends an open event only
 * for the marketing and bump up types. trackNotificationSettings reuses one shared tracker and
 * clears it first. It then reports the permission state and any registered channel IDs. All state
 * lives in object-level fields that are created on first use.
 */
package notification

import android.net.Uri

import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance2
import com.velderex.analytics.AnalyticsBuilder

import app.notification.NotificationChannelHelper
import app.analytics.DeepLinkDataHolder

/**
 * Tracks opened push and local notifications and the notification settings of the app.
 */
object PushAnalytics {

    /**
     * Captured once when the object is first used, so resource strings always come from that
     * instance.
     */
    private var appContext: AppInstance2 = AppInstance2.getInstance()
    private var localNotifier = DeepLinkDataHolder
    /**
     * Shared across calls to trackNotificationSettings, which is why that method clears the label
     * and params before setting new ones. trackOpen builds a fresh builder instead.
     */
    private var analyticsTracker = AnalyticsBuilder()
    private var channelRegistry = NotificationChannelHelper()

    /**
     * Maps a notification type to its medium (push or local) and campaign.
     */
    private fun mediumAndCampaign(pushType: String): Pair<String, String> =
        when (pushType) {
            "DraftAd", "PostAdCompletion" -> Pair("LocalNotification", pushType)
            "Marketing", "SavedSearch", "WatchlistFOMO", "BumpUp" -> Pair("PushNotification", pushType)
            else -> Pair("PushNotification", "Unknown")
        }

    /**
     * Builds the deep link that carries the UTM parameters of an opened notification,
     * with System as the source.
     */
    private fun buildDeepLink(medium: String, campaign: String): Uri {
        // For example, medium PushNotification with campaign BumpUp appends
        // utm_source=System&utm_medium=PushNotification&utm_campaign=BumpUp after the host and
        // path taken from string resources.
        return Uri.Builder()
            .scheme("https")
            .authority(appContext.getString(R.string.universal_deeplink_host))
            .appendPath(appContext.getString(R.string.main_index_path))
            .appendQueryParameter("utm_source", "System")
            .appendQueryParameter("utm_medium", medium)
            .appendQueryParameter("utm_campaign", campaign)
            .build()
    }

    private fun trackOpen(pushType: String) {
        // Other known types, such as SavedSearch or DraftAd, send no open event.
        val analytics = AnalyticsBuilder()
        when (pushType) {
            "Marketing" -> {
                analytics
                    .setLabel("Marketing")
                    .trackEvent("PushNotificationOpen")
            }
            "BumpUp" -> {
                analytics
                    .setLabel("BumpUp")
                    .trackEvent("PushNotificationOpen")
            }
        }
    }

    fun handle(pushType: String?) {
        // A null type does nothing: it gets no deep link and no event.
        if (pushType != null) {
            val (medium, campaign) = mediumAndCampaign(pushType)
            // Unrecognised types, including the literal string "Unknown", store no deep link but
            // still reach trackOpen, which ignores them.
            campaign.takeIf { it != "Unknown" }?.let {
                localNotifier.setDeepLinkData(pushType, buildDeepLink(medium, campaign))
            }
            trackOpen(pushType)
        }
    }

    fun trackNotificationSettings() {
        analyticsTracker.clearLabel()
        analyticsTracker.clearParams()

        val appEnabled = channelRegistry.areNotificationsEnabled()
        analyticsTracker.setParam("app_notification_permissions", if (appEnabled) "True" else "False")

        // joinToString separates IDs with a comma and a space, so IDs a and b give the label
        // NotificationChannel=a, b. The label is skipped when no channel is registered or app
        // notifications are off.
        val channelList: String? = channelRegistry.getRegisteredChannelIds().joinToString().takeIf { it.isNotEmpty() && appEnabled }
        channelList?.let { analyticsTracker.setLabel("NotificationChannel=$it") }
        // The event is sent on every call, with or without a label.
        analyticsTracker.trackEvent("AppNotificationsOn")
    }
}
