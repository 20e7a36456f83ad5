/*
 * Contract for reading the label of a push notification type and turning that type on or off.
 */
package app.notifications.settings

import com.velderex.notifications.models.Notifications

interface PushSettingsStore {
    fun getPushLabel(pushType: Notifications): String
    fun setPushEnabled(enabled: Boolean, pushType: Notifications)
}
