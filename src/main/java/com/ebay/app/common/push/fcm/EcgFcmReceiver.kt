/*
 * Broadcast-receiver entry for FCM messages that follows the same path as the messaging service:
 * chat messages are claimed first, and everything else goes to the shared server-message handler.
 */
package com.ebay.app.common.push.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.chat.push.ChatPushManager
import logging.Logger
import com.google.firebase.messaging.RemoteMessage

class EcgFcmReceiver : BroadcastReceiver() {
    private val TAG = "EcgFcmReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        Logger.logDebug(TAG, "Notification - Received FCM message in EcgFcmReceiver")
        //Handle push notification for chat service
        if (ChatPushManager.getInstance()?.isChatNotification(RemoteMessage(intent.extras ?: Bundle.EMPTY)) == true) {
            return
        }

        EcgFcmServerMessages.handlePushIntent(context, intent)
    }

}
