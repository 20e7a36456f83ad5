/*
 * Adapts a settable callback to BadgeUpdater, ignoring badge status by default.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.BadgeNotification

class NotificationCenterBadgeUpdaterBuilder {

    var updateBadge: (BadgeNotification) -> Unit = {}

    fun build(): BadgeUpdater = object : BadgeUpdater {
        // Without the label, updateBadge would recurse into this override.
        override fun updateBadge(status: BadgeNotification) = this@NotificationCenterBadgeUpdaterBuilder.updateBadge(status)
    }
}
