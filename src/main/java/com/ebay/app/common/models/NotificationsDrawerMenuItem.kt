/*
 * Drawer entry that opens NotificationCenterActivity with a numeric badge starting at 0.
 */
package com.ebay.app.common.models

import com.ebay.app.R
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity
import com.ebay.app.notificationCenter.utils.NotificationCenterUtils

class NotificationsDrawerMenuItem : DrawerMenuItem(
    NotificationCenterActivity::class.java,
    R.string.Notifications,
    R.drawable.ic_menu_saved_search,
    DrawerMenuItem.BadgeType.NUMERIC,
    0
) {
    init {
        mAnalyticsLabelWhenNotLoggedIn = "Burger"
    }

    /**
     * The entry is enabled only when the notification center utility reports the feature enabled.
     */
    override fun isEnabled(): Boolean {
        return NotificationCenterUtils.getInstanceLazy().isNotificationCenterEnabled()
    }
}
