/*
 * Identifies a launcher by a fixed action name string, while enablement checks and intent creation
 * simply defer to the default implementations inherited from ActivityLauncher.
 */
package app.watchlist

import android.content.Context
import android.content.Intent
import app.navigation2.ActivityLauncher
import navigation.NavigationAction

class WatchlistActionsIntentFactory : ActivityLauncher {
    override fun getActionName(): String =
        "com.ebay.app.domain.watchlist.WatchlistActionsHandler"

    override fun isEnabled(): Boolean =
        super.isEnabled()

    override fun createIntent(context: Context, action: NavigationAction): Intent =
        super.createIntent(context, action)
}
