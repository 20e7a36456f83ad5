package notification

import com.ebay.app.common.notifications.models.Notification

/**
 * Interface to define a mechanism to manage the mapping from notification types to
 * notification IDs.
 *
 * This is currently represented by SharedPreferences.
 */
interface NotificationPreferenceStore {
    /**
     * Types with no stored ID yield an empty string in NotificationPreferences.
     */
    fun getNotificationId(type: Notification.Type): String
    fun setNotificationId(type: Notification.Type, notificationId: String)
    fun clearNotificationId(type: Notification.Type)
    fun getEnabledTypes(): Set<Notification.Type>
    fun getActiveNotificationIds(): Set<String>
    /**
     * True only when notifications can be shown for at least one enabled type.
     */
    fun canShowNotifications(): Boolean
}
