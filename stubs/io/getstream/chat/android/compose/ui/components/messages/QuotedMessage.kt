// Stand-in for the unserved Stream Chat SDK (compose components): the quoted (replied-to) message box.
package io.getstream.chat.android.compose.ui.components.messages

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun QuotedMessage(
    message: Message,
    currentUser: User?,
    onLongItemClick: (Message) -> Unit,
    onQuotedMessageClick: (Message) -> Unit,
    modifier: Modifier = Modifier,
    replyMessage: Message? = null,
) {
    val mine = currentUser != null && message.user.id == currentUser.id
    Column(
        modifier = modifier
            .background(if (mine) ChatTheme.colors.ownMessagesBackground else ChatTheme.colors.otherMessagesBackground, ChatTheme.shapes.attachment)
            .combinedClickable(onClick = { onQuotedMessageClick(message) }, onLongClick = { onLongItemClick(replyMessage ?: message) })
            .padding(8.dp),
    ) {
        // Only the author's name and the text, or the first attachment's name, are drawn; the
        // library also shows the author's avatar and an attachment preview.
        if (message.user.name.isNotBlank()) Text(message.user.name, style = ChatTheme.typography.footnoteBold)
        Text(message.text.ifEmpty { message.attachments.firstOrNull()?.name ?: "" }, style = ChatTheme.typography.body,
            maxLines = 3, overflow = TextOverflow.Ellipsis)
    }
}
