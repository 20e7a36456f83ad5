package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.Composable
import io.getstream.chat.android.ui.common.state.messages.composer.MessageComposerState
import io.getstream.chat.android.models.Attachment

internal class MessageComposerContent(
    private val onSendMessage: (String, List<Attachment>) -> Unit,
) {
    @Composable
    fun Content(loadState: MessageComposerState) {
        // onSendMessage is passed through unchanged, and this class adds no behaviour of its own.
        MessageComposerTrailingContent(loadState, onSendMessage)
    }
}
