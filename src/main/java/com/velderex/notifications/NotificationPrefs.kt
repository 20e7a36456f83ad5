/*
 * Reads and writes push notification state through PreferenceStore using the application context.
 * Notification ids are stored under each key's name, and the per-feature toggles under literal
 * strings.
 */
package com.velderex.notifications

import android.content.Context
import app.prefs2.PreferenceStore

class NotificationPrefs(
    context: Context,
    private val appContext: Context = context.applicationContext,
    private val ebayPrefs: PreferenceStore = PreferenceStore(),
) {

    fun remove(
        key: NotificationIdKeys,
    ) {
        ebayPrefs.remove(appContext, key.name)
    }

    /**
     * Returns "" when no id has been saved or when the store yields null.
     */
    fun getNotificationId(
        key: NotificationIdKeys,
    ): String = ebayPrefs.getString(
        appContext,
        key.name,
        "",
    ).orEmpty()

    val isMessageBoxEnabled: Boolean
        get() = isEnabled("EnablePushForMessageBox")

    val isFavoritesFomoEnabled: Boolean
        get() = isEnabled("EnablePushNotificationForFavoritesFomo")

    /**
     * A toggle that was never written counts as enabled.
     */
    private fun isEnabled(
        toggleKey: String,
    ) = ebayPrefs.getBoolean(
        appContext,
        toggleKey,
        true,
    )

    fun saveNotificationId(
        key: NotificationIdKeys,
        notificationId: String,
    ) {
        ebayPrefs.putStringImmediately(appContext, key.name, notificationId)
    }
}
