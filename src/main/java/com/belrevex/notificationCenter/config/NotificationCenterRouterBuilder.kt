/*
 * Adapts two settable navigation callbacks into a Router: one opens a given notification, the
 * other the welcome notification; both do nothing by default.
 */
package com.belrevex.notificationCenter.config

import android.content.Context
import com.belrevex.notificationCenter.entity.Notification

class NotificationCenterRouterBuilder {

    var openNotification: (Context, Notification) -> Unit = { _, _ -> }
    var openWelcomeNotification: (Context) -> Unit = {}

    fun build(): Router = object : Router {
        // Labels pick the builder properties rather than recursing into these overrides.
        override fun openNotification(context: Context, notification: Notification) = this@NotificationCenterRouterBuilder.openNotification(context, notification)
        override fun openWelcomeNotification(context: Context) = this@NotificationCenterRouterBuilder.openWelcomeNotification(context)
    }
}
