// Stand-in for the unserved Stream Chat SDK (ui-common): the message list state and its items.
package io.getstream.chat.android.ui.common.state.messages.list

import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import java.util.Date

enum class MessagePosition { TOP, MIDDLE, BOTTOM, NONE }

/**
 * Stream's SDK defines more list-item kinds than these four, such as a typing item, so a `when`
 * that is exhaustive against this stub is not exhaustive against the SDK.
 */
sealed class MessageListItemState

sealed class HasMessageListItemState : MessageListItemState() {
    abstract val message: Message
}

data class MessageItemState(
    override val message: Message = Message(),
    val parentMessageId: String? = null,
    val isMine: Boolean = false,
    val isInThread: Boolean = false,
    val showMessageFooter: Boolean = false,
    val currentUser: User? = null,
    val groupPosition: List<MessagePosition> = listOf(MessagePosition.NONE),
    val isMessageRead: Boolean = false,
    val ownCapabilities: Set<String> = emptySet(),
) : HasMessageListItemState()

data class SystemMessageItemState(override val message: Message) : HasMessageListItemState()

data class DateSeparatorItemState(val date: Date) : MessageListItemState()

data class UnreadSeparatorItemState(val unreadCount: Int) : MessageListItemState()

sealed class SelectedMessageState {
    abstract val message: Message
    abstract val ownCapabilities: Set<String>
}

data class SelectedMessageOptionsState(override val message: Message, override val ownCapabilities: Set<String>) : SelectedMessageState()
data class SelectedMessageReactionsState(override val message: Message, override val ownCapabilities: Set<String>) : SelectedMessageState()
data class SelectedMessageReactionsPickerState(override val message: Message, override val ownCapabilities: Set<String>) : SelectedMessageState()
data class SelectedMessageFailedModerationState(override val message: Message, override val ownCapabilities: Set<String>) : SelectedMessageState()

data class MessageListState(
    val messageItems: List<MessageListItemState> = emptyList(),
    val endOfNewMessagesReached: Boolean = true,
    val endOfOldMessagesReached: Boolean = false,
    val isLoading: Boolean = false,
    val currentUser: User? = null,
    val parentMessageId: String? = null,
    val unreadCount: Int = 0,
    val selectedMessageState: SelectedMessageState? = null,
)
