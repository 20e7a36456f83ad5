/*
 * Builds and posts a watchlist alert from a push intent, opening the ad when tapped. handleIntent
 * reads the push bundle, the channel switch and the favourites preference, then builds a
 * back-stack PendingIntent that carries the ad id and tracking extras. It passes the title, body
 * and that intent to showNotification, which configures the shared builder and posts the
 * notification; the logger records it only after posting. Because the builder and text style are
 * fields, each call sets every property again, and anything set only conditionally stays on the
 * builder for later calls.
 */
package app.torrenor

import actions.VipActions
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.ebay.app.domain.watchlist.R
import com.velderex.notifications.NotificationIdKeys
import com.velderex.notifications.NotificationPrefs
import navigation.NavigationActionResolver
import app.notification.NotificationLogger
import app.notification.toChannelId
import com.velderex.notifications.models.Notifications
import app.notify.NotificationHelper
import app.prefs.AppInfoPrefs
import app.prefs.EnvironmentPrefs

/**
 * Turns a push intent into a watchlist notification. One builder and text style are
 * reused for every call on an instance.
 */
class WatchlistNotifier internal constructor(
    context: Context,
    private val appContext: Context = context.applicationContext,
    private val installationPreferences: AppInfoPrefs = AppInfoPrefs(appContext),
    private val environmentPreferences: EnvironmentPrefs = EnvironmentPrefs(context),
    private val actionResolver: NavigationActionResolver = NavigationActionResolver(),
    private val notificationSettings: NotificationPrefs = NotificationPrefs(context),
    private val notificationUtils: NotificationHelper = NotificationHelper(),
    private val notificationLogger: NotificationLogger = NotificationLogger(),
    private val notificationBuilder: NotificationCompat.Builder =
        NotificationCompat.Builder(context, Notifications.WATCHLIST_PUSH.toChannelId()),
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(appContext),
    private val notificationTextStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
) {
    fun handleIntent(data: Intent) {
        val bundle = actionResolver.getNotificationBundle(data)
        val isChannelEnabled =
            notificationUtils.isChannelEnabledFor(appContext, Notifications.WATCHLIST_PUSH.toChannelId())

        val favoritesFomoEnabled = notificationSettings.isFavoritesFomoEnabled
        val notificationIdValue =
            notificationSettings.getNotificationId(NotificationIdKeys.WatchlistFomoKey)

        // The "adId" key is tried before "AdId". If both are missing, adId ends up blank, which
        // stops the notification at the check below.
        val adId = bundle?.getString(VIP_AD_KEY) ?: bundle?.getString("AdId") ?: ""

        val alert = bundle?.getString("alert")
        val title = bundle?.getString("title")
                ?: String.format(
                        appContext.getString(R.string.PushNotificationTitle),
                        appContext.getString(R.string.AppName)
                )

        if (bundle != null && adId.isNotBlank() && isChannelEnabled && favoritesFomoEnabled) {
            // A numeric id is used as is; any other id uses its string hash instead. For example,
            // adId "12345" gives the notification id 30000000 + 12345 = 30012345. The same ad
            // therefore replaces its earlier notification instead of adding another.
            val adIdValue = adId.toIntOrNull() ?: adId.hashCode()
            val notificationId = WATCHLIST_NOTIFICATIONS_SCHEME + adIdValue
            // getString throws if the resource cannot be found. Catching that exception leaves an
            // empty action, so a plain Intent without an action is used.
            val actionString = try {
                appContext.getString(VipActions.VipOpenAction.actionResource)
            } catch (e: Exception) {
                ""
            }
            val vipIntent = if (actionString.isNotBlank()) {
                Intent(actionString).putExtra(VIP_AD_KEY, adId)
            } else {
                Intent().putExtra(VIP_AD_KEY, adId)
            }
            val taskBuilder = TaskStackBuilder.create(appContext)
            // The intent just added is the last one in the stack. editIntentAt hands it back for
            // editing, and vipIntent is used as the fallback when it returns null.
            taskBuilder.addNextIntent(vipIntent)
            (taskBuilder.editIntentAt(taskBuilder.intentCount - 1) ?: vipIntent)
                .apply {
                    action = actionString
                    putExtra(VIP_AD_KEY, adId)
                    putExtra("PushTypeForTracking", "WatchlistFOMO")
                    putExtra("NotificationIdValue", notificationIdValue)
                }
            // The notification id is also the request code, so each ad gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
            val pendingIntent = taskBuilder.getPendingIntent(
                notificationId,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            showNotification(title, alert, pendingIntent, notificationId)

            notificationLogger.logNotificationShown(Notifications.WATCHLIST_PUSH.toChannelId())
        }
    }

    private fun showNotification(
        alertTitle: String,
        body: String?,
        contentIntent: PendingIntent?,
        notificationId: Int
    ) {
        // Every setter runs on the shared builder on each call, so the previous notification's
        // title, text and content intent are overwritten.
        notificationBuilder.setSmallIcon(com.velderex.config.R.drawable.ic_notify)
            .setContentTitle(alertTitle)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            .setContentText(body)
            .setAutoCancel(true)
            .setCategory(Notification.CATEGORY_PROMO)
            .setOnlyAlertOnce(true)
            .setColor(
                appContext.getColor(
                    com.velderex.uicomponents.R.color.notification_accent
                )
            )
            .setStyle(notificationTextStyle.bigText(body))
            .setContentIntent(contentIntent)

        // UI test runs post at minimum priority, while normal runs post at high priority.
        if (environmentPreferences.isUiTest) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
        } else {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        // The channel id is set here only when installationPreferences reports support. The
        // builder's constructor has already set the same channel id.
        if (installationPreferences.isSupported) {
            notificationBuilder.setChannelId(Notifications.WATCHLIST_PUSH.toChannelId())
        }

        // Show the notification
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    companion object {
        private const val VIP_AD_KEY = "adId"
        private const val WATCHLIST_NOTIFICATIONS_SCHEME = 30000000
    }
}
