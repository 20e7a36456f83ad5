/*
 * Receives Firebase Cloud Messaging events: an incoming message goes to the chat push manager
 * first and otherwise to the shared server-message handler, and a new token is registered both
 * with the FCM token registrar and with chat. registerForPush fetches the current token
 * asynchronously; once it arrives, the token is registered and reported to the app instance as the
 * install id.
 */
package com.ebay.app.common.push.fcm

import app.chat.push.ChatPushManager
import logging.Logger
import app.push.FcmTokenRegistrar
import com.ebay.app.common.utils.AppInstance2
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class EcgFcmMessagingService() : FirebaseMessagingService() {

    companion object {
        private val TAG = Logger.tagFor(EcgFcmMessagingService::class.java)

        /**
         * Fetches the FCM registration token and passes it on for registration.
         */
        @JvmStatic fun registerForPush() {
            val task = FirebaseMessaging.getInstance().token
            task.addOnCompleteListener { t -> onRegisterTokenComplete(t) }
        }

        private fun onRegisterTokenComplete(task: Task<String>) {
            // A failed fetch is only logged, so nothing is registered and no install id is
            // reported.
            if (!task.isSuccessful) {
                Logger.logError(TAG, "registerForPush Fetching FCM registration token failed", task.exception)
                return
            }
            val registrationToken = task.result
            Logger.logDebug(TAG, "registerForPush FirebaseInstanceId token: $registrationToken")
            val fcmTokenRegistrar = FcmTokenRegistrar()
            fcmTokenRegistrar.ensureRegistered(registrationToken)
            AppInstance2.getInstance().onInstallIdReady(registrationToken)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Logger.logDebug(TAG, "onMessageReceived: $message")

        //Handle push notification for chat service
        if (ChatPushManager.getInstance()?.isChatNotification(message) == true) {
            return
        }

        // Reached when no chat manager exists or it does not claim the message; the payload is
        // rebuilt as an Intent so it shares the receiver's handling path.
        val intent = message.toIntent()
        EcgFcmServerMessages.handlePushIntent(this, intent)
    }

    override fun onNewToken(newToken: String) {
        Logger.logDebug(TAG, "onNewToken: $newToken")
        FcmTokenRegistrar().onTokenRefresh(newToken)
        ChatPushManager.getInstance()?.registerPushToken(newToken)
    }
}
