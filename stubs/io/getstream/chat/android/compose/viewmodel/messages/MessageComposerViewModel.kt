// Stand-in for the unserved Stream Chat SDK (compose view models): the composer of one channel; sends through the
// local ChatClient.
package io.getstream.chat.android.compose.viewmodel.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Attachment
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.ui.common.state.messages.composer.MessageComposerState
import io.getstream.chat.android.ui.common.state.messages.composer.ValidationError
import io.getstream.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessageComposerViewModel(
    private val chatClient: ChatClient,
    val channelId: String,
    private val maxMessageLength: Int = 5000,
    private val maxAttachmentCount: Int = 10,
) : ViewModel() {
    private val channelType = channelId.substringBefore(':')
    private val id = channelId.substringAfter(':')
    private val state = MutableStateFlow(MessageComposerState())

    val messageComposerState: StateFlow<MessageComposerState> get() = state.asStateFlow()

    init {
        viewModelScope.launch {
            chatClient.revision.collect {
                state.value = state.value.copy(currentUser = chatClient.getCurrentUser(),
                    ownCapabilities = chatClient.channelOf(channelId)?.ownCapabilities ?: setOf("send-message", "upload-file"))
            }
        }
    }

    private fun validated(s: MessageComposerState): MessageComposerState {
        val errors = buildList {
            if (s.inputValue.length > maxMessageLength) add(ValidationError.MessageLengthExceeded(s.inputValue.length, maxMessageLength))
            if (s.attachments.size > maxAttachmentCount) add(ValidationError.AttachmentCountExceeded(s.attachments.size, maxAttachmentCount))
        }
        return s.copy(validationErrors = errors)
    }

    fun setMessageInput(value: String) {
        state.value = validated(state.value.copy(inputValue = value))
    }

    fun addSelectedAttachments(attachments: List<Attachment>) {
        state.value = validated(state.value.copy(attachments = (state.value.attachments + attachments).distinct()))
    }

    fun removeSelectedAttachment(attachment: Attachment) {
        state.value = validated(state.value.copy(attachments = state.value.attachments - attachment))
    }

    fun buildNewMessage(message: String, attachments: List<Attachment> = emptyList()): Message =
        Message(cid = channelId, text = message.trim(), attachments = attachments, user = chatClient.getCurrentUser() ?: io.getstream.chat.android.models.User())

    /** Uploads the attachments that still hold a local file, then sends; clears the composer. */
    fun sendMessage(message: Message) {
        state.value = state.value.copy(inputValue = "", attachments = emptyList(), validationErrors = emptyList())
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val uploaded = message.attachments.map { a ->
                    val file = a.upload ?: return@map a
                    val image = a.mimeType?.startsWith("image/") == true || a.type == "image"
                    val call = if (image) chatClient.sendImage(channelType, id, file) else chatClient.sendFile(channelType, id, file)
                    when (val r = call.execute()) {
                        is Result.Success -> if (image) a.copy(imageUrl = r.value.file, thumbUrl = r.value.thumbUrl, upload = null)
                            else a.copy(assetUrl = r.value.file, upload = null)
                        is Result.Failure -> a
                    }
                }
                chatClient.sendMessage(channelType, id, message.copy(attachments = uploaded)).execute()
            }
        }
    }
}
