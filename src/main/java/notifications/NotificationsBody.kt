package notifications

import com.ebay.app.common.notifications.models.Notification

/**
 * The notification settings sent to and answered by the server; an answer also names the device
 * [token] the server holds them under.
 */
class NotificationsBody(val notifications: Set<Notification>, val token: String? = null)
