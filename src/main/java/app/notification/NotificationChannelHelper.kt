package app.notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.ebay.app.common.utils.AppInstance2

/**
 * Helper class which provides a notification channel state.
 */

class NotificationChannelHelper {
    /**
     * Builds a new manager per call and returns the channelIds entries whose importance is not
     * IMPORTANCE_NONE.
     */
    fun getRegisteredChannelIds(): List<String> {
        val channelManager = NotificationChannelManager()

        return channelManager.getRegisteredChannelIds()
    }

    /**
     * Returns true if given notification channel state is not [NotificationManagerCompat.IMPORTANCE_NONE]
     *
     * @param channelId Notification channel used by the app
     */

    fun isChannelEnabled(context: Context?, channelId: String?) =
        NotificationChannelManager().isChannelEnabled(channelId)

    /**
     * Returns true if notifications are enabled.
     * Returns false if the app don't have the permissions to use
     * notifications.
     */
    fun areNotificationsEnabled() =
        NotificationManagerCompat.from(AppInstance2.getInstance()).areNotificationsEnabled()
}
