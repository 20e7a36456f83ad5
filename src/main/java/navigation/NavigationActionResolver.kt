package navigation

import android.content.Intent
import android.os.Bundle

class NavigationActionResolver {

    private fun findAction(actionResource: Int): NavigationAction {
        // Returning early on 0, the default for a missing extra, means the registry is not read or
        // built for intents that carry no action.
        if (actionResource == 0) {
            return NoNavigationAction
        }
        return NavigationAction.actions[actionResource] ?: NoNavigationAction
    }

    fun getNavigationAction(intent: Intent?): NavigationAction {
        // A null intent and an intent without the extra both give 0.
        val actionResource = intent?.getIntExtra("navigationActionResource", 0) ?: 0
        return findAction(actionResource)
    }

    fun getNotificationBundle(intent: Intent?): Bundle? {
        return intent?.getBundleExtra("NotificationBundle")
    }
}
