package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import composer.LoadState
import io.getstream.chat.android.compose.viewmodel.messages.MessageComposerViewModel
import io.getstream.chat.android.models.Attachment

private class MessageComposerHandlers(
    private val billingAddress: MessageComposerViewModel?,
    private val composerText: MutableState<String>,
) {
    @Composable
    fun RowScope.Content(loadState: LoadState) {
        // Both callbacks capture the constructor values and pass them to the helpers explicitly.
        MessageComposerInput(
            scope = this,
            loadState = loadState,
            onInputChanged = { text -> onInputChanged(billingAddress, this, composerText, text) },
            onAttachmentSelected = { attachment -> onAttachmentSelected(billingAddress, attachment) },
        )
    }

    // Without a composer view model the text is kept in local state
    private fun onInputChanged(
        billingAddress: MessageComposerViewModel?,
        scope: RowScope,
        composerText: MutableState<String>,
        text: String,
    ) {
        // When a view model is present, the text goes only to it and composerText stays unchanged.
        if (billingAddress != null) {
            billingAddress.T0(text)
        } else {
            setComposerText(composerText, text)
        }
    }

    /**
     * There is no local fallback here, so an attachment is dropped when no view model is present.
     */
    private fun onAttachmentSelected(billingAddress: MessageComposerViewModel?, attachment: Attachment) {
        if (billingAddress != null) {
            billingAddress.P0(attachment)
        }
    }
}
