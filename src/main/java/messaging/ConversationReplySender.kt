package messaging

import com.drarotor.au.app.messages.ChatClientWrapper
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Message

/**
 * Sends a reply typed into a conversation's notification to that conversation (written from its
 * caller, ConversationRemoteInputReceiver): the conversation is the chat channel of that id, of the
 * type the conversation screen uses. No text, or no connected chat user, sends nothing.
 */
class ConversationReplySender {
    fun sendReply(conversationId: String, text: String?) {
        if (text.isNullOrBlank() || conversationId.isEmpty()) return
        val me = ChatClientWrapper.getInstance()?.getCurrentUser() ?: return
        ChatClient.instance().sendMessage(CHANNEL_TYPE, conversationId, Message(text = text, user = me)).enqueue()
    }

    private companion object {
        const val CHANNEL_TYPE = "messaging"
    }
}
