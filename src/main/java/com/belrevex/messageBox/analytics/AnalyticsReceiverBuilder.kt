package com.belrevex.messageBox.analytics

import android.util.Log
import com.belrevex.messageBox.models.Conversation

class AnalyticsReceiverBuilder {
    /**
     * Screen view handler; by default logs that the screen view was not received.
     */
    var screenViewHandler: (screenName: String, conversation: Conversation) -> Unit = {
        screenName, conversation ->
        Log.d("MessageBox",
            "Analytic Screen View {screenName: $screenName for conversation: ${conversation.id}} was not received. " +
            "Supply an AnalyticsReceiver to receive this screen view.")
    }
        /**
         * Integrators can replace a handler through this setter.
         */
        public set

    /**
     * Event handler; by default logs that the event was not received.
     */
    var eventHandler: (action: String, label: String, conversation: Conversation) -> Unit = {
        action, label, conversation ->
        Log.d("MessageBox",
            "Analytic Event {action: $action, label: $label for conversation: ${conversation.id}} was not received. " +
            "Supply an AnalyticsReceiver to receive this event.")
    }
        public set

    /**
     * The returned receiver reads each handler property on every call, not once at build time, so
     * it runs whichever handler is held when the event arrives.
     */
    internal fun build(): AnalyticsReceiver = object : AnalyticsReceiver {
        override fun screenView(screenName: String, conversation: Conversation) =
            screenViewHandler.invoke(screenName, conversation)
        override fun event(action: String, label: String, conversation: Conversation) =
            eventHandler.invoke(action, label, conversation)
    }
}
