/*
 * Turns a raw push type string into a NotificationIdKeys entry, then saves or removes that entry's
 * notification id. Types that resolve to UnknownKey are ignored.
 */
package com.velderex.notifications

import android.content.Context

class PushNotificationHelper {

    private var prefs: NotificationPrefs? = null

    /**
     * When prefs is null, falls back to a new NotificationPrefs built from the given context.
     */
    private fun getPrefs(context: Context) =
        prefs ?: NotificationPrefs(context)

    fun clear(
        context: Context,
        type: String,
    ) {
        NotificationIdKeys.fromType(type).also { key ->
            if (key != NotificationIdKeys.UnknownKey) {
                getPrefs(context).remove(key)
            }
        }
    }

    fun save(
        context: Context,
        type: String,
        id: String?,
    ) {
        val key = NotificationIdKeys.fromType(type)
        // Nothing is stored for a null or blank id, e.g. save(context, "MARKETING", "  ") does
        // nothing.
        id?.takeIf {
            it.isNotBlank() && key != NotificationIdKeys.UnknownKey
        }?.also {
            getPrefs(context).saveNotificationId(
                key,
                id,
            )
        }
    }
}
