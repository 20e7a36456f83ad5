/*
 * Tracks an incoming external link, using campaign tracking when the config payload enables it,
 * then copies the payload's flags and extras onto the intent.
 */
package com.ebay.app.common.activities

import android.content.Intent
import app.config4.AppConfig

/**
 * Activity for external links that point to our app.
 */
open class ExternalDeepLinkActivity : DeepLinkActivity() {

    override fun prepareIntent(intent: Intent) {
        handleDeepLink(intent)
    }

    private fun handleDeepLink(intent: Intent) {
        val data = intent.data ?: return

        trackAdWordsSource(data)
        val payload = AppConfig.getInstance().createIndexingLink(data)
        if (payload.isEnabled) {
            trackDeepLinkWithCampaign(payload.sessionId, data, referrer)
        } else {
            trackDeepLink(payload.sessionId, data, referrer)
        }
        // A non-null tracking id replaces all existing intent flags rather than adding to them.
        payload.trackingId?.let { intent.flags = it.toInt() }
        intent.putExtras(payload.extras)
    }
}
