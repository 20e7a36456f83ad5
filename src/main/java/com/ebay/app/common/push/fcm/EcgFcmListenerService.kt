/*
 * Runs queued push-message work off the main thread, passing the intent's extras, or an empty
 * Bundle when there are none, to EcgFcmServerMessages.handleMessage.
 */
package com.ebay.app.common.push.fcm

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.app.JobIntentService
import logging.Logger

class EcgFcmListenerService : JobIntentService() {
    companion object {
        private val TAG = Logger.makeTag(EcgFcmListenerService::class.java)
    }

    override fun onHandleWork(intent: Intent) {
        Log.d(TAG, "EcgFcmListenerService onHandleWork: $intent")
        EcgFcmServerMessages.handleMessage(intent.extras ?: Bundle())
    }
}
