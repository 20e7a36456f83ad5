/*
 * Adapts a settable callback to AnalyticsReceiver; by default events are ignored.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.AnalyticsEvent

class NotificationCenterAnalyticsReceiverBuilder {

    var onEvent: (AnalyticsEvent) -> Unit = { }

    fun build(): AnalyticsReceiver = object : AnalyticsReceiver {
        // The builder label keeps this override from calling itself.
        override fun onEvent(event: AnalyticsEvent) = this@NotificationCenterAnalyticsReceiverBuilder.onEvent(event)
    }
}
