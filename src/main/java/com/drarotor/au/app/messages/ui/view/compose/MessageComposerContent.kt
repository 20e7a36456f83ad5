/*
 * Draws a message composer from Stream's MessageComposerState: a text field with an optional
 * quoted reply, attachment preview and hint, an upload button, and a trailing slot that holds
 * either a cooldown countdown or the send button. Every control reads the same state. Its
 * capability strings gate typing, uploading and sending. Its action decides reply quoting, preview
 * hiding and cooldown bypass while editing. Typing and attachment removal report outward through
 * callbacks.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.Composable
import io.getstream.chat.android.ui.common.state.messages.composer.MessageComposerState
import io.getstream.chat.android.models.Attachment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.ui.common.state.messages.composer.ValidationError
import app.theme.AppTypography
import app.theme.ThemeAccessors
import com.drarotor.au.app.messages.R
import io.getstream.chat.android.compose.ui.components.composer.CoolDownIndicator
import io.getstream.chat.android.compose.ui.components.messages.QuotedMessage
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.ui.common.state.messages.Edit
import io.getstream.chat.android.ui.common.state.messages.Reply

/**
 * Holds the send callback so a caller can render the trailing content by passing only the current
 * state.
 */
internal class MessageComposerContent(
    private val onSendMessage: (String, List<Attachment>) -> Unit,
) {
    @Composable
    fun Content(loadState: MessageComposerState) {
        MessageComposerTrailingContent(loadState, onSendMessage)
    }
}

@Composable
public fun RowScope.MessageComposerInput(
    messageComposerState: MessageComposerState,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onAttachmentRemoved: (Attachment) -> Unit = {},
    maxLines: Int = 6,
    keyboardOptions: KeyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
) {
    // Takes the state's first three components by position, so these hold whatever its constructor
    // declares first, second and third.
    val (text, attachments, menuItem) = messageComposerState
    // Without the send-message capability the field is disabled and nothing can be typed.
    val isInputEnabled = messageComposerState.ownCapabilities.contains("send-message")

    BasicTextField(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 12.dp)
            .weight(1f),
        value = text,
        onValueChange = onValueChange,
        enabled = isInputEnabled,
        textStyle = AppTypography.getDefaultTypography().body1,
        keyboardOptions = keyboardOptions,
        maxLines = maxLines,
        decorationBox = { innerTextField ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A reply shows the quoted message above the typed text; its click handlers do
                // nothing and replyMessage is null.
                if (menuItem is Reply) {
                    QuotedMessage(
                        message = menuItem.message,
                        currentUser = messageComposerState.currentUser,
                        onLongItemClick = {},
                        onQuotedMessageClick = {},
                        modifier = Modifier.padding(horizontal = 4.dp),
                        replyMessage = null,
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }
                // Previews are hidden while editing. The first attachment factory that accepts the
                // whole list draws them; if none does, or it has no preview content, nothing is
                // drawn, but the spacer is still added.
                if (attachments.isNotEmpty() && menuItem !is Edit) {
                    val attachmentFactory = ChatTheme.attachmentFactories
                        .firstOrNull { factory -> factory.canHandle(attachments) }
                    attachmentFactory?.previewContent?.invoke(
                        Modifier.fillMaxWidth().wrapContentSize(),
                        attachments,
                        onAttachmentRemoved,
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                    innerTextField()

                    // The hint shares the Box with the field, so it overlays the empty field and
                    // disappears once any character is typed, even a space.
                    if (text.isEmpty()) {
                        MessageComposerLabel()
                    }
                }
            }
        },
    )
}

@Composable
fun MessageComposerIntegrations(state: MessageComposerState, onClick: () -> Unit = {}) {
    // The upload button is enabled only with the upload-file capability, and its tint follows the
    // same flag.
    val isInputEnabled = state.ownCapabilities.contains("upload-file")
    IconButton(
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 4.dp),
        enabled = isInputEnabled,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.messages_image_upload),
            contentDescription = "Attachment",
            tint = if (isInputEnabled) {
                ThemeAccessors.contentColors.iconEnabled()
            } else {
                ThemeAccessors.contentColors.iconDisabled()
            },
        )
    }
}

@Composable
fun MessageComposerLabel() {
    Text(
        text = "Write Message",
        color = ThemeAccessors.contentColors.textHint(),
        style = AppTypography.getDefaultTypography().body1,
    )
}

/**
 * Each parameter defaults to the matching part of state, so a caller can override one while the
 * rest track the state; attachmentCount defaults to coolDownTime, and isAddOnSummary to whether
 * the action is an Edit.
 */
@Composable
fun MessageComposerTrailingContent(
    state: MessageComposerState,
    onSendMessage: (String, List<Attachment>) -> Unit,
    text: String = state.inputValue,
    attachmentCount: Int = state.coolDownTime,
    attachments: List<Attachment> = state.attachments,
    validationErrors: List<ValidationError> = state.validationErrors,
    enabledActions: Set<String> = state.ownCapabilities,
    isAddOnSummary: Boolean = state.action is Edit,
) {
    val isInputEnabled = enabledActions.contains("send-message")
    // True when there is non-blank text or at least one attachment, and no validation errors. For
    // example, blank text with one attachment qualifies, while the text hello with one validation
    // error does not. Being lazy, it is computed on first read, so the cooldown branch never
    // evaluates it.
    val isSendEnabled by lazy {
        (text.isNotBlank() || attachments.isNotEmpty()) && validationErrors.isEmpty()
    }
    when {
        // A positive cooldown replaces the send button unless editing: attachmentCount 5 with a
        // Reply action shows the indicator, while with an Edit action it shows the button.
        attachmentCount > 0 && !isAddOnSummary -> CoolDownIndicator(
            coolDownTime = attachmentCount,
        )

        else -> IconButton(
            onClick = {
                if (isSendEnabled) {
                    // The click checks isSendEnabled again, so empty or invalid content is not
                    // sent.
                    onSendMessage(text, attachments)
                }
            },
            modifier = Modifier.padding(horizontal = 4.dp),
            enabled = isInputEnabled && isSendEnabled,
        ) {
            // Icon and tint depend only on isSendEnabled, not on the send-message capability.
            Icon(
                painter = painterResource(
                    id = if (isSendEnabled) R.drawable.messages_send_enabled else R.drawable.messages_send_disabled,
                ),
                contentDescription = stringResource(
                    id = io.getstream.chat.android.compose.R.string.stream_compose_send_message,
                ),
                tint = if (isSendEnabled) {
                    ThemeAccessors.contentColors.iconEnabled()
                } else {
                    ThemeAccessors.contentColors.iconDisabled()
                },
            )
        }
    }
}
