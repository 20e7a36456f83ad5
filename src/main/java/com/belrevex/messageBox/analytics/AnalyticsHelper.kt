package com.belrevex.messageBox.analytics

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.repositories.CurrentConversationSupplier

/**
 * Helper that passes the currently viewed [Conversation] along with events and screen views
 * to the AnalyticsReceiver, so its metadata is sent along.
 */
internal class AnalyticsHelper(
    private val conversationSupplier: CurrentConversationSupplier
    = CurrentConversationSupplier.instance,
    private val analyticsReceiver: AnalyticsReceiver
    = MessageBox.instance.appDependencies.analyticsReceiver
) {

    /**
     * Created on first access, not at class load. The defaults then read MessageBox.instance, so
     * MessageBox must be set up before the first log call.
     */
    companion object {
        /**
         * For singleton instantiation. Use this to make calls
         */
        val instance: AnalyticsHelper by lazy { InstanceHolder.instance }
    }

    private object InstanceHolder {
        val instance = AnalyticsHelper()
    }

    // Falls back to an empty conversation when no conversation is loaded.
    private fun withCurrentConversation(function: (Conversation) -> Unit) {
        // Read once into a local so the type check and the smart cast to Loaded see the same
        // state.
        val state = conversationSupplier.state
        if (state is ConversationState.Loaded) {
            function(state.conversation)
        } else {
            function(Conversation.empty())
        }
    }

    private fun sendEventToReceiver(eventName: String, conversation: Conversation) {
        // Events sent through this helper always carry an empty label.
        analyticsReceiver.event(eventName, "", conversation)
    }

    fun logEvent(eventName: String) {
        withCurrentConversation { sendEventToReceiver(eventName, it) }
    }

    fun sendScreenViewToReceiver(screenName: String, conversation: Conversation) {
        analyticsReceiver.screenView(screenName, conversation)
    }

    fun logScreenView(screenName: String) {
        withCurrentConversation { sendScreenViewToReceiver(screenName, it) }
    }
}
