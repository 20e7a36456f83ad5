/*
 * Gives the forwarding activity an intent carrying only the WatchlistOpenAction string resource as
 * its action; any lookup exception is swallowed, leaving the action name empty.
 */
package com.drarotor.initializer.feature.watchlist

import android.content.Intent
import actions.WatchlistActions
import app.navigation2.ForwardingActivity

class WatchlistConnectorActivity : ForwardingActivity() {

    override fun createTargetIntent(): Intent? {
        var actionName = ""
        try {
            val actionId = WatchlistActions.WatchlistOpenAction.actionResource
            actionName = getString(actionId)
        } catch (e: Exception) {
        }

        return Intent(actionName)
    }
}
