// Stand-in for the unserved Stream Chat SDK (compose view models): builds the three message-screen view models
// for one channel id ("type:id").
package io.getstream.chat.android.compose.viewmodel.messages

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.getstream.chat.android.client.ChatClient

/**
 * None of the view models built here is given the context. The SDK's factory uses it to build
 * helpers for the view models.
 */
class MessagesViewModelFactory(
    private val context: Context,
    private val channelId: String,
    private val chatClient: ChatClient = ChatClient.instance(),
    private val messageLimit: Int = 30,
    private val maxAttachmentCount: Int = 10,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        MessageListViewModel::class.java -> MessageListViewModel(chatClient, channelId, messageLimit)
        MessageComposerViewModel::class.java -> MessageComposerViewModel(chatClient, channelId, maxAttachmentCount = maxAttachmentCount)
        AttachmentsPickerViewModel::class.java -> AttachmentsPickerViewModel(chatClient, channelId)
        else -> throw IllegalArgumentException("MessagesViewModelFactory can only create MessageListViewModel, MessageComposerViewModel and AttachmentsPickerViewModel. Unsupported class: $modelClass")
    } as T
}
