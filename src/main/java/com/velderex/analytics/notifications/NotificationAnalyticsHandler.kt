/*
 * Turns a notification open into a stored deep link and an analytics event. handleNotification
 * maps the push type to a medium and campaign and builds an https URI carrying utm parameters. It
 * stores that URI in the DeepLinkDataHolder and then calls trackPushOpen. Unrecognized types skip
 * the deep link but still reach trackPushOpen, which sends an event only for "Marketing" and
 * "BumpUp".
 */
package com.velderex.analytics.notifications

import android.content.Context
import android.net.Uri
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.config.R
import com.velderex.notifications.utils.NotificationUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.deeplink2.DeepLinkDataHolder

class NotificationAnalyticsHandler(private val deepLinkDataHolder: DeepLinkDataHolder = DeepLinkDataHolder.instance,
                                   private val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()) : KoinComponent {
    private val notificationUtils: NotificationUtils by inject()

    fun handleNotification(context: Context, pushType: String?) {
        // A null type does nothing, not even tracking.
        pushType?.let {
            resolvePushType(it).let { pushTypePair ->
                if(pushTypePair.second != "Unknown") {
                    val uri = buildDeepLinkUri(context, pushTypePair.first, pushTypePair.second)
                    deepLinkDataHolder.updateDeepLink(context, pushType, uri)
                }
                trackPushOpen(pushType)
            }
        }
    }

    /**
     * "DraftAd" gives ("LocalNotification", "DraftAd"), and any unlisted string gives
     * ("PushNotification", "Unknown").
     */
    private fun resolvePushType(pushType: String): Pair<String, String> {
        return when (pushType) {
            "NewMessage",
            "Marketing",
            "SavedSearch",
            "WatchlistFOMO",
            "BumpUp" ->
                Pair("PushNotification", pushType)
            "DraftAd",
            "PostAdCompletion" ->
                Pair("LocalNotification", pushType)
            else -> Pair("PushNotification", "Unknown")
        }
    }

    private fun buildDeepLinkUri (context: Context, deeplinkMedium: String, pushType: String): Uri {
        return Uri.Builder().scheme("https")
            .authority(context.getString(R.string.universal_deeplink_host))
            .appendPath(context.getString(R.string.main_index_path))
            .appendQueryParameter("utm_source", "System")
            .appendQueryParameter("utm_medium", deeplinkMedium)
            .appendQueryParameter("utm_campaign", pushType)
            .build()
    }

    private fun trackPushOpen(pushType: String) {
        // A fresh builder is used per open.
        val analyticsData = AnalyticsBuilder()
        // Both branches label the event with the type and track "PushNotificationOpen". Every
        // other type sends nothing.
        if(pushType == "Marketing") {
            analyticsData.setLabel(pushType).trackEvent("PushNotificationOpen")
        } else if(pushType == "BumpUp") {
            analyticsData.setLabel(pushType).trackEvent("PushNotificationOpen")
        }
    }
}
