package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.Composable
import composer.LoadState
import io.getstream.chat.android.models.Attachment

private class MessageComposerContent(
    private val onSendMessage: (String, List<Attachment>) -> Unit,
) {
    @Composable
    fun Content(loadState: LoadState) {
        // onSendMessage is passed through unchanged, and this class adds no behaviour of its own.
        MessageComposerTrailingContent(loadState, onSendMessage)
    }
}
