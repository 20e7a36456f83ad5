/*
 * Decides whether notifications can appear by combining the app-wide notification switch with the
 * importance of one notification channel.
 */
package com.velderex.notifications.utils

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.velderex.notifications.models.Notifications
import app.notifications.settings.PushSettingsStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationUtils() : KoinComponent {

    val context: Context by inject()
    val notificationSettings: PushSettingsStore by inject()

    /**
     * Reading this at construction resolves the injected Context at once, so Koin must already
     * provide it.
     */
    private val appContext = context.applicationContext

    private val notificationManager: NotificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * False when the id is null or empty, the channel does not exist, or its importance is
     * IMPORTANCE_NONE.
     */
    private fun isChannelImportanceSet(channelId: String?): Boolean =
        notificationManager
            .takeIf { !channelId.isNullOrEmpty() }
            ?.getNotificationChannel(channelId)
            ?.importance
            ?.takeIf { it != NotificationManager.IMPORTANCE_NONE } != null

    /**
     * The channel id comes from getPushLabel, so a type without a label reports false.
     */
    fun areNotificationsEnabled(type: Notifications): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context)

        return notificationManagerCompat.areNotificationsEnabled() &&
            isChannelImportanceSet(notificationSettings.getPushLabel(type))
    }

    /**
     * Unlike areNotificationsEnabled, this skips the app-wide switch.
     */
    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        return isChannelImportanceSet(channelId)
    }
}
