// Stand-in for the unserved Stream Chat SDK (compose message list): the list, the per-item container and the
// message bubble, drawn from MessageListViewModel state.
package io.getstream.chat.android.compose.ui.messages.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.ui.attachments.AttachmentState
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.ReactionSorting
import io.getstream.chat.android.models.ReactionSortingByCount
import io.getstream.chat.android.ui.common.state.messages.list.DateSeparatorItemState
import io.getstream.chat.android.ui.common.state.messages.list.MessageItemState
import io.getstream.chat.android.ui.common.state.messages.list.MessageListItemState
import io.getstream.chat.android.ui.common.state.messages.list.SystemMessageItemState
import io.getstream.chat.android.ui.common.state.messages.list.UnreadSeparatorItemState
import java.text.DateFormat

private val URL_PATTERN = Regex("""(https?://|www\.)[^\s<>"]+""")

@Composable
fun MessageList(
    viewModel: MessageListViewModel,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(vertical = 16.dp),
    itemContent: @Composable LazyItemScope.(MessageListItemState) -> Unit = { item ->
        MessageContainer(messageListItemState = item, onLongItemClick = viewModel::selectMessage)
    },
) {
    val state = viewModel.currentMessagesState.value
    val items = state.messageItems
    val listState = rememberLazyListState()
    // Newest at the bottom: the list is reversed so index 0 is the newest item.
    val reversed = remember(items) { items.asReversed() }
    val atTop by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 } }
    LaunchedEffect(atTop, state.endOfOldMessagesReached) {
        if (atTop && !state.endOfOldMessagesReached && items.isNotEmpty()) viewModel.loadOlderMessages()
    }
    // A message of one's own (just sent) brings the list back to the newest item.
    val newest = items.lastOrNull() as? MessageItemState
    LaunchedEffect(newest?.message?.id) {
        if (newest?.isMine == true) listState.scrollToItem(0)
    }
    LazyColumn(modifier = modifier, state = listState, reverseLayout = true, contentPadding = contentPadding) {
        items(reversed, key = { item -> keyOf(item) }) { item -> itemContent(item) }
    }
}

private fun keyOf(item: MessageListItemState): Any = when (item) {
    is MessageItemState -> "m" + item.message.id
    is SystemMessageItemState -> "s" + item.message.id
    is DateSeparatorItemState -> "d" + item.date.time
    is UnreadSeparatorItemState -> "u"
}

@Composable
fun MessageContainer(
    messageListItemState: MessageListItemState,
    reactionSorting: ReactionSorting = ReactionSortingByCount,
    onLongItemClick: (Message) -> Unit = {},
    dateSeparatorContent: @Composable (DateSeparatorItemState) -> Unit = { state ->
        Text(DateFormat.getDateInstance().format(state.date), style = ChatTheme.typography.footnoteBold,
            color = ChatTheme.colors.textLowEmphasis, modifier = Modifier.fillMaxWidth().padding(8.dp))
    },
    unreadSeparatorContent: @Composable (UnreadSeparatorItemState) -> Unit = { state ->
        Text("${state.unreadCount} unread", style = ChatTheme.typography.footnoteBold, modifier = Modifier.fillMaxWidth().padding(8.dp))
    },
    systemMessageContent: @Composable (SystemMessageItemState) -> Unit = { state ->
        Text(state.message.text, style = ChatTheme.typography.footnoteBold, color = ChatTheme.colors.textLowEmphasis,
            modifier = Modifier.fillMaxWidth().padding(12.dp))
    },
    messageItemContent: @Composable (MessageItemState) -> Unit = { state ->
        MessageItem(messageItem = state, reactionSorting = reactionSorting, onLongItemClick = onLongItemClick)
    },
) {
    when (messageListItemState) {
        is DateSeparatorItemState -> dateSeparatorContent(messageListItemState)
        is UnreadSeparatorItemState -> unreadSeparatorContent(messageListItemState)
        is SystemMessageItemState -> systemMessageContent(messageListItemState)
        is MessageItemState -> messageItemContent(messageListItemState)
    }
}

/**
 * Both side slots default to empty here, so no avatar is drawn. The library's default leading
 * content shows the sender's avatar beside other users' messages.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageItem(
    messageItem: MessageItemState,
    reactionSorting: ReactionSorting = ReactionSortingByCount,
    onLongItemClick: (Message) -> Unit = {},
    onThreadClick: (Message) -> Unit = {},
    onLinkClick: ((Message, String) -> Unit)? = null,
    modifier: Modifier = Modifier,
    leadingContent: @Composable RowScope.(MessageItemState) -> Unit = {},
    trailingContent: @Composable RowScope.(MessageItemState) -> Unit = {},
) {
    val message = messageItem.message
    val theme = if (messageItem.isMine) ChatTheme.ownMessageTheme else ChatTheme.otherMessageTheme
    val shape = if (messageItem.isMine) ChatTheme.shapes.myMessageBubble else ChatTheme.shapes.otherMessageBubble
    val factories = ChatTheme.attachmentFactories
    val reactionIcons = ChatTheme.reactionIconFactory
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 2.dp)
            .combinedClickable(onClick = { if (message.replyTo != null) onThreadClick(message) }, onLongClick = { onLongItemClick(message) }),
        horizontalArrangement = if (messageItem.isMine) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        leadingContent(messageItem)
        Column(
            modifier = Modifier.widthIn(max = 280.dp).background(theme.backgroundColor, shape).padding(10.dp),
            horizontalAlignment = if (messageItem.isMine) Alignment.End else Alignment.Start,
        ) {
            if (message.attachments.isNotEmpty()) {
                factories.firstOrNull { it.canHandle(message.attachments) }
                    ?.content?.invoke(Modifier, AttachmentState(message, messageItem.isMine))
            }
            if (message.deletedAt != null) {
                Text("Message deleted", style = ChatTheme.typography.bodyItalic, color = ChatTheme.colors.textLowEmphasis)
            } else if (message.text.isNotEmpty()) {
                val text = remember(message.text, theme) { linkify(message.text, SpanStyle(color = theme.linkStyle.color, textDecoration = theme.linkStyle.textDecoration)) }
                ClickableText(text = text, style = theme.textStyle, onClick = { offset ->
                    val link = text.getStringAnnotations("URL", offset, offset).firstOrNull()?.item
                    if (link != null && onLinkClick != null) onLinkClick(message, link) else if (link == null) Unit
                })
            }
            if (message.reactionCounts.isNotEmpty()) {
                Row(Modifier.padding(top = 4.dp)) {
                    message.reactionCounts.entries.sortedWith(reactionSorting).forEach { (type, count) ->
                        if (reactionIcons.isReactionSupported(type)) {
                            val icon = reactionIcons.createReactionIcon(type)
                            Icon(icon.getPainter(message.ownReactions.any { it.type == type }), contentDescription = type, modifier = Modifier.size(16.dp))
                        } else Text(type, style = ChatTheme.typography.footnote)
                        Text(" $count ", style = ChatTheme.typography.footnote)
                    }
                }
            }
            if (messageItem.showMessageFooter) message.createdAt?.let {
                Text(DateFormat.getTimeInstance(DateFormat.SHORT).format(it), style = ChatTheme.typography.footnote, color = ChatTheme.colors.textLowEmphasis)
            }
        }
        trailingContent(messageItem)
    }
}

private fun linkify(text: String, linkStyle: SpanStyle): AnnotatedString = buildAnnotatedString {
    var last = 0
    URL_PATTERN.findAll(text).forEach { match ->
        append(text.substring(last, match.range.first))
        val url = if (match.value.startsWith("www.")) "https://" + match.value else match.value
        pushStringAnnotation("URL", url)
        pushStyle(linkStyle)
        append(match.value)
        pop()
        pop()
        last = match.range.last + 1
    }
    append(text.substring(last))
}
