// Stand-in for the unserved Stream Chat SDK (compose components): the bottom menu of a long-pressed message (quick
// reactions, then the options), the options list and the full reactions picker.
package io.getstream.chat.android.compose.ui.components.selectedmessage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.state.messageoptions.MessageOption
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.Reaction
import io.getstream.chat.android.ui.common.state.messages.MessageAction
import io.getstream.chat.android.ui.common.state.messages.React

/** Quick reactions (when the user may react), then [optionItems]; a tap outside dismisses. */
@Composable
fun SelectedMessageMenu(
    background: Modifier,
    message: Message,
    messageOptions: List<MessageOption>,
    ownCapabilities: Set<String>,
    onMessageAction: (MessageAction) -> Unit,
    onShowMoreReactionsSelected: () -> Unit,
    onDismissMessageMenu: () -> Unit,
    optionItems: @Composable () -> Unit = { SelectedMessageOptionsList(messageOptions, { onMessageAction(it.action) }) },
) {
    // Only a tap outside the sheet dismisses it here; the library's menu also closes on the system
    // back press, which this stub never handles.
    Column(Modifier.fillMaxSize().clickable(onClick = onDismissMessageMenu), verticalArrangement = Arrangement.Bottom) {
        Column(background.background(ChatTheme.colors.barsBackground, ChatTheme.shapes.bottomSheet).clickable(enabled = false) {}) {
            if (ownCapabilities.contains("send-reaction")) {
                ReactionRow(message, onMessageAction, maxCount = 5, onShowMore = onShowMoreReactionsSelected)
            }
            optionItems()
        }
    }
}

@Composable
fun SelectedMessageOptionsList(
    options: List<MessageOption>,
    onOptionAction: (MessageOption) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        options.forEach { option ->
            Row(Modifier.fillMaxWidth().clickable { onOptionAction(option) }.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Icon(option.iconPainter, contentDescription = null, tint = option.iconColor, modifier = Modifier.size(20.dp))
                Text(stringResource(option.title), color = option.titleColor, style = ChatTheme.typography.body,
                    modifier = Modifier.padding(start = 12.dp))
            }
        }
    }
}

/** Every reaction the theme's factory offers, in a grid; a tap reacts (or removes the own reaction). */
@Composable
fun ReactionsPicker(
    message: Message,
    onMessageAction: (MessageAction) -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = ChatTheme.shapes.bottomSheet,
    onBackButtonClick: () -> Unit = {},
) {
    val icons = ChatTheme.reactionIconFactory.createReactionIcons()
    Column(modifier.background(ChatTheme.colors.barsBackground, shape)) {
        IconButton(onClick = onBackButtonClick) { Icon(Icons.Filled.ArrowBack, contentDescription = "Back") }
        LazyVerticalGrid(columns = GridCells.Fixed(5), modifier = Modifier.padding(8.dp)) {
            items(icons.entries.toList()) { (type, icon) ->
                val own = message.ownReactions.any { it.type == type }
                IconButton(onClick = { onMessageAction(React(Reaction(messageId = message.id, type = type), message)) }) {
                    Icon(icon.getPainter(own), contentDescription = type, tint = androidx.compose.ui.graphics.Color.Unspecified)
                }
            }
        }
    }
}

@Composable
private fun ReactionRow(message: Message, onMessageAction: (MessageAction) -> Unit, maxCount: Int, onShowMore: () -> Unit) {
    val icons = ChatTheme.reactionIconFactory.createReactionIcons().entries.take(maxCount)
    Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
        icons.forEach { (type, icon) ->
            val own = message.ownReactions.any { it.type == type }
            IconButton(onClick = { onMessageAction(React(Reaction(messageId = message.id, type = type), message)) }) {
                Icon(icon.getPainter(own), contentDescription = type, tint = androidx.compose.ui.graphics.Color.Unspecified)
            }
        }
        IconButton(onClick = onShowMore) { Icon(Icons.Filled.MoreHoriz, contentDescription = "More reactions") }
    }
}
