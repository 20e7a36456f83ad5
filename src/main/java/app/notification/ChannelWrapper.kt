package app.notification

import android.app.NotificationChannel

/**
 * A notification channel with the id it is registered under.
 */
data class ChannelWrapper(val id: String, val notificationChannel: NotificationChannel)
