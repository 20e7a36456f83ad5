/*
 * Shows a chat message pane whose content depends on the channel id: a legal notice when there is
 * no channel, a spinner or an error text for two fixed ids, and otherwise the Stream message list
 * with the legal notice below it. MessageListContent picks the branch, MessageListComponent
 * connects Stream's MessageList to the view model and the click callbacks, and
 * MessageListLegalRequirements builds tagged text whose link spans carry URLs that are handed back
 * through a callback.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.fonts.BodyTextScope
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular
import app.theme.ThemeAccessors
import com.drarotor.au.app.messages.R
import io.getstream.chat.android.compose.ui.messages.list.MessageContainer
import io.getstream.chat.android.compose.ui.messages.list.MessageItem
import io.getstream.chat.android.compose.ui.messages.list.MessageList
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel
import io.getstream.chat.android.models.ReactionSortingByCount

@Composable
fun MessageListContent(
    channelId: String?,
    model: MessageListViewModel?,
    isLoading: Boolean?,
    onTermsOfUseClick: (String) -> Unit,
    onAvatarClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onMessageLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The order of branches matters: the fixed ids are checked before the model, so the spinner or
    // error shows even when model is null, while a real id with a null model renders nothing.
    when {
        channelId.isNullOrBlank() -> MessageListDefault(onTermsOfUseClick)
        channelId == "channel_id_empty" -> LoadingProgressBar()
        channelId == "channel_id_error" -> MessageListError()
        model == null -> Unit
        else -> Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the list all column height left after the footer, so the footer
            // stays at the bottom; the caller's modifier goes here, not to the Column.
            MessageListComponent(
                model = model,
                onAvatarClick = onAvatarClick,
                onLinkClick = onLinkClick,
                onMessageLinkClick = onMessageLinkClick,
                modifier = modifier.weight(1f),
            )

            // Only an explicit false shows the footer; null and true both hide it.
            if (isLoading == false) {
                MessageListLegalRequirements(onTermsOfUseClick)
            }
        }
    }
}

@Composable
private fun LoadingProgressBar(
    modifier: Modifier = Modifier
) {
    // Fills the available space and centers the spinner in it.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            color = ThemeAccessors.getElevationScheme().primary
        )
    }
}

@Composable
private fun MessageListComponent(
    model: MessageListViewModel,
    onAvatarClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onMessageLinkClick: (String) -> Unit,
    modifier: Modifier,
) {
    // Every list item passes through MessageContainer; the empty unreadSeparatorContent lambda
    // draws nothing for unread separators.
    MessageList(
        viewModel = model,
        modifier = modifier.fillMaxSize(),
        itemContent = {
            MessageContainer(
                messageListItemState = it,
                reactionSorting = ReactionSortingByCount,
                unreadSeparatorContent = { },
                systemMessageContent = {
                    SystemMessageItemContent(
                        messageItem = it,
                        onLinkClick = onLinkClick
                    )
                },
                messageItemContent = {
                    MessageItem(
                        // Shows the message without its sender name and update time
                        messageItem = it.copy(
                            message = it.message.copy(
                                updatedAt = null,
                                user = it.message.user.copy(name = ""),
                            ),
                        ),
                        reactionSorting = ReactionSortingByCount,
                        onLongItemClick = { _ -> model.selectMessage(it.message) },
                        onThreadClick = { _ -> model.openMessageThread(it.message) },
                        onLinkClick = if (!it.isMine) {
                            { _, link -> onMessageLinkClick(link) }
                        } else {
                            // Only messages not sent by the current user forward a tapped link, as
                            // its URL alone, to onMessageLinkClick; the user's own messages pass
                            // null here.
                            null
                        },
                        leadingContent = {
                            MessageItemLeadingContent(it, onAvatarClick)
                        },
                    )
                },
            )
        },
    )
}

@Composable
private fun MessageListDefault(
    onTermsOfUseClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize(),
    ) {
        // The same modifier is applied to both the Box and the footer, so anything the caller
        // passes affects both; align pins the text to the bottom center.
        MessageListLegalRequirements(
            onLinkClick = onTermsOfUseClick,
            modifier = modifier.align(Alignment.BottomCenter),
        )
    }
}

@Composable
private fun MessageListError() {
    // Centers the localized error text in the full area, styled with the theme's error color.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.messages_unexpected_error),
            textAlign = TextAlign.Center,
            style = BodyTextScope.Regular.copy(color = ThemeAccessors.contentColors.error)
        )
    }
}

@Composable
private fun MessageListLegalRequirements(
    onLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The plain notice comes first, then each link label sits between a push and a pop, so its
    // annotation covers exactly the label's characters.
    val legalRequirementsText = buildAnnotatedString {
        append(stringResource(R.string.messages_legal_requirements))

        pushStringAnnotation(
            tag = "terms_of_use",
            annotation = stringResource(R.string.messages_terms_of_use_url)
        )
        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
            append("Terms of Use")
        }
        // pop ends the terms annotation here; without it " and " and the following text would also
        // carry the terms URL.
        pop()

        append(" and ")

        pushStringAnnotation(
            tag = "privacy_policy",
            annotation = stringResource(R.string.messages_privacy_policy_url)
        )
        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
            append("Privacy Policy")
        }
        pop()
        append(".")
    }
    // getStringAnnotations(offset, offset) returns the annotations covering the tapped character
    // regardless of tag, and firstOrNull makes taps outside the two labels do nothing.
    ClickableText(
        text = legalRequirementsText,
        modifier = modifier
            .padding(10.dp),
        onClick = { offset ->
            legalRequirementsText.getStringAnnotations(offset, offset).firstOrNull()
                ?.run {
                    // item is the annotation's string, e.g. a tap inside "Privacy Policy" passes
                    // the privacy policy URL resource text to onLinkClick.
                    onLinkClick(item)
                }
        },
        style = FootnoteTextScope.Regular
            .copy(textAlign = TextAlign.Center),
    )
}
