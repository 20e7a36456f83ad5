/*
 * Supplies slot content for a Stream Chat message list: the avatar column beside each message and
 * the body of system messages. The avatar slot reserves a fixed 35dp square with 8dp side padding
 * whether or not an avatar is drawn. System messages are routed by content checks to a payments
 * item, a warning item with an icon and HTML text, or a plain centred caption, with link taps
 * passed up through onLinkClick.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.isPaymentsRelatedMessage
import com.drarotor.au.app.messages.isWarningMessage
import com.velderex.uicomponents.compose.GumtreeImage
import com.velderex.uicomponents.compose.HtmlText
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.ui.common.state.messages.list.MessagePosition
import io.getstream.chat.android.ui.common.state.messages.list.MessageItemState
import io.getstream.chat.android.ui.common.state.messages.list.SystemMessageItemState
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Regular
import app.theme.ThemeAccessors

@Composable
fun MessageItemLeadingContent(
    messageItem: MessageItemState,
    onAvatarClick: (String) -> Unit,
) {
    // Built once and shared by both branches, so the image and the spacer take exactly the same
    // width and bubbles stay aligned.
    val imageModifier = Modifier
        .padding(start = 8.dp, end = 8.dp)
        .size(35.dp)
    // Either the clickable avatar or an empty space of the same size.
    if (!messageItem.isMine && (messageItem.isInThread || messageItem.groupPosition.contains(MessagePosition.BOTTOM) ||
                messageItem.groupPosition.contains(MessagePosition.NONE))
    ) {
        // Reached only for other users' messages that are in a thread or are the last (BOTTOM) or
        // only (NONE) one in their group, so a run of consecutive messages shows one avatar at its
        // end; the current user's own messages never get one.
        GumtreeImage(
            model = messageItem.message.user.image,
            modifier = imageModifier.clickable {
                // Reports the sender's user id, not the message id.
                onAvatarClick(messageItem.message.user.id)
            }.clip(CircleShape),
            placeholder = painterResource(R.drawable.messages_profile_placeholder),
            error = painterResource(R.drawable.messages_profile_placeholder),
            contentScale = ContentScale.Crop,
        )
    } else {
        Spacer(
            modifier = imageModifier
        )
    }
}

@Composable
fun SystemMessageItemContent(
    messageItem: SystemMessageItemState,
    onLinkClick: (url: String) -> Unit,
) {
    // When neither check matches, the message text is shown as a centred low-emphasis footnote.
    when {
        // Order matters: a message that passes both checks is shown as a payments item, because
        // the payments test is tried first.
        messageItem.message.isPaymentsRelatedMessage() ->
            PaymentsMessageItem(messageItem.message)
        messageItem.message.isWarningMessage() ->
            WarningSystemMessageItem(
                message = messageItem.message,
                onLinkClick = onLinkClick,
            )
        else -> Text(
            text = messageItem.message.text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
            color = ChatTheme.colors.textLowEmphasis,
            textAlign = TextAlign.Center,
            style = ChatTheme.typography.footnoteBold,
        )
    }
}

/**
 * Warning notice: an icon above centred HTML text, whose link taps go to onLinkClick rather than
 * being handled here.
 */
@Composable
private fun WarningSystemMessageItem(
    message: Message,
    onLinkClick: (url: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null, so accessibility services read only the text below the icon.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_messages_warning),
            contentDescription = null,
            tint = ThemeAccessors.contentColors.secondary,
        )
        HtmlText(
            text = message.text,
            modifier = modifier.padding(top = 10.dp),
            style = BodyTextScope.Regular.copy(textAlign = TextAlign.Center),
            onLinkClick = onLinkClick,
        )
    }
}
