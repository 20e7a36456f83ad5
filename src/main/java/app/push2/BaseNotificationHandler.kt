package app.push2

import android.content.Context
import app.notification.NotificationChannelHelper
import app.notification.NotificationLogger

abstract class BaseNotificationHandler {

    /**
     * Checks if the channel of this handler is allowed
     * @param context The context to use for checking
     * @return Boolean indicating if the channel is allowed
     */
    fun isChannelAllowed(context: Context): Boolean {
        val notificationChannelIds = NotificationChannelHelper()
        return notificationChannelIds.isChannelEnabled(context, channelType())
    }

    fun ensureChannel(notificationChannelAsType: String) {
        // This only logs the id, and no channel is created here.
        NotificationLogger().logNotificationShown(notificationChannelAsType)
    }

    abstract fun channelType(): String
}
