/*
 * Connects push notifications to the Stream chat client and decides whether an incoming Firebase
 * message belongs to chat. configureClient gives the builder a config built once on first use,
 * whose only device generator is a FirebasePushDeviceProvider, together with a handler whose
 * callbacks build the tap intent and the Android notification channel. Screens record the open
 * channel with setActiveChannel and clearActiveChannel, and isChatNotification checks that channel
 * before passing the message to StreamPushHelper. register stores this object in the companion,
 * and getInstance returns null until register has run.
 */
package app.chat.push

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.prefs2.PreferenceStore
import app.ui.nullIfBlank
import com.google.firebase.messaging.RemoteMessage
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.buildChannelCidFromPush
import com.drarotor.au.app.messages.getAdId
import com.drarotor.au.app.messages.getAdPriceAmount
import com.drarotor.au.app.messages.getAdPriceType
import com.drarotor.au.app.messages.getChannelImageUrl
import com.drarotor.au.app.messages.isValidPushMessage
import com.drarotor.au.app.messages.ui.view.MessageListActivity
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.notifications.handler.NotificationConfig
import io.getstream.chat.android.client.notifications.handler.NotificationHandler
import io.getstream.chat.android.client.notifications.handler.NotificationHandlerFactory
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import streampush.StreamPushHelper

/**
 * Push notification manager for chat.
 *
 * Configures Firebase push for the Stream Chat SDK and keeps track of
 * the chat channel that is currently open.
 */
class ChatPushManager(
    private val ebayPrefs: PreferenceStore,
    private val context: Context
) {

    /**
     * Built on first access, so every caller of getNotificationConfig shares one config and one
     * FirebasePushDeviceProvider.
     */
    private val _notificationConfig by lazy { createNotificationConfig() }

    /**
     * Holds the cid of the channel currently on screen, or null when none; only isActiveChannel
     * reads it.
     */
    private var activeChannelCid: String? = null

    /**
     * Creates the NotificationHandler for push notifications.
     */
    private fun createNotificationHandler(context: Context): NotificationHandler {
        // The first lambda builds the intent opened when a notification is tapped, and the second
        // supplies the Android channel the notifications are posted to.
        return NotificationHandlerFactory.createNotificationHandler(
            context,
            getNotificationConfig(),
            { message, channel ->
                createMessageIntent(context, message, channel)
            },
            {
                createNotificationChannel(context)
            }
        )
    }

    /**
     * The channel id and group are fixed strings, so repeated calls describe the same channel;
     * only the visible name comes from resources.
     */
    private fun createNotificationChannel(context: Context): NotificationChannel {
        return NotificationChannel(
            "messagesChannelId",
            context.getString(R.string.messages_notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            group = "messagesGroup"
        }
    }

    private fun createMessageIntent(context: Context, message: Message, channel: Channel): Intent {
        // Optional ad extras are added only when present, and blank names or image URLs are
        // skipped, so the activity finds those keys missing rather than empty. For a price amount
        // of 12, adPrice is stored as the string "12.0".
        return Intent(context, MessageListActivity::class.java).apply {
            putExtra("channelId", channel.cid)
            channel.getAdId()?.let { putExtra("adId", it) }
            channel.name.nullIfBlank()?.let { putExtra("adTitle", it) }
            channel.getChannelImageUrl().nullIfBlank()?.let { putExtra("adImage", it) }
            channel.getAdPriceAmount()?.let { putExtra("adPrice", it.toDouble().toString()) }
            channel.getAdPriceType()?.let { putExtra("adPriceType", it) }
            // Added on every intent, unlike the ad extras above; fromNotification marks the launch
            // as coming from a notification.
            putExtra("otherPartyName", message.user.name)
            putExtra("fromNotification", true)
        }
    }

    private fun getNotificationConfig(): NotificationConfig {
        return _notificationConfig
    }

    private fun createNotificationConfig(): NotificationConfig {
        // Tagged with getProviderName(), the same name registerPushToken sends, so both token
        // paths register under one provider name.
        val devicePushProvider = FirebasePushDeviceProvider(
            context = context,
            ebayPrefs = ebayPrefs,
            providerName = getProviderName(),
        )

        // Pushes are processed even while the user is connected, and the suppression hook returns
        // false, so this hook never suppresses a notification.
        return NotificationConfig(
            ignorePushMessagesWhenUserOnline = false,
            pushDeviceGenerators = listOf(devicePushProvider),
            shouldSuppressNotification = { shouldSuppressNotification() }
        )
    }

    companion object {
        /**
         * The stored instance holds a Context, which is why the lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: ChatPushManager? = null

        fun getInstance(): ChatPushManager? {
            return instance
        }
    }

    private fun shouldSuppressNotification(): Boolean {
        return false
    }

    fun getProviderName(): String {
        return "firebase-example-au-prod"
    }

    /**
     * A valid push for the open channel returns true right away and never reaches
     * StreamPushHelper. Otherwise the result comes from StreamPushHelper, or is false when
     * ChatClient has not been initialized.
     */
    fun isChatNotification(message: RemoteMessage): Boolean {
        val isCurrentChannel = message.isValidPushMessage() &&
                isActiveChannel(message.buildChannelCidFromPush())
        if (isCurrentChannel) return true

        return if (ChatClient.isInitialized) {
            StreamPushHelper.handlePushMessage(message = message)
        } else {
            false
        }
    }

    fun register() {
        instance = this
    }

    /**
     * A null or blank cid never matches, and nothing matches while activeChannelCid is null.
     */
    fun isActiveChannel(cid: String?): Boolean = !cid.isNullOrBlank() && cid == activeChannelCid

    fun registerPushToken(token: String) {
        StreamPushHelper.registerToken(token = token, providerName = getProviderName())
    }

    fun clearActiveChannel() {
        activeChannelCid = null
    }

    fun setActiveChannel(cid: String) {
        activeChannelCid = cid
    }

    /**
     * Returns the builder so callers can keep chaining. Each call creates a new handler but reuses
     * the lazily built config.
     */
    fun configureClient(context: Context, builder: ChatClient.Builder): ChatClient.Builder {
        return builder.notifications(
            getNotificationConfig(),
            createNotificationHandler(context)
        )
    }
}
