/*
 * Adapts a settable callback to EmptyViewBinder; bind hands the container to
 * addNotificationsEmptyView, which adds nothing by default.
 */
package com.belrevex.notificationCenter.config

import android.view.ViewGroup

class NotificationCenterViewProviderBuilder {

    var addNotificationsEmptyView: (container: ViewGroup) -> Unit = {}

    fun build(): EmptyViewBinder = object : EmptyViewBinder {
        override fun bind(container: ViewGroup) = addNotificationsEmptyView(container)
    }
}
