package app.navigation2

import android.content.Context
import android.content.Intent

import navigation.NavigationAction

/**
 * Interface for launching activities by action name.
 */
interface ActivityLauncher {
    /**
     * Get the action name that this launcher can handle
     */
    fun getActionName(): String

    /**
     * Create an intent for this activity.
     *
     * @param context The context for creating the intent
     * @param action The navigation action being delegated
     * @return Intent configured to launch the activity
     */
    fun createIntent(context: Context, action: NavigationAction): Intent =
        NavigationIntentBuilder().buildIntent(context, getActionName(), action.actionResource)

    /**
     * Check if this launcher is currently enabled
     */
    fun isEnabled(): Boolean = false
}
