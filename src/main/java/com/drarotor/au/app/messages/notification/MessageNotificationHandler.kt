/*
 * Builds the chat push setup for a ChatClient builder and decides which incoming pushes are
 * suppressed. configure attaches two things to the builder: a notification config whose push
 * device generator is built from the preferences locator and the fixed channel type, and a handler
 * that supplies the tap intent and the Android notification channel. register stores this object
 * in the companion so that getInstance can return it. setActiveChannel and clearActiveChannel
 * track the conversation that is open, and isChatMessage and isActiveChannel compare incoming
 * pushes against it.
 */
package com.drarotor.au.app.messages.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.drarotor.au.app.messages.HomeFeedAd
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.ui.view.MessageListActivity
import util.MyAdsRepository
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.notifications.handler.NotificationConfig
import io.getstream.chat.android.client.notifications.handler.NotificationHandler
import io.getstream.chat.android.client.notifications.handler.NotificationHandlerFactory
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import prefs.CategoryLocator
import push.CategoryNode

class MessageNotificationHandler constructor(private val ebayPrefs: CategoryLocator) {
    companion object {
        /**
         * Stays null until register is called, and each later register call replaces it.
         */
        private var instance: MessageNotificationHandler? = null
        fun getInstance(): MessageNotificationHandler? {
            return instance
        }
    }


    /**
     * Holds the cid of the open conversation. A null value means none is open, so isActiveChannel
     * returns false for every cid.
     */
    private var activeCid: String? = null

    private fun createNotificationConfig(): NotificationConfig {
        // Pushes are still processed while the user is online, and the permission lambda returns
        // false, so no prompt is requested at launch.
        return NotificationConfig(
            ignorePushMessagesWhenUserOnline = false,
            pushDeviceGenerators = listOf(
                CategorySelection(ebayPrefs, getChannelType())
            ),
            requestPermissionOnAppLaunch = { false },
        )
    }

    private fun createNotificationHandler(context: Context): NotificationHandler {
        return NotificationHandlerFactory.f(
            context,
            { message: Message, channel: Channel ->
                val intent = Intent(context, MessageListActivity::class.java)
                // Each optional ad extra below is added only when its lookup or sanitize step
                // returns non-null.
                intent.putExtra("channelId", channel.cid)
                HomeFeedAd.getAdId(channel)?.let { intent.putExtra("adId", it) }
                MyAdsRepository.sanitize(channel.name)
                    ?.let { intent.putExtra("adTitle", it) }
                MyAdsRepository.sanitize(HomeFeedAd.getAdImage(channel))?.let {
                    intent.putExtra(
                        "adImage",
                        it
                    )
                }
                HomeFeedAd.getAdPrice(channel)
                    ?.let { intent.putExtra("adPrice", it.toDouble().toString()) }
                HomeFeedAd.getAdPriceType(channel)
                    ?.let { intent.putExtra("adPriceType", it) }
                intent.putExtra("otherPartyName", message.user.name)
                intent.putExtra("fromNotification", true)

                intent
            },
            {
                // Every message notification shares this one channel id with default importance,
                // grouped under "messagesGroup".
                val channel = NotificationChannel(
                    "messagesChannelId",
                    context.getString(R.string.messages_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.group = "messagesGroup"

                return@f channel
            },
        )
    }

    fun getChannelType(): String {
        return "firebase-example-au-prod"
    }

    // Pushes for the channel currently open are consumed here; others go to Stream if the client is ready.
    fun isChatMessage(message: RemoteMessage): Boolean {
        return if (HomeFeedAd.isChatPush(message) && isActiveChannel(HomeFeedAd.getChannelCid(message))) {
            true
        } else if (!ChatClient.j()) {
            false
        } else {
            CategoryNode.handleRemoteMessage(message)
        }
    }

    fun register() {
        instance = this
    }

    /**
     * Null or blank cids never match, even after setActiveChannel("").
     */
    fun isActiveChannel(cid: String?): Boolean = !cid.isNullOrBlank() && activeCid == cid

    fun registerPushToken(token: String) {
        CategoryNode.registerFirebaseToken(token, getChannelType())
    }

    fun clearActiveChannel() {
        activeCid = null
    }

    fun setActiveChannel(cid: String) {
        activeCid = cid
    }

    fun configure(
        context: Context,
        builder: ChatClient.Builder
    ): ChatClient.Builder {
        // A new config and handler are built on each call, and the handler captures this context
        // for building intents.
        return builder.g(createNotificationConfig(), createNotificationHandler(context))
    }
}
