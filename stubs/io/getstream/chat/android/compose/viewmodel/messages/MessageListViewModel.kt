// Stand-in for the unserved Stream Chat SDK (compose view models): the message list of one channel, read from the
// local ChatClient and rebuilt on every change.
package io.getstream.chat.android.compose.viewmodel.messages

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.common.state.messages.Copy
import io.getstream.chat.android.ui.common.state.messages.Delete
import io.getstream.chat.android.ui.common.state.messages.Edit
import io.getstream.chat.android.ui.common.state.messages.Flag
import io.getstream.chat.android.ui.common.state.messages.MessageAction
import io.getstream.chat.android.ui.common.state.messages.React
import io.getstream.chat.android.ui.common.state.messages.Reply
import io.getstream.chat.android.ui.common.state.messages.list.MessageItemState
import io.getstream.chat.android.ui.common.state.messages.list.MessageListItemState
import io.getstream.chat.android.ui.common.state.messages.list.MessageListState
import io.getstream.chat.android.ui.common.state.messages.list.MessagePosition
import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageOptionsState
import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageReactionsPickerState
import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageState
import io.getstream.chat.android.ui.common.state.messages.list.SystemMessageItemState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MessageListViewModel(
    private val chatClient: ChatClient,
    val channelId: String,
    private val messageLimit: Int = 30,
) : ViewModel() {
    private val channelType = channelId.substringBefore(':')
    private val id = channelId.substringAfter(':')
    private val state = mutableStateOf(MessageListState(isLoading = true))
    private var limit = messageLimit

    /** The state of the list (never in a thread here: threads are not kept locally). */
    val currentMessagesState: State<MessageListState> get() = state

    val user: StateFlow<User?> get() = chatClient.currentUser

    val channel: Channel get() = chatClient.channelOf(channelId) ?: Channel(id = id, type = channelType)

    init {
        viewModelScope.launch { chatClient.revision.collect { rebuild() } }
        chatClient.markRead(channelType, id).enqueue()
    }

    private fun rebuild(selected: SelectedMessageState? = state.value.selectedMessageState) {
        val me = chatClient.getCurrentUser()
        val all = chatClient.messagesOf(channelId)
        val shown = all.takeLast(limit)
        val items = ArrayList<MessageListItemState>(shown.size)
        shown.forEachIndexed { i, m ->
            if (m.type == "system" || m.type == "error") {
                items.add(SystemMessageItemState(m))
                return@forEachIndexed
            }
            val prev = shown.getOrNull(i - 1)?.takeIf { it.type == "regular" }
            val next = shown.getOrNull(i + 1)?.takeIf { it.type == "regular" }
            val samePrev = prev?.user?.id == m.user.id
            val sameNext = next?.user?.id == m.user.id
            val position = when {
                !samePrev && !sameNext -> MessagePosition.NONE
                !samePrev -> MessagePosition.TOP
                !sameNext -> MessagePosition.BOTTOM
                else -> MessagePosition.MIDDLE
            }
            items.add(MessageItemState(message = m, isMine = me != null && m.user.id == me.id, currentUser = me,
                groupPosition = listOf(position), showMessageFooter = !sameNext, ownCapabilities = channel.ownCapabilities))
        }
        // As the SDK does, messages that arrive while the list is shown are read.
        if (channel.unreadCount > 0) chatClient.markRead(channelType, id).enqueue()
        val stillThere = selected?.takeIf { s -> all.any { it.id == s.message.id } }
        state.value = MessageListState(messageItems = items, endOfOldMessagesReached = all.size <= limit, isLoading = false,
            currentUser = me, unreadCount = channel.unreadCount, selectedMessageState = stillThere)
    }

    fun loadOlderMessages(messageLimit: Int = this.messageLimit) {
        // This only widens the window over messages the client already holds, for example from 30
        // to 60. The SDK's view model fetches older messages from the server instead.
        limit += messageLimit
        rebuild()
    }

    /** Long press: shows the options for [message]. */
    fun selectMessage(message: Message?) {
        rebuild(message?.let { SelectedMessageOptionsState(it, channel.ownCapabilities) })
    }

    fun selectExtendedReactions(message: Message?) {
        rebuild(message?.let { SelectedMessageReactionsPickerState(it, channel.ownCapabilities) })
    }

    /** Threads are not kept locally, so this only closes any overlay. */
    fun openMessageThread(message: Message) {
        removeOverlay()
    }

    fun removeOverlay() {
        rebuild(null)
    }

    fun performMessageAction(messageAction: MessageAction) {
        val message = messageAction.message
        // Delete and Flag take effect at once here. The SDK's view model first keeps them as
        // pending actions and acts only after the user confirms in a dialog.
        when (messageAction) {
            is React -> {
                val type = messageAction.reaction.type
                if (message.ownReactions.any { it.type == type }) chatClient.deleteReaction(message.id, type).enqueue()
                else chatClient.sendReaction(messageAction.reaction.copy(messageId = message.id)).enqueue()
            }
            is Copy -> {
                val clipboard = chatClient.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setPrimaryClip(ClipData.newPlainText("message", message.text))
            }
            is Delete -> chatClient.deleteMessage(message.id).enqueue()
            is Flag -> flagMessage(message, null, emptyMap())
            is Reply, is Edit -> Unit
        }
        removeOverlay()
    }

    fun flagMessage(message: Message, reason: String?, customData: Map<String, String>) {
        chatClient.flagMessage(message.id, reason, customData).enqueue()
    }
}
