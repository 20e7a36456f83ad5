package app.notification

import android.content.Context
import androidx.core.content.edit
import logging.Logger
import com.ebay.app.common.utils.AppInstance2

/**
 * Logs all notifications that are shown
 */
class NotificationLogger {
    /**
     * Updates the notification log's timestamp when a push notification has been shown for that
     * channel
     * @param notificationType - channel ID of push notification that just got shown
     */
    fun logNotificationShown(notificationType: String) {
        // One private preferences file keyed by channel ID, each value being the last show time in
        // epoch milliseconds.
        val sp = AppInstance2.getInstance().getSharedPreferences(
                "NotificationLogger",
                Context.MODE_PRIVATE
        )
        // Overwrites any earlier value, so only the latest time per channel is kept.
        sp.edit { putLong(notificationType, now) }

        Logger.log("LocalNotifications", "NotificationLogger: logNotificationAsShown. Channel: $notificationType")
    }

    companion object {
        private val now: Long get() = System.currentTimeMillis()
    }
}
