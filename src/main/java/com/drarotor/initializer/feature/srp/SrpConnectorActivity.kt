/*
 * Gives the forwarding activity an intent whose action is the SrpOpenAction string resource, with
 * no extras or package; a failed lookup is printed and leaves the action empty.
 */
package com.drarotor.initializer.feature.srp

import android.content.Intent
import actions.SrpActions
import app.navigation2.ForwardingActivity

class SrpConnectorActivity : ForwardingActivity() {

    override fun createTargetIntent(): Intent? {
        val actionName: String = try {
            getString(SrpActions.SrpOpenAction.actionResource)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        return Intent(actionName)
    }
}
