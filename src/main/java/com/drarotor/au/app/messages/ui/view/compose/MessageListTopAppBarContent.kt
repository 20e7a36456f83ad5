/*
 * Computes display flags for messageListTopAppBarActions from a Stream message list view model, an
 * app-level view model and a payments order state. The flags are derived during composition. The
 * actions' events come back through handleAction, which runs a local response for some event kinds
 * and then forwards every event to onUiEvent.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.drarotor.au.app.messages.findLastMessageBySender
import com.drarotor.au.app.messages.getOtherUser
import com.drarotor.au.app.messages.isCurrentUserBanned
import com.drarotor.au.app.messages.isCurrentUserRestricted
import com.drarotor.au.app.messages.isSellerOfChannel
import app.payments.ribbon.PaymentsOrder
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel

private class MessageListTopAppBarContent(
    private val chatViewModel: MessageListViewModel?,
    private val viewModel: com.drarotor.au.app.messages.ui.viewmodel.MessageListViewModel,
    private val paymentsOrder: State<PaymentsOrder?>,
    private val onRetry: (PaymentsOrder, Int) -> Unit,
    private val onProfileClick: (String?) -> Unit,
    private val menuOpen: MutableState<Boolean>,
    private val onUiEvent: (UiEvent) -> Unit,
    private val attachmentsVisible: State<Boolean>,
) {
    @Composable
    fun RowScope.Content() {
        val order = getPaymentsOrderValue(paymentsOrder)
        // Comparing with true makes a null chatViewModel count as not the seller.
        val isSeller = chatViewModel?.let { isSellerOfChannel(it) } == true
        val canInteractInMessages = viewModel.isFeatureEnabled() &&
                chatViewModel != null && !isCurrentUserBanned(chatViewModel)
        // Both this and canShowReportInMenu require findLastMessageBySender with false to find a
        // message. Both are false without a chat view model.
        val canSeeSellerActions =
            chatViewModel != null && findLastMessageBySender(chatViewModel, false) != null
        // The restriction check decides this flag and canInteractWithMessage in opposite ways, yet
        // both are false when chatViewModel is null.
        val canShowSafetyAction = chatViewModel != null && isCurrentUserRestricted(chatViewModel)
        val otherUserName = chatViewModel?.let { getOtherUser(it)?.name }
        val canShowReportInMenu =
            chatViewModel != null && findLastMessageBySender(chatViewModel, false) != null
        val canInteractWithMessage =
            chatViewModel != null && !isCurrentUserRestricted(chatViewModel)
        // Shown only while attachments are visible and isSellerOfChannel holds.
        val showCloseChat = isAttachmentsVisibleValue(attachmentsVisible) &&
                chatViewModel?.let { isSellerOfChannel(it) } == true

        messageListTopAppBarActions(
            paymentsOrder = order,
            isSeller = isSeller,
            canInteractInMessages = canInteractInMessages,
            canSeeSellerActions = canSeeSellerActions,
            canShowSafetyAction = canShowSafetyAction,
            otherUserName = otherUserName,
            canShowReportInMenu = canShowReportInMenu,
            canInteractWithMessage = canInteractWithMessage,
            showCloseChat = showCloseChat,
            onAction = { event ->
                handleAction(
                    onProfileClick = onProfileClick,
                    model = chatViewModel,
                    onUiEvent = onUiEvent,
                    paymentsOrder = paymentsOrder,
                    onRetry = onRetry,
                    menuOpen = menuOpen,
                    event = event,
                )
            },
        )
    }

    private fun handleAction(
        onProfileClick: (String?) -> Unit,
        model: MessageListViewModel?,
        onUiEvent: (UiEvent) -> Unit,
        paymentsOrder: State<PaymentsOrder?>,
        onRetry: (PaymentsOrder, Int) -> Unit,
        menuOpen: MutableState<Boolean>,
        event: UiEvent,
    ) {
        // Failure retries with the order read from the State when the event arrives, and is
        // skipped when there is no order. Empty opens the profile with the other user's id, or
        // with null if there is no model or other user. Dismissed passes the last matching message
        // to R0 with null and an empty map. Idle opens the menu.
        when (event) {
            is UiEvent.Failure -> getPaymentsOrderValue(paymentsOrder)?.let { onRetry(it, event.requestCode) }
            UiEvent.Empty -> onProfileClick(model?.let { getOtherUser(it)?.id })
            UiEvent.Dismissed -> {
                model?.let { currentModel ->
                    findLastMessageBySender(currentModel, false)?.let { lastMessage ->
                        currentModel.R0(lastMessage, null, emptyMap())
                    }
                }
            }

            UiEvent.Idle -> setMenuOpen(menuOpen, true)
            else -> Unit
        }
        // Runs after any local handling, for every event, including those that fall to else.
        onUiEvent(event)
    }
}
