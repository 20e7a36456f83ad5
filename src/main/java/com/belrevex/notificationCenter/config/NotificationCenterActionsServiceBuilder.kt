/*
 * Wraps a settable lambda as a NotificationActionsProvider, which by default returns no actions
 * for any notification.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationAction

class NotificationCenterActionsServiceBuilder {

    var getNotificationActions: (Notification) -> List<NotificationAction> = { emptyList() }

    fun build(): NotificationActionsProvider = object : NotificationActionsProvider {
        // Reads the property on each call, so reassigning it after build still takes effect.
        override fun getActions(notification: Notification) = getNotificationActions(notification)
    }
}
