/*
 * Forwards to the refine screen with an implicit intent whose action is read from a resource,
 * carrying over the incoming SearchUrl extra.
 */
package com.drarotor.initializer.feature.refine

import android.content.Intent
import actions.RefineActions
import app.navigation2.ForwardingActivity

class RefineConnectorActivity : ForwardingActivity() {

    override fun createTargetIntent(): Intent {
        val action = try {
            getString(RefineActions.RefineOpenAction.actionResource)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val intent = Intent(action)
        // A missing incoming intent or extra becomes an empty string rather than null.
        intent.putExtra("SearchUrl", getIntent()?.getStringExtra("SearchUrl") ?: "")
        return intent
    }
}
