// Stand-in for the unserved Stream Chat SDK (compose view models): the current user's channels from the local
// ChatClient.
package io.getstream.chat.android.compose.viewmodel.channels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.compose.state.channels.list.ChannelsState
import io.getstream.chat.android.compose.state.channels.list.ItemState
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ChannelListViewModel(
    val chatClient: ChatClient,
    private val channelLimit: Int = 30,
) : ViewModel() {
    var channelsState: ChannelsState by mutableStateOf(ChannelsState())
        private set

    val user: StateFlow<User?> get() = chatClient.currentUser

    private var limit = channelLimit

    init {
        viewModelScope.launch {
            chatClient.channelsState.collect { show(it) }
        }
    }

    private fun show(channels: List<Channel>) {
        channelsState = channelsState.copy(isLoading = false, isLoadingMore = false, endOfChannels = channels.size <= limit,
            channelItems = channels.take(limit).map { ItemState.ChannelItemState(it) })
    }

    fun loadMore() {
        // This only widens the slice of channels the client already holds, for example from 30 to
        // 60. The SDK's view model queries the server for the next page instead.
        limit += channelLimit
        show(chatClient.channelsState.value)
    }

    fun deleteConversation(channel: Channel) {
        chatClient.deleteChannel(channel.type, channel.id).enqueue()
    }
}

class ChannelViewModelFactory(
    private val chatClient: ChatClient = ChatClient.instance(),
    private val channelLimit: Int = 30,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        require(modelClass == ChannelListViewModel::class.java) { "ChannelViewModelFactory can only create ChannelListViewModel" }
        return ChannelListViewModel(chatClient, channelLimit) as T
    }
}
