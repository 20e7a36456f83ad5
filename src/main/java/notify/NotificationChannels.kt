package notify

import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * True when the app may post on [channelId]: notifications are on for the app and the channel (where the system has
 * channels) is not blocked. A channel not created yet counts as enabled.
 */
fun NotificationManagerCompat.isEnabled(channelId: String): Boolean {
    if (!areNotificationsEnabled()) return false
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
    val channel = getNotificationChannel(channelId) ?: return true
    return channel.importance != NotificationManager.IMPORTANCE_NONE
}
