/*
 * Holds the welcome-notification state in LiveData and saves every non-null value to preferences
 * as soon as it is set. loadState reads the stored string and maps it with fromValue, so loading
 * also writes the value back. Both setters use setValue and must be called on the main thread.
 */
package com.belrevex.notificationCenter.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.entity.WelcomeNotificationState

internal class WelcomeNotificationPreferences(
    private val preferences: WelcomeNotificationPreferencesWrapper = WelcomeNotificationPreferencesWrapper()
): WelcomeNotificationSource {

    private val stateLiveData = MutableLiveData<WelcomeNotificationState>()

    init {
        // This observer has no lifecycle owner, so it saves every state change for this object's
        // lifetime.
        this.stateLiveData.observeForever { state ->
            state?.let { this.preferences.saveState(it) }
        }
    }

    override fun getState(): LiveData<WelcomeNotificationState> = this.stateLiveData

    override fun loadState() {
        this.stateLiveData.value =
            WelcomeNotificationState.fromValue(this.preferences.getWelcomeState())
    }

    override fun setState(state: WelcomeNotificationState) {
        this.stateLiveData.value = state
    }

    companion object {

        val instance: WelcomeNotificationPreferences by lazy { WelcomeNotificationPreferencesHolder.instance }

    }

    private object WelcomeNotificationPreferencesHolder {
        val instance = WelcomeNotificationPreferences()
    }

}
