package notifications

import com.ebay.app.common.notifications.models.Notification

/**
 * The notification settings sent to and answered by the server.
 */
class NotificationsBody(val notifications: Set<Notification>)
