// Stand-in for the unserved Stream Chat SDK (client notifications): config, handler and a factory whose handler
// posts plain system notifications for chat messages.
package io.getstream.chat.android.client.notifications.handler

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import io.getstream.android.push.PushDeviceGenerator
import io.getstream.chat.android.client.models.PushMessage
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message

/**
 * The handler below reads only pushNotificationsEnabled and shouldSuppressNotification;
 * ignorePushMessagesWhenUserOnline, requestPermissionOnAppLaunch and the other settings change
 * nothing in this stub, whereas the SDK acts on them.
 */
data class NotificationConfig(
    val pushNotificationsEnabled: Boolean = true,
    val ignorePushMessagesWhenUserOnline: Boolean = true,
    val pushDeviceGenerators: List<PushDeviceGenerator> = listOf(),
    val shouldShowNotificationOnPush: () -> Boolean = { true },
    val shouldSuppressNotification: () -> Boolean = { false },
    val requestPermissionOnAppLaunch: () -> Boolean = { true },
    val autoTranslationEnabled: Boolean = false,
)

interface NotificationHandler {
    fun showNotification(channel: Channel, message: Message)
    fun dismissChannelNotifications(channelType: String, channelId: String)
    fun dismissAllNotifications()
    fun onPushMessage(message: PushMessage): Boolean = false
}

object NotificationHandlerFactory {
    @JvmOverloads
    @JvmStatic
    fun createNotificationHandler(
        context: Context,
        notificationConfig: NotificationConfig = NotificationConfig(),
        newMessageIntent: ((message: Message, channel: Channel) -> Intent)? = null,
        notificationChannel: (() -> NotificationChannel)? = null,
    ): NotificationHandler = MessagingNotificationHandler(context.applicationContext ?: context, notificationConfig, newMessageIntent, notificationChannel)
}

private class MessagingNotificationHandler(
    private val context: Context,
    private val config: NotificationConfig,
    private val newMessageIntent: ((Message, Channel) -> Intent)?,
    private val notificationChannel: (() -> NotificationChannel)?,
) : NotificationHandler {
    private val manager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val shown = HashMap<String, MutableSet<Int>>()

    private fun channelId(): String {
        val channel = notificationChannel?.invoke() ?: NotificationChannel("stream_chat_notifications", "Messages", NotificationManager.IMPORTANCE_DEFAULT)
        if (Build.VERSION.SDK_INT >= 26) manager.createNotificationChannel(channel)
        return channel.id
    }

    override fun showNotification(channel: Channel, message: Message) {
        if (!config.pushNotificationsEnabled || config.shouldSuppressNotification()) return
        val id = message.id.hashCode()
        val intent = newMessageIntent?.invoke(message, channel)
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        val pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, channelId())
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(message.user.name.ifBlank { channel.name })
            .setContentText(message.text)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .setGroup(channel.cid)
            .build()
        manager.notify(id, notification)
        // Ids live only in this in-memory map, so the dismiss methods reach only notifications
        // that this handler showed in the current process.
        synchronized(shown) { shown.getOrPut(channel.cid) { mutableSetOf() }.add(id) }
    }

    override fun dismissChannelNotifications(channelType: String, channelId: String) {
        val ids = synchronized(shown) { shown.remove("$channelType:$channelId") } ?: return
        ids.forEach { manager.cancel(it) }
    }

    override fun dismissAllNotifications() {
        val ids = synchronized(shown) { shown.values.flatten().also { shown.clear() } }
        ids.forEach { manager.cancel(it) }
    }
}
