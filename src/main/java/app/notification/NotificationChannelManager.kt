/*
 * Wraps the system NotificationManager to create, delete and query notification channels and
 * groups. The constructor defaults to the application's notification service. @JvmOverloads lets
 * Java callers use that default or pass their own. Channels arrive as ChannelWrapper objects and
 * are unwrapped by toNotificationChannel before registration.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_NONE
import android.content.Context
import com.ebay.app.common.utils.AppInstance2

class NotificationChannelManager @JvmOverloads constructor(
    private val mNotificationManager: NotificationManager = AppInstance2.getInstance()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
) {

    fun createChannel(channel: ChannelWrapper) {
        mNotificationManager.createNotificationChannel(toNotificationChannel(channel))
    }

    fun createChannelGroups(groups: List<NotificationChannelGroup>) {
        mNotificationManager.createNotificationChannelGroups(groups)
    }

    fun deleteChannel(channel: String) {
        mNotificationManager.deleteNotificationChannel(channel)
    }

    /**
     * Collects the id of every channel registered with the system; the set removes repeated ids.
     */
    fun getChannelIds(): Set<String> = mNotificationManager.notificationChannels.map { it.id }.toSet()

    fun getRegisteredChannelIds(): List<String> = NotificationChannelIds
        .channelIds
        .filter(::isChannelEnabled)

    /**
     * Null or empty ids give false. Otherwise the result is true unless importance is
     * IMPORTANCE_NONE, so an id with no registered channel gives true (null differs from
     * IMPORTANCE_NONE).
     */
    fun isChannelEnabled(channelId: String?): Boolean =
        channelId?.takeIf { it.isNotEmpty() }?.let {
            mNotificationManager.getNotificationChannel(it)?.importance != IMPORTANCE_NONE
        } ?: false

    companion object {
        fun toNotificationChannel(wrapper: ChannelWrapper): NotificationChannel = wrapper.notificationChannel

        fun createWrapper(id: String, notificationChannel: NotificationChannel) = ChannelWrapper(id, notificationChannel)
    }
}
