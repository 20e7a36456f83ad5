/*
 * Turns an FCM data Bundle into a marketing notification. handleBundle checks the marketing
 * preference, pulls title, body and link from the bundle through overridable key getters, and
 * passes them to showNotification. That method builds the tap intent and its back stack,
 * configures the builder, and picks channel and priority from the watchlist setting. It then posts
 * under one fixed ID, so a newer marketing notification replaces an older one still shown.
 */
package app.push2

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import app.config4.AppConfig
import app.notification.NotificationChannelIds
import app.notification.NotificationChannelSetup
import com.ebay.app.R
import com.ebay.app.common.activities.NotificationMediatorActivity
import com.ebay.app.common.activities.UniversalDeepLinkActivity
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.UiUtils
import notification.NotificationFactory
import notification.NotificationPreferences

open class FcmNotificationBuilder @JvmOverloads constructor(private val notificationFactory: NotificationFactory = NotificationFactory(), private val fcmSettings: NotificationPreferences = NotificationPreferences(), private val context: AppInstance2 = AppInstance2.getInstance()) : BaseNotificationHandler() {
    private val bodyKey = "gcm.notification.body"
    private val bodyFallbackKey = "notification.body"
    private val titleKey = "title"
    private val appLinkKey = "AppLink"
    private val defaultLink = ""

    @SuppressLint("MissingPermission")
    private fun showNotification(title: String, body: String, link: String) {
        val notificationId = MARKETING_NOTIFICATION_ID

        // Each channel is ensured before setChannelId below can point the notification at it. The
        // configured channel is ensured only when isChannelAllowed passes.
        if (isChannelAllowed(context)) {
            ensureChannel(channelType())
        }

        if (AppSettings.getInstance().isWatchlistChannelEnabled()) {
            ensureChannel(getWatchlistChannelId())
        }


        // A non-empty link opens UniversalDeepLinkActivity with the parsed URI as data. An empty
        // link opens the home page class through NotificationMediatorActivity.
        val intent: Intent = if (link.isNotEmpty()) {
            val uri = Uri.parse(link)
            if (uri == null) {
                Intent()
            } else {
                Intent(context, UniversalDeepLinkActivity::class.java).setData(uri)
            }
        } else {
            NotificationMediatorActivity.createIntentForActivity(
                context,
                AppConfig.getInstanceValue().homePageClass
            )
        }

        val notificationBuilder = notificationFactory.createBuilder(context)
        // The home page's parent stack is added first so that Back from the opened screen stays in
        // the app. intentCount - 1 picks the intent added last, the one built above, so it can be
        // tagged for tracking. The request code is the notification ID, and FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching pending intent instead of creating another.
        val pendingIntent = TaskStackBuilder.create(context)
            .addParentStack(AppConfig.getInstanceValue().homePageClass)
            .addNextIntent(intent)
            .let { taskStackBuilder ->
                taskStackBuilder.editIntentAt(taskStackBuilder.intentCount - 1)?.apply {
                    putExtra("PushTypeForTracking", "Marketing")
                }
                taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }

        // setOnlyAlertOnce stops sound and vibration when this fixed ID is posted again while the
        // notification is still shown.
        notificationBuilder
            .setStyle(notificationFactory.createStyle().bigText(body))
            .setSmallIcon(AppConfig.getInstanceValue().defaultIconRes)
            .setAutoCancel(true)
            .setSound(UiUtils.getResourceUri(AppConfig.getInstanceValue().defaultIndex))
            .setPriority(Notification.PRIORITY_HIGH)
            .setCategory(Notification.CATEGORY_PROMO)
            .setOnlyAlertOnce(true)
            .setContentTitle(title)
            .setContentText(body)
            .setColor(ContextCompat.getColor(context, R.color.notification_accent))
            .setContentIntent(pendingIntent)

        NotificationChannelSetup().setupChannels()

        // we should create notifications on watchlistChannelId channel if it is watchlist notification
        if (AppSettings.getInstance().isWatchlistChannelEnabled()) {
            // The watchlist channel is used whenever that setting is on; otherwise the configured
            // channel from channelType is used.
            notificationBuilder.setChannelId(getWatchlistChannelId())
        } else {
            notificationBuilder.setChannelId(channelType())
        }
        // This runs after the builder chain, so the value given to setPriority here comes after the
        // PRIORITY_HIGH passed above. Watchlist mode gets PRIORITY_MIN.
        if (AppSettings.getInstance().isWatchlistChannelEnabled()) {
            // for watchlist notification (low priority)
            notificationBuilder.setPriority(Notification.PRIORITY_MIN)
        } else {
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH)
        }

        notificationFactory.getNotificationManager(context)
            .notify(notificationId, notificationBuilder.build())
    }

    /**
     * Both ensureChannel and setChannelId get this same literal, so they always name the same
     * channel.
     */
    private fun getWatchlistChannelId(): String {
        return "watchlistChannelId"
    }

    public override fun channelType(): String {
        return NotificationChannelIds().configuredChannelId
    }

    /**
     * Subclasses can override these getters to read other bundle keys or a different fallback
     * link. handleBundle reads keys only through them, never through the fields directly.
     */
    open fun getDefaultLink(): String {
        return defaultLink
    }

    open fun getAppLinkKey(): String {
        return appLinkKey
    }

    open fun getBodyKey(): String {
        return bodyKey
    }

    open fun getBodyFallbackKey(): String {
        return bodyFallbackKey
    }

    open fun getTitleKey(): String {
        return titleKey
    }

    open fun handleBundle(data: Bundle?) {
        // Nothing is shown when marketing pushes are disabled or the bundle is null.
        if (fcmSettings.isMarketingEnabled() && data != null) {
            // A missing title falls back to the PushNotificationTitle format string filled with
            // the app name.
            val title = data.getString(getTitleKey()) ?: String.format(
                context.getString(R.string.PushNotificationTitle),
                context.getString(R.string.app_name)
            )

            // The body is looked up by the primary key, then the fallback key, then defaults to
            // empty. For example, a bundle holding only notification.body = Sale yields Sale.
            val body = data.getString(getBodyKey()) ?: data.getString(getBodyFallbackKey()) ?: ""

            showNotification(
                title,
                body, data.getString(getAppLinkKey()) ?: getDefaultLink()
            )
        }
    }

    companion object {
        /**
         * Serves as both the notify ID and the pending-intent request code.
         */
        private const val MARKETING_NOTIFICATION_ID = 5738569
    }
}
