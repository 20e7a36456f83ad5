// Stand-in for the unserved Stream Chat SDK (compose channel list): one channel row with three content slots.
package io.getstream.chat.android.compose.ui.channels.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import io.getstream.chat.android.compose.state.channels.list.ItemState
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User
import java.text.DateFormat

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChannelItem(
    channelItem: ItemState.ChannelItemState,
    currentUser: User?,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: (Channel) -> Unit,
    modifier: Modifier = Modifier,
    leadingContent: @Composable RowScope.(ItemState.ChannelItemState) -> Unit = { item ->
        AsyncImage(model = item.channel.image.ifBlank { null }, contentDescription = null, contentScale = ContentScale.Crop,
            modifier = Modifier.padding(8.dp).size(40.dp).clip(ChatTheme.shapes.avatar))
    },
    centerContent: @Composable RowScope.(ItemState.ChannelItemState) -> Unit = { item ->
        Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            val title = item.channel.name.ifBlank {
                item.channel.members.filter { it.user.id != currentUser?.id }.joinToString { it.user.name.ifBlank { it.user.id } }
            }
            Text(title, style = ChatTheme.typography.bodyBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            item.channel.messages.lastOrNull()?.let {
                Text(it.text, style = ChatTheme.typography.footnote, color = ChatTheme.colors.textLowEmphasis, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    },
    trailingContent: @Composable RowScope.(ItemState.ChannelItemState) -> Unit = { item ->
        Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.End) {
            (item.channel.lastMessageAt ?: item.channel.createdAt)?.let {
                Text(DateFormat.getDateInstance(DateFormat.SHORT).format(it), style = ChatTheme.typography.footnote, color = ChatTheme.colors.textLowEmphasis)
            }
            // The unread count is plain text here, not the library's unread badge, and the last
            // message's read status is not shown.
            if (item.channel.unreadCount > 0) Text(item.channel.unreadCount.toString(), style = ChatTheme.typography.captionBold, color = ChatTheme.colors.errorAccent)
        }
    },
) {
    // The library's default row also marks muted channels and shows who is typing; this stub's
    // default slots read neither isMuted nor typingUsers.
    Row(
        modifier = modifier.fillMaxWidth()
            .combinedClickable(onClick = { onChannelClick(channelItem.channel) }, onLongClick = { onChannelLongClick(channelItem.channel) })
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingContent(channelItem)
        centerContent(channelItem)
        trailingContent(channelItem)
    }
}
