/*
 * Supplies a row-scoped composable that draws the upload button from MessageComposerIntegrations
 * and, on click, passes true to changeAttachmentState on the optional picker view model.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import io.getstream.chat.android.ui.common.state.messages.composer.MessageComposerState
import io.getstream.chat.android.compose.viewmodel.messages.AttachmentsPickerViewModel

internal class AttachmentsPickerDismiss(private val model: AttachmentsPickerViewModel?) {
    @Composable
    fun RowScope.Content(loadState: MessageComposerState) {
        MessageComposerIntegrations(loadState) { hideAttachmentsPicker(model) }
    }

    /**
     * A null model makes the click do nothing.
     */
    private fun hideAttachmentsPicker(model: AttachmentsPickerViewModel?) {
        model?.changeAttachmentState(true)
    }
}
