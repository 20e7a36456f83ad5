/*
 * Turns an incoming push bundle that carries a deep link into a notification whose tap opens the
 * link above the app's home page back stack. onMessageReceived checks the marketing preference and
 * the link key, then showNotification passes channel ids to ensureChannel, builds the tap intent
 * through a TaskStackBuilder, fills the builder from the factory and app config, and posts it. The
 * fallback-channel setting is read three times and decides which channel ids are passed, the final
 * channel id and the final priority. Every notification is posted under the same fixed id, so a
 * newer push replaces the one shown.
 */
package app.push2

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.config4.AppConfig
import app.notification.NotificationChannelIds
import app.notification.NotificationChannelSetup
import notification.NotificationFactory
import notification.NotificationPreferences
import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.UiUtils

class DeeplinkPushHandler(
    private val notificationFactory: NotificationFactory = NotificationFactory(),
    private val fcmSettings: NotificationPreferences = NotificationPreferences(),
    private val context: AppInstance2 = AppInstance2.getInstance()
) : BaseNotificationHandler() {

    companion object {}

    override fun channelType(): String = NotificationChannelIds().configuredChannelId
    private fun fallbackChannelType(): String = channelType()

    fun onMessageReceived(bundle: Bundle?) {
        val notificationHandlingEnabled = fcmSettings.isMarketingAllowed()

        if (!notificationHandlingEnabled) return

        // A null bundle leaves the URL null, so nothing is shown; title and message default to
        // empty strings, but the URL has no default.
        val deeplinkUrl = bundle?.getString("adbURL")
        val deeplinkTitle = bundle?.getString("_msg") ?: ""
        val deeplinkMessage = bundle?.getString("sub") ?: ""

        if (deeplinkUrl != null) {
            showNotification(deeplinkTitle, deeplinkMessage, deeplinkUrl)
        }
    }

    private fun showNotification(title: String, message: String, deeplink: String) {
        // The primary id goes to ensureChannel only when isChannelAllowed reports that channel
        // enabled, and the fallback id only when the setting is on, so one push can pass both or
        // neither.
        val inSiteNotification = isChannelAllowed(context)
        if (inSiteNotification) {
            ensureChannel(
                channelType()
            )
        }

        if (AppSettings.getInstance().isFallbackChannelEnabled()) {
            ensureChannel(
                fallbackChannelType()
            )
        }

        // Uri.parse does not validate its input, so any string under the adbURL key reaches the
        // view intent.
        val deeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))

        val builder = notificationFactory.createBuilder(context)

        val appConfig = AppConfig.getInstance()

        // The home page's parent stack is added first and the view intent last, so going back from
        // the link lands in the app; the tracking extra is put on that last intent, at index
        // intentCount - 1.
        val intent = TaskStackBuilder.create(context)
            .addParentStack(appConfig.homePageClass)
            .addNextIntent(deeplinkIntent)
        intent.editIntentAt(intent.intentCount - 1)?.putExtra(
            "PushTypeForTracking",
            "Adobe"
        )

        // The request code matches the notify id; with FLAG_UPDATE_CURRENT a later push rewrites
        // the extras of the existing PendingIntent instead of creating another one.
        val pendingIntent = intent.getPendingIntent(
            9030199,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The priority set in this block is overwritten below once the fallback setting has been
        // read.
        builder.apply {
            setStyle(notificationFactory.createStyle().bigText(message))
            setSmallIcon(appConfig.defaultIconRes)
            setAutoCancel(true)
            setSound(UiUtils.getResourceUri(appConfig.defaultIndex))
            priority = NotificationCompat.PRIORITY_HIGH
            setCategory(NotificationCompat.CATEGORY_PROMO)
            setOnlyAlertOnce(true)
            setContentTitle(title)
            setContentText(message)
            setColor(context.resources.getColor(R.color.notification_accent))
            setContentIntent(pendingIntent)
        }

        // Runs after the builder is filled and before the channel id is chosen and the
        // notification posted.
        NotificationChannelSetup().setupChannels()

        // With the fallback setting on, the notification goes to the fallback channel at
        // PRIORITY_MIN; otherwise it goes to the configured channel at PRIORITY_HIGH.
        if (AppSettings.getInstance().isFallbackChannelEnabled()) {
            builder.setChannelId(fallbackChannelType())
        } else {
            builder.setChannelId(channelType())
        }

        builder.priority = if (AppSettings.getInstance().isFallbackChannelEnabled()) NotificationCompat.PRIORITY_MIN else NotificationCompat.PRIORITY_HIGH

        val notificationManager = notificationFactory.getNotificationManager(context)
        notificationManager.notify(9030199, builder.build())
    }
}
