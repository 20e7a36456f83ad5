package com.ebay.app.common.push.fcm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ext.toMap
import logging.Logger
import com.ebay.app.common.debug.SlackLoggerFactory
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.utils.StateUtils
import org.json.JSONObject

/**
 * Processes push messages sent from the server.
 */
object EcgFcmServerMessages {
    private val TAG: String = Logger.tagFor(EcgFcmServerMessages::class.java)
    /**
     * Resolved once, on first use of this object; all dispatch goes through the shared CAPI
     * provider.
     */
    private val pushProvider: PushProviderFactory.PushProvider2 = PushProviderFactory.getInstance().getCapiPushProvider()

    /** the data block of the notification payload */
    private fun logMessage(msg: Bundle) {
        Logger.logDebug(TAG, "Received notification msg: $msg")

        // extras from the bundle
        msg.toMap().entries.forEach { entry ->
            val key = entry.key
            val value = entry.value
            // A null value is logged with an empty type name.
            val valueType = value?.javaClass?.name ?: ""

            Logger.logDebug(TAG, String.format("%s %s (%s)", key, value, valueType))
        }

        // The whole payload is posted as JSON only when the QA-channel flag is on.
        if (StateUtils().isSendPushPayloadToQAChannel) {
            SlackLoggerFactory.getAnalyticLogger().sendText(JSONObject(msg.toMap()).toString())
        }
    }

    /** Handle message payloads coming from FCM directly. */
    fun handlePushIntent(context: Context, intent: Intent) {
        // Missing extras are treated as an empty bundle, so dispatch always receives a bundle.
        val extras = intent.extras ?: Bundle()
        handleMessage(extras)
    }

    /** Send message to push providers to handle */
    fun handleMessage(message: Bundle) {
        // Logging runs before dispatch, so rejected messages are logged too.
        logMessage(message)
        pushProvider.dispatchMessage(message)
    }
}
