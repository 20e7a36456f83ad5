// Stand-in for the unserved Stream Chat SDK (compose): the channel list state.
package io.getstream.chat.android.compose.state.channels.list

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User

sealed class ItemState {
    abstract val key: String

    data class ChannelItemState(
        val channel: Channel,
        val isMuted: Boolean = false,
        val typingUsers: List<User> = emptyList(),
    ) : ItemState() {
        override val key: String get() = channel.cid
    }

    data class SearchMessageItemState(val message: Message) : ItemState() {
        override val key: String get() = message.id
    }
}

data class ChannelsState(
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val endOfChannels: Boolean = false,
    val channelItems: List<ItemState> = emptyList(),
    val searchQuery: String = "",
)
