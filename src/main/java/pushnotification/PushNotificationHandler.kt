/*
 * Turns an incoming notification type into a deep link stored in DeepLinkDataHolder and, for some
 * types, an open event. handlePush maps the type to a medium and a campaign, then builds an https
 * link that carries them as utm parameters. It stores the link unless the campaign is "Unknown",
 * then runs trackPushOpen whether or not a link was stored. A null type does nothing.
 */
package pushnotification

import android.content.Context
import android.net.Uri
import app.deeplink2.DeepLinkDataHolder
import app.notify.NotificationHelper
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.config.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushNotificationHandler(
    private val deepLinkDataHolder: DeepLinkDataHolder = DeepLinkDataHolder.instance,
    private val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()
) : KoinComponent {
    private val analyticsLazy: NotificationHelper by inject()

    /**
     * Five types give ("PushNotification", type), DraftAd and PostAdCompletion give
     * ("LocalNotification", type), and anything else, including an empty string, gives
     * ("PushNotification", "Unknown").
     */
    private fun mapPushType(pushType: String): Pair<String, String> {
        return when (pushType) {
            "NewMessage",
            "Marketing",
            "SavedSearch",
            "WatchlistFOMO",
            "BumpUp" -> Pair("PushNotification", pushType)
            "DraftAd",
            "PostAdCompletion" -> Pair("LocalNotification", pushType)
            else -> Pair("PushNotification", "Unknown")
        }
    }


    /**
     * notification types are mapped according to value of utm_source, utm_medium params
     */
    private fun buildDeepLinkUri(context: Context, medium: String, campaign: String): Uri {
        // The host and first path segment come from string resources; for SavedSearch the query is
        // utm_source=System&utm_medium=PushNotification&utm_campaign=SavedSearch.
        return Uri.Builder()
            .scheme("https")
            .authority(context.getString(R.string.universal_deeplink_host))
            .appendPath(context.getString(R.string.main_index_path))
            .appendQueryParameter("utm_source", "System")
            .appendQueryParameter("utm_medium", medium)
            .appendQueryParameter("utm_campaign", campaign)
            .build()
    }

    private fun trackPushOpen(pushType: String) {
        // Each call creates a new AnalyticsBuilder.
        val analytics = AnalyticsBuilder()

        // Only Marketing and BumpUp send PushNotificationOpen, labelled with the type; every other
        // type sends nothing.
        when (pushType) {
            "Marketing" -> analytics
                .setLabel(pushType)
                .trackEvent("PushNotificationOpen")
            "BumpUp" -> analytics
                .setLabel(pushType)
                .trackEvent("PushNotificationOpen")
            else -> {}
        }
    }

    fun handlePush(context: Context, pushType: String?) {
        if (pushType != null) {
            val (medium, campaign) = mapPushType(pushType)

            // "Foo" maps to "Unknown", so no deep link is stored, but trackPushOpen still runs for
            // it.
            if (campaign != "Unknown") {
                val deepLink = buildDeepLinkUri(context, medium, campaign)
                deepLinkDataHolder.updateDeepLink(context, pushType, deepLink)
            }

            trackPushOpen(pushType)

        }
    }

}
