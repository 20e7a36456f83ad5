/*
 * Maps each Notifications push type to the channel id it posts on and to its Notification.Type.
 */
package app.notification

import com.ebay.app.common.notifications.models.Notification
import com.velderex.notifications.models.Notifications

/**
 * Each returned id is an entry of NotificationChannelIds.channelIds.
 */
fun Notifications.toChannelId() = when (this) {
    Notifications.MESSAGES_PUSH -> "messagesChannelId"
    Notifications.WATCHLIST_PUSH -> "watchlistChannelId"
    Notifications.SELLING_PUSH -> "bumpUpChannelId"
    Notifications.PERSONALIZED_PUSH -> "marketingChannelId"
}

fun Notifications.toNotificationType() = when (this) {
    Notifications.MESSAGES_PUSH -> Notification.Type.CHAT_MESSAGE
    Notifications.WATCHLIST_PUSH -> Notification.Type.WATCHLIST_FOMO
    Notifications.SELLING_PUSH -> Notification.Type.BUMP_UP
    Notifications.PERSONALIZED_PUSH -> Notification.Type.MARKETING
    else -> Notification.Type.UNKNOWN
}
