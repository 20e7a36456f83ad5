/*
 * Turns a push data bundle into a posted notification. handleNotificationData reads the title,
 * body, ad id and channel id, and requires the configured channel and the message box setting to
 * be enabled. It then builds an in-package intent for either the channel list or a message list,
 * wraps it in a PendingIntent and hands it to showNotification. showNotification fills the single
 * builder field and posts through NotificationManagerCompat. Because that builder is reused, each
 * call sets every property again. Collaborators are constructor parameters with defaults, so they
 * can be replaced.
 */
package app.notifications

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.prefs.EnvironmentPrefs

import com.drarotor.au.app.payment.R as PaymentR
import com.velderex.config.R
import com.velderex.notifications.NotificationPrefs
import com.velderex.uicomponents.R as UiR

import app.notification.NotificationChannelIds
import app.notification.NotificationLogger
import com.velderex.notifications.utils.NotificationUtils

/**
 * Each default is built from appContext, and the builder is created once with the configured
 * channel id.
 */
class NotificationHelper(
    private val appContext: Context,
    private val notificationSettings: NotificationPrefs = NotificationPrefs(appContext),
    private val notificationUtils: NotificationUtils = NotificationUtils(),
    private val notificationLogger: NotificationLogger = NotificationLogger(),
    private val notificationBuilder: NotificationCompat.Builder =
        NotificationCompat.Builder(appContext, NotificationChannelIds().configuredChannelId),
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(appContext)
) {
    @SuppressLint("MissingPermission")
    private fun showNotification(
        receivedTitle: String,
        body: String?,
        pendingIntent: PendingIntent,
        notificationId: Int
    ) {
        val smallIcon = R.drawable.ic_notify
        notificationBuilder.setSmallIcon(smallIcon)
        notificationBuilder.setContentTitle(receivedTitle)
        // The defaults request vibration and lights only, not sound.
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
        notificationBuilder.setContentText(body)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
        // With this set, re-posting under the same id updates the notification without alerting
        // again.
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setColor(appContext.getColor(UiR.color.notification_accent))
        // BigTextStyle lets a long body expand instead of being cut to one line.
        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(body)
        notificationBuilder.setStyle(bigTextStyle)
        notificationBuilder.setContentIntent(pendingIntent) //set pending intent to notification builder
        notificationBuilder.setChannelId(NotificationChannelIds().configuredChannelId)

        // Under UI tests the notification is posted at minimum priority, otherwise at high
        // priority.
        val priority = if (EnvironmentPrefs(appContext).isUiTest) {
            NotificationCompat.PRIORITY_MIN
        } else {
            NotificationCompat.PRIORITY_HIGH
        }
        notificationBuilder.setPriority(priority)

        // Posting with an id already shown replaces that notification.
        notificationManager.notify(
            notificationId,
            notificationBuilder.build()
        )
    }

    /**
     * Null data still runs the channel and setting lookups, but nothing is shown or logged.
     */
    fun handleNotificationData(data: Bundle?) {
        val channelId = NotificationChannelIds().configuredChannelId

        //is notification channel enabled before showing the notification
        val isChannelEnabled = notificationUtils.isChannelEnabled(appContext, channelId)

        val isMessageBoxEnabled = notificationSettings.isMessageBoxEnabled

        // A missing adId becomes an empty string.
        val notificationMsgId: String = data?.getString("adId").orEmpty()
        val title = data?.getString("title")
            ?: appContext.getString(PaymentR.string.notification_title)
        val body = data?.getString("alert")
        // A missing cid, or one with no colon, yields null.
        val messageChannelId = data?.getString("cid")?.getChannelId()

        //if notification channel is enabled
        //show notification
        if (data != null && isChannelEnabled && isMessageBoxEnabled) {
            //Open the message list only when both an ad id and a channel id are present
            val shouldOpenInbox = notificationMsgId.isBlank() || messageChannelId == null

            // For example, adId "123" gives 123 + 40000000 = 40000123. A non-numeric id uses its
            // hashCode, and "" gives 0 + 40000000, so all notifications without an ad id share one
            // id. Large sums wrap around Int.
            val notificationId =
                (notificationMsgId.toIntOrNull() ?: notificationMsgId.hashCode()) + NOTIFICATION_ID_OFFSET

            // The action string is read from a resource on each call.
            val intentAction = if (shouldOpenInbox) {
                appContext.getString(R.string.messages_channel_list_open_action)
            } else {
                appContext.getString(R.string.messages_message_list_open_action)
            }

            val intent = Intent().apply {
                action = intentAction
                // Restricting the package keeps the intent resolving only to this app's
                // components.
                setPackage(appContext.packageName)
                putExtra("adId", notificationMsgId)
                // channelId may be null when the cid was missing or invalid.
                putExtra("channelId", messageChannelId)
                putExtra("fromNotification", true)
            }

            //set pending intent to notification builder
            val pendingIntent =
                PendingIntent.getActivity(
                    appContext,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            //show notification
            showNotification(
                title,
                body,
                pendingIntent,
                notificationId
            )

            //log that the notification has been shown
            notificationLogger.logNotificationShown(channelId)
        }
    }

    companion object {
        /**
         * Added to every notification id, so these ids fall in a range starting at 40000000 for
         * non-negative ad ids.
         */
        private const val NOTIFICATION_ID_OFFSET = 40000000
    }
}
