// Stand-in for the unserved Stream Chat SDK (compose view models): whether the attachments picker is open and
// what has been picked in it.
package io.getstream.chat.android.compose.viewmodel.messages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Attachment
import io.getstream.chat.android.models.Channel

class AttachmentsPickerViewModel(
    private val chatClient: ChatClient,
    val channelId: String,
) : ViewModel() {
    var isShowingAttachments: Boolean by mutableStateOf(false)
        private set

    var selectedAttachments: List<Attachment> by mutableStateOf(emptyList())
        private set

    val channel: Channel get() = chatClient.channelOf(channelId) ?: Channel(id = channelId.substringAfter(':'), type = channelId.substringBefore(':'))

    fun changeAttachmentState(showAttachments: Boolean) {
        isShowingAttachments = showAttachments
    }

    fun selectAttachments(attachments: List<Attachment>) {
        selectedAttachments = attachments
    }

    /** Closes the picker and forgets the picked items. */
    fun dismissAttachments() {
        isShowingAttachments = false
        selectedAttachments = emptyList()
    }
}
