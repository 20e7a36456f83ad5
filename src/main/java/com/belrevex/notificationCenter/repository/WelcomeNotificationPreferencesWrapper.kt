/*
 * Reads and writes the welcome-notification state as a string in a private SharedPreferences file,
 * which is opened through the app context on first use.
 */
package com.belrevex.notificationCenter.repository

import android.content.Context
import android.content.SharedPreferences
import com.belrevex.notificationCenter.entity.WelcomeNotificationState
import core.AppComponent

internal class WelcomeNotificationPreferencesWrapper {

    private val preferences: SharedPreferences
            by lazy {
                AppComponent.instance
                    .config
                    .context
                    .getSharedPreferences("welcome_notification_preferences", Context.MODE_PRIVATE)
            }

    fun getWelcomeState(): String? {
        // Returns null when nothing has been saved yet.
        return this.preferences.getString("welcome_notification_state", null)
    }

    fun saveState(welcomeNotificationState: WelcomeNotificationState) {
        this.preferences.edit().run {
            putString("welcome_notification_state", welcomeNotificationState.value)
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            apply()
        }
    }

}
