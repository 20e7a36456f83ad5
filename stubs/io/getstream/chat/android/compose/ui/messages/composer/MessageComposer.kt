// Stand-in for the unserved Stream Chat SDK (compose composer): the composer row with integrations, input and send.
package io.getstream.chat.android.compose.ui.messages.composer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.ui.components.composer.CoolDownIndicator
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.models.Attachment
import io.getstream.chat.android.ui.common.state.messages.composer.MessageComposerState

/**
 * The default input here is a bare text field with no placeholder and no preview of the chosen
 * attachments, whereas the library's default composer input shows a hint label and the selected
 * attachments above the text.
 */
@Composable
fun MessageComposer(
    messageComposerState: MessageComposerState,
    onSendMessage: (String, List<Attachment>) -> Unit,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit = {},
    integrations: @Composable RowScope.(MessageComposerState) -> Unit = {},
    input: @Composable RowScope.(MessageComposerState) -> Unit = { state ->
        BasicTextField(value = state.inputValue, onValueChange = onValueChange, textStyle = ChatTheme.typography.body,
            enabled = state.ownCapabilities.contains("send-message"),
            modifier = Modifier.weight(1f).background(ChatTheme.colors.inputBackground, ChatTheme.shapes.inputField).padding(12.dp))
    },
    trailingContent: @Composable (MessageComposerState) -> Unit = { state ->
        if (state.coolDownTime > 0) {
            CoolDownIndicator(coolDownTime = state.coolDownTime)
        } else {
            val canSend = (state.inputValue.isNotBlank() || state.attachments.isNotEmpty()) && state.validationErrors.isEmpty()
            IconButton(enabled = canSend, onClick = { onSendMessage(state.inputValue, state.attachments) }) {
                Icon(Icons.Filled.Send, contentDescription = "Send",
                    tint = if (canSend) ChatTheme.colors.primaryAccent else ChatTheme.colors.textLowEmphasis)
            }
        }
    },
) {
    Row(modifier = modifier.background(ChatTheme.colors.barsBackground), verticalAlignment = Alignment.Bottom) {
        integrations(messageComposerState)
        input(messageComposerState)
        trailingContent(messageComposerState)
    }
}
