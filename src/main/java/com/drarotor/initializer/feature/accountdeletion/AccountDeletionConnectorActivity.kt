/*
 * Forwards to the account deletion screen with an implicit intent. Its action string is read from
 * a resource, and the intent is limited to this app's package.
 */
package com.drarotor.initializer.feature.accountdeletion

import android.content.Intent
import actions.ActionItem.AccountDeletionOpenAction
import app.navigation2.ForwardingActivity

class AccountDeletionConnectorActivity: ForwardingActivity() {

    override fun createTargetIntent(): Intent {
        val string = try {
            getString(AccountDeletionOpenAction.actionResource)
        } catch (e: Exception) {
            // If the resource read fails, the action falls back to an empty string.
            e.printStackTrace()
            ""
        }
        val intent = Intent(string)
        intent.setPackage(applicationContext.packageName)
        return intent
    }
}
