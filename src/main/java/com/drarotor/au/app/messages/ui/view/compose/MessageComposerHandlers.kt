/*
 * Connects MessageComposerInput to an optional Stream composer view model, which receives text
 * edits and attachment removals when it is present. Without it, typed text goes into the caller's
 * composerText state, and removals are dropped.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import io.getstream.chat.android.ui.common.state.messages.composer.MessageComposerState
import io.getstream.chat.android.compose.viewmodel.messages.MessageComposerViewModel
import io.getstream.chat.android.models.Attachment

internal class MessageComposerHandlers(
    private val billingAddress: MessageComposerViewModel?,
    private val composerText: MutableState<String>,
) {
    @Composable
    fun RowScope.Content(loadState: MessageComposerState) {
        MessageComposerInput(
            messageComposerState = loadState,
            onValueChange = { text -> onInputChanged(billingAddress, this, composerText, text) },
            onAttachmentRemoved = { attachment -> onAttachmentSelected(billingAddress, attachment) },
        )
    }

    // Without a composer view model the text is kept in local state
    private fun onInputChanged(
        billingAddress: MessageComposerViewModel?,
        scope: RowScope,
        composerText: MutableState<String>,
        text: String,
    ) {
        // Each edit reaches exactly one target, never both, and the scope argument is not read.
        if (billingAddress != null) {
            billingAddress.setMessageInput(text)
        } else {
            composerText.value = text
        }
    }

    private fun onAttachmentSelected(billingAddress: MessageComposerViewModel?, attachment: Attachment) {
        // Runs when the input's preview removes an attachment. It asks the view model to drop the
        // attachment from the selection and does nothing without a view model.
        if (billingAddress != null) {
            billingAddress.removeSelectedAttachment(attachment)
        }
    }
}
