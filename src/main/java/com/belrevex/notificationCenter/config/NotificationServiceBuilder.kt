/*
 * Keeps notification operations as reassignable function properties and builds a
 * NotificationService whose methods pass each call, arguments unchanged, to the matching property.
 * Only getNotificationsLimit has a working default.
 */
package com.belrevex.notificationCenter.config

import base.ResultCallback
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationPage

class NotificationServiceBuilder {

    /**
     * The default ignores its arguments and never calls the callback, so a caller waiting for a
     * page gets nothing until this is assigned.
     */
    var loadNotifications: (cursor: String?, pageSize: Int, callback: ResultCallback<NotificationPage>) -> Unit = { _, _, _ -> }

    var markAsRead: (value: Notification, callback: ResultCallback<Unit>) -> Unit = { _, _ -> }

    var deleteNotification: (value: Notification, callback: ResultCallback<Unit>) -> Unit = { _, _ -> }

    var markAllAsNotNew: (value: String, callback: ResultCallback<Unit>) -> Unit = { _, _ -> }

    /**
     * Returns 10 unless replaced.
     */
    var getNotificationsLimit: () -> Int = { 10 }

    fun createService(): NotificationService {

        // The object reads the builder's properties on every call rather than copying them, so
        // assignments made after createService still change what the service does.
        return object : NotificationService {
            override fun loadNotifications(cursor: String?, pageSize: Int, callback: ResultCallback<NotificationPage>) =
                    this@NotificationServiceBuilder.loadNotifications(cursor, pageSize, callback)

            override fun markAsRead(value: Notification, callback: ResultCallback<Unit>)  =
                    this@NotificationServiceBuilder.markAsRead(value, callback)

            override fun deleteNotification(value: Notification, callback: ResultCallback<Unit>)  =
                    this@NotificationServiceBuilder.deleteNotification(value, callback)

            override fun markAllAsNotNew(value: String, callback: ResultCallback<Unit>)  =
                    this@NotificationServiceBuilder.markAllAsNotNew(value, callback)

            override fun getNotificationsLimit() = this@NotificationServiceBuilder.getNotificationsLimit()
        }

    }


}
