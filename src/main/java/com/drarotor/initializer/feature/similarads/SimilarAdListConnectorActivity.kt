/*
 * Builds the intent this forwarding activity launches to open similar ads: the action name comes
 * from the SimilarAdsOpenAction string resource, the package is pinned to this app, and the
 * incoming ad id travels twice.
 */
package com.drarotor.initializer.feature.similarads

import android.content.Intent
import android.os.Bundle
import actions.SimilarAdsActions
import app.navigation2.ForwardingActivity

class SimilarAdListConnectorActivity : ForwardingActivity() {

    override fun createTargetIntent(): Intent? {
        // A missing "adId" extra becomes an empty string.
        val tmpAdId = intent?.getStringExtra("adId") ?: ""
        var actionName = ""
        try {
            val actionId = SimilarAdsActions.SimilarAdsOpenAction.actionResource
            actionName = getString(actionId)
        } catch (ignored: Exception) {
        }

        return Intent(actionName).setPackage(applicationContext.packageName).apply {
            putExtra("adId", tmpAdId)
            // The id is also nested under "ID" in an "args" bundle.
            putExtra("args",  Bundle().apply { putString("ID", tmpAdId) })
        }
    }
}
