/*
 * Draws the overlays shown over a message list once a message is selected: a menu of options and
 * reactions that slides up from the bottom, and a reactions picker that fades in at the top.
 * MessageListMenu reads the view model's current state and builds one action callback that both
 * overlays share. Each overlay decides on its own whether to show, from the kind of
 * selected-message state and the message id. Dismissing, going back and asking for more reactions
 * all call back into the view model, while chosen options go through the shared callback.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageOptionsState
import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageReactionsPickerState
import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageReactionsState
import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageState

import io.getstream.chat.android.compose.ui.components.selectedmessage.SelectedMessageOptionsList

import io.getstream.chat.android.compose.ui.components.selectedmessage.ReactionsPicker

import io.getstream.chat.android.compose.ui.components.selectedmessage.SelectedMessageMenu

import io.getstream.chat.android.compose.R
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User

import io.getstream.chat.android.ui.common.utils.AttachmentUtils

import io.getstream.chat.android.compose.state.messageoptions.MessageOption

import io.getstream.chat.android.ui.common.state.messages.Copy
import io.getstream.chat.android.ui.common.state.messages.MessageAction

@Composable
fun BoxScope.MessageListMenu(
    listViewModel: MessageListViewModel,
    onAction: ((Message?, MessageAction) -> Unit)? = null
) {
    // Read on each composition; with nothing selected, selectedMessage is null and both overlays
    // return without drawing anything.
    val state = listViewModel.currentMessagesState.value
    val selectedMessageState = state.selectedMessageState
    val selectedMessage = selectedMessageState?.message
    // Keyed on the selected message, the onAction lambda and the view model.
    // The caller's onAction runs before the view model handles the item.
    val onHandleMessageAction = remember(selectedMessage, onAction, listViewModel) {
        { item: MessageAction ->
            onAction?.invoke(selectedMessage, item)
            listViewModel.performMessageAction(item)
        }
    }
    // One base modifier serves both overlays; MessageMenu pins it to the bottom centre and
    // MessageReactionsPicker to the top centre.
    val backgroundModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()

    MessageMenu(
        model = listViewModel,
        selectedState = selectedMessageState,
        message = selectedMessage,
        onHandleMessageAction = onHandleMessageAction,
        background = backgroundModifier,
    )

    // Composed after the menu, so within the Box the picker is drawn above it if both are visible.
    MessageReactionsPicker(
        model = listViewModel,
        selectedState = selectedMessageState,
        message = selectedMessage,
        onHandleMessageAction = onHandleMessageAction,
        background = backgroundModifier,
    )
}

@Composable
private fun defaultMessageOptions(
    message: Message,
    user: User?
): List<MessageOption> {
    // A message with an empty id gets no options, matching the id checks that hide both overlays.
    if (message.id.isEmpty()) {
        return emptyList()
    }
    val isMine = message.user.id == user?.id
    // Copy is offered for plain text with no attachments, or when any attachment has a title link
    // or OG URL and AttachmentUtils does not exclude it. For example, text "hi" with a single
    // image that has neither link gives false for both, so the list comes back empty.
    val hasOnlyText = message.text.isNotEmpty() && message.attachments.isEmpty()
    val hasLink = message.attachments.any {
        (it.titleLink != null || it.ogUrl != null) && !AttachmentUtils.isExcluded(it)
    }
    val copyMessageOption = if (hasOnlyText || hasLink) {
        MessageOption(
            title = R.string.stream_compose_copy_message,
            iconPainter = painterResource(R.drawable.stream_compose_ic_copy),
            action = Copy(message),
            titleColor = ChatTheme.colors.textHighEmphasis,
            iconColor = ChatTheme.colors.textLowEmphasis
        )
    } else null

    // The result holds at most one entry, the copy option.
    return listOfNotNull(
        copyMessageOption
    )
}

@Composable
private fun BoxScope.MessageMenu(
    model: MessageListViewModel,
    selectedState: SelectedMessageState?,
    message: Message?,
    onHandleMessageAction: (MessageAction) -> Unit,
    background: Modifier = Modifier,
) {
    if (message == null) return
    val currentUser by model.user.collectAsState()
    val ownCapabilities = selectedState?.ownCapabilities ?: emptySet()
    // Remembered with no keys, so the list is kept across recompositions of this call; it is
    // rebuilt only while it is still empty.
    val messageOptions = remember { mutableStateOf(listOf<MessageOption>()) }
    if (messageOptions.value.isEmpty()) {
        messageOptions.value = defaultMessageOptions(message, currentUser)
    }

    // Since && binds tighter than ||, this is (options state with a non-empty id and either some
    // option or the send-reaction capability) or (reactions state with a non-empty id and
    // send-reaction). An options state with no copy entry and no send-reaction stays hidden.
    val shouldShowMenu = (selectedState is SelectedMessageOptionsState
            && message.id.isNotEmpty()
            && (messageOptions.value.isNotEmpty()
            || ownCapabilities.contains("send-reaction")
            ))
            || selectedState is SelectedMessageReactionsState
            && message.id.isNotEmpty()
            && ownCapabilities.contains("send-reaction")

    AnimatedVisibility(
        visible = shouldShowMenu,
        enter = fadeIn().plus(
            slideInVertically(
                initialOffsetY = { it }
            )
        ),
        exit = fadeOut().plus(
            slideOutVertically(
                targetOffsetY = { it }
            )
        ),
    ) {
        // Aligned to the bottom centre so the slide offsets above, equal to the full height, move
        // it in from and out past the bottom edge.
        SelectedMessageMenu(
            background = background.align(Alignment.BottomCenter),
            message = message,
            messageOptions = messageOptions.value,
            ownCapabilities = ownCapabilities,
            onMessageAction = onHandleMessageAction,
            onShowMoreReactionsSelected = remember(model, message) {
                {
                    // Hands the message to the view model to switch to the extended reactions
                    // view.
                    model.selectExtendedReactions(message)
                }
            },
            onDismissMessageMenu = remember(model) {
                {
                    // Closing the menu removes the overlay in the view model, which clears the
                    // selection state read above.
                    model.removeOverlay()
                }
            },
            optionItems = {
                if (selectedState is SelectedMessageOptionsState) {
                    SelectedMessageOptions(
                        messageOptions = messageOptions.value,
                        onOptionAction = onHandleMessageAction
                    )
                } else {
                    Spacer(
                        modifier = Modifier.height(14.dp)
                    )
                }
            }
        )
    }
}

@Composable
private fun BoxScope.MessageReactionsPicker(
    model: MessageListViewModel,
    selectedState: SelectedMessageState?,
    message: Message?,
    onHandleMessageAction: (MessageAction) -> Unit,
    background: Modifier = Modifier,
) {
    if (message == null) return

    // Shown only for the picker state, independently of the bottom menu's own visibility rules.
    val isVisible = selectedState is SelectedMessageReactionsPickerState && message.id.isNotEmpty()
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Pinned to the top centre with 20 dp side padding, and sized to its content rather than
        // to the full width.
        ReactionsPicker(
            message = message,
            onMessageAction = onHandleMessageAction,
            modifier = background
                .align(Alignment.TopCenter)
                .padding(horizontal = 20.dp)
                .wrapContentWidth(),
            shape = ChatTheme.shapes.bottomSheet,
            onBackButtonClick = remember(model) {
                {
                    // Going back removes the whole overlay through the view model.
                    model.removeOverlay()
                }
            },
        )
    }
}

@Composable
private fun SelectedMessageOptions(
    messageOptions: List<MessageOption>,
    onOptionAction: (MessageAction) -> Unit
) {
    // Each chosen option is reduced to its MessageAction before it reaches the shared callback, so
    // the caller's onAction and the view model both get it.
    SelectedMessageOptionsList(
        options = messageOptions,
        onOptionAction = { option ->
            onOptionAction(option.action)
        },
        modifier = Modifier
            .padding(top = 8.dp, bottom = 14.dp)
    )
}
