/*
 * Renders a chat conversation screen. It collects the app view model's flows and, once a usable
 * channel id is known, builds the Stream message list, composer and attachments picker view models
 * from one factory. When present, those Stream models feed the top bar actions, the message list,
 * the composer and the block state, while the app view model supplies header data, canned replies,
 * errors and analytics. A message is sent through the composer view model, or through
 * onCreateChannel while there is no channel yet. The block dialog, link warning, error overlay,
 * attachments picker and message menu sit in one Box, so each one composed later draws above the
 * earlier ones.
 */
package com.drarotor.au.app.messages.ui.view.compose

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.adId
import com.drarotor.au.app.messages.isBlocked
import com.drarotor.au.app.messages.isBlockedByCurrentUser
import com.drarotor.au.app.messages.isBlockedGlobally
import com.drarotor.au.app.messages.isChannelOwner
import com.drarotor.au.app.messages.isOptedIn
import com.drarotor.au.app.messages.isSellerOfChannel
import io.getstream.chat.android.client.ChatClient
import com.drarotor.au.app.messages.latestMessageFromOtherUser
import com.drarotor.au.app.messages.otherUser
import com.drarotor.au.app.messages.otherUserId
import com.drarotor.au.app.messages.ui.viewmodel.MessageListViewModel
import com.velderex.uicomponents.compose.HtmlText
import com.velderex.uicomponents.views.GumtreeTopAppBarFull
import errorpage.ErrorScreen
import formatting.firstNameOrNull
import formatting.urlHostOrNull
import app.icons.AlertCircle
import app.icons.MeteorIcons
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.rememberUpdatedState
import app.theme.ThemeAccessors
import io.getstream.chat.android.compose.ui.messages.attachments.AttachmentsPicker as StreamAttachmentsPicker
import io.getstream.chat.android.compose.ui.messages.composer.MessageComposer as StreamMessageComposer
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.viewmodel.messages.AttachmentsPickerViewModel
import io.getstream.chat.android.compose.viewmodel.messages.MessageComposerViewModel
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel as StreamMessageListViewModel
import io.getstream.chat.android.compose.viewmodel.messages.MessagesViewModelFactory
import io.getstream.chat.android.models.Attachment
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.ui.common.state.messages.composer.MessageComposerState
import keyboard.hideKeyboard
import dto.CannedReply
import app.payments.ribbon.PaymentsOrder
import theme.BodyStyles

/**
 * Every parameter except the view model is a navigation or action callback that the screen only
 * invokes. The screen keeps its own UI state (menu, pending link, opt-in) in remembered variables
 * and leaves all data loading to gumtreeViewModel and the Stream view models.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MessageListScreen(
    gumtreeViewModel: MessageListViewModel,
    onCreateChannel: (String) -> Unit,
    onTermsOfUseClick: (String) -> Unit,
    onAvatarClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onAdClick: (String, Boolean) -> Unit,
    onRateUserClick: (String, Channel) -> Unit,
    onAppBarActionClick: (UiEvent) -> Unit,
    onPaymentsClick: (PaymentsOrder, Int) -> Unit,
    onBackClick: () -> Unit
) {
    // Each collectAsState call subscribes to one flow, so any emission from the app view model
    // recomposes this function and re-reads the delegated value.
    val channelId by gumtreeViewModel.channelId.collectAsState()
    val adInfo by gumtreeViewModel.adInfo.collectAsState()
    val cannedReplies by gumtreeViewModel.cannedReplies.collectAsState()
    val ratingPermission by gumtreeViewModel.ratingPermission.collectAsState()
    val paymentsOrder by gumtreeViewModel.paymentsOrder.collectAsState()
    val ribbon by gumtreeViewModel.ribbon.collectAsState()
    val offer by gumtreeViewModel.offer.collectAsState()
    val loading by gumtreeViewModel.loading.collectAsState()
    val showListingPlaceholder by gumtreeViewModel.showListingPlaceholder.collectAsState()
    val showErrorScreen by gumtreeViewModel.showErrorScreen.collectAsState()
    val context = LocalContext.current

    // Stream view models only exist once a real channel id is known
    val viewModelFactory =
        if (!channelId.isNullOrBlank() && channelId != "channel_id_empty" && channelId != "channel_id_error") {
            // The factory is remembered with no key, so it is built once when this branch first
            // composes with a valid id. The branch is skipped for null, blank and the two sentinel
            // ids, which leaves all three Stream view models null.
            remember { MessagesViewModelFactory(context = context, channelId = channelId!!) }
        } else {
            null
        }
    val messageListViewModel = viewModelFactory?.let {
        // viewModel returns the existing instance of this class from the current
        // ViewModelStoreOwner if there is one, so the factory only matters the first time. All
        // three view models share the same factory and therefore the same channel.
        viewModel(StreamMessageListViewModel::class.java, factory = it)
    }
    val chatViewModel = viewModelFactory?.let {
        viewModel(MessageComposerViewModel::class.java, factory = it)
    }
    val attachmentsPickerViewModel = viewModelFactory?.let {
        viewModel(AttachmentsPickerViewModel::class.java, factory = it)
    }

    // rememberSaveable keeps the block dialog and the pending suspicious link open across
    // configuration changes. optedIn uses plain remember and starts unknown (null) again after
    // recreation.
    var expandContextMenu by rememberSaveable { mutableStateOf(false) }
    var currentLinkUrl by rememberSaveable { mutableStateOf<String?>(null) }
    var optedIn by remember { mutableStateOf<Boolean?>(null) }

    // Once optedIn becomes true the check stops; until then every recomposition asks the Stream
    // model again and stores any non-null answer. While the answer is false, an effect keyed on
    // optedIn passes the channel-owner flag to checkOptIn once for that value. A successful send
    // also sets it to true at the send callback.
    if (optedIn != true) {
        messageListViewModel?.isOptedIn()?.let { optedIn = it }
        if (optedIn == false) {
            LaunchedEffect(optedIn) {
                messageListViewModel?.isChannelOwner()?.let { gumtreeViewModel.checkOptIn(it) }
            }
        }
    }

    // The handler is enabled only while the error overlay shows, so back then dismisses the error
    // instead of leaving the screen.
    BackHandler(showErrorScreen) {
        gumtreeViewModel.dismissError()
    }

    val adId = messageListViewModel?.channel?.adId
    // The key is the channel's adId, so the effect runs again when it changes, for example from
    // null to a value once the Stream channel has loaded. Inside, the blank check repeats on the
    // live channel and returns early if it fails.
    LaunchedEffect(adId) {
        val model = messageListViewModel?.takeIf { !it.channel.adId.isNullOrBlank() }
            ?: return@LaunchedEffect
        gumtreeViewModel.setChannel(model.channel)
        // setChannel and setOtherUserId run before the loads. With no other user id, nothing after
        // this line runs, so neither payments nor rating data is requested.
        val otherUserId = model.otherUserId() ?: return@LaunchedEffect
        gumtreeViewModel.setOtherUserId(otherUserId)
        // paymentsOrder and ratingPermission are the values captured when the effect started; each
        // is loaded only if it was still null then, so a rerun does not fetch data already
        // present.
        if (paymentsOrder == null) {
            gumtreeViewModel.loadPaymentsOrder(model.channel)
        }
        if (ratingPermission == null) {
            gumtreeViewModel.loadRatingPermission(otherUserId, model.channel)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // systemBarsPadding plus imePadding keep the top bar and the composer clear of the status
        // bar, navigation bar and keyboard.
        Scaffold(
            modifier = Modifier
                .systemBarsPadding()
                .imePadding(),
            topBar = {
                val otherUserName = firstNameOrNull(gumtreeViewModel.otherUserName)
                    ?: firstNameOrNull(messageListViewModel?.otherUser()?.name)
                val title = otherUserName?.let { stringResource(R.string.message_list_screen_title, it) }
                GumtreeTopAppBarFull(
                    title = title ?: stringResource(R.string.message_list_screen_title_no_name),
                    onClick = onBackClick,
                    actions = {
                        MessageListAppBarActions(
                            messageListViewModel,
                            gumtreeViewModel,
                            paymentsOrder,
                            onPaymentsClick,
                            onAvatarClick,
                            { expandContextMenu = true },
                            onAppBarActionClick,
                            showListingPlaceholder
                        )
                    }
                )
            },
            bottomBar = {
                if (messageListViewModel != null && messageListViewModel.isBlocked()) {
                    // A blocked channel shows only the notice, so no composer or canned replies
                    // can be used. The notice's links go straight to onLinkClick.
                    BlockedUserIndicator(
                        isGlobalBlock = messageListViewModel.isBlockedGlobally(),
                        unblockUser = onLinkClick
                    )
                } else {
                    // The send callback receives the composer text and attachments. With no
                    // composer view model only the text reaches onCreateChannel, so attachments
                    // are dropped there. Setting optedIn to true afterwards hides canned replies
                    // on channels that have an id.
                    BottomBarContent(
                        channelId,
                        chatViewModel,
                        attachmentsPickerViewModel,
                        optedIn,
                        cannedReplies
                    ) { text, attachments ->
                        if (chatViewModel != null) {
                            // buildNewMessage turns the text and attachments into a Stream
                            // message, which sendMessage then submits on the composer view model.
                            chatViewModel.sendMessage(chatViewModel.buildNewMessage(text, attachments))
                        } else {
                            onCreateChannel(text)
                        }
                        optedIn = true
                        (context as? Activity)?.let { hideKeyboard(it) }
                    }
                }
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .background(ChatTheme.colors.appBackground)
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                // The header shows if any of three things holds: ad info exists, rating is
                // permitted, or a payments order exists. A null ratingPermission counts as not
                // permitted.
                val showHeader = adInfo != null || ratingPermission?.ratingPermitted == true || paymentsOrder != null
                // The header is hidden while the keyboard is open
                AnimatedVisibility(visible = showHeader && !WindowInsets.isImeVisible) {
                    // Each value is wrapped with rememberUpdatedState, so the header receives
                    // State objects that always read the latest value without being rebuilt.
                    // Content receives the AnimatedVisibility scope for its own enter and exit
                    // animations.
                    MessageListHeader(
                        messageListViewModel,
                        rememberUpdatedState(adInfo),
                        gumtreeViewModel,
                        onAdClick,
                        rememberUpdatedState(ratingPermission),
                        onRateUserClick,
                        rememberUpdatedState(paymentsOrder),
                        onPaymentsClick,
                        rememberUpdatedState(offer),
                        rememberUpdatedState(loading),
                        rememberUpdatedState(ribbon),
                        rememberUpdatedState(showListingPlaceholder)
                    ).Content(this)
                }
                // Taps on message links go through the final lambda. A URL that isLinkSafe rejects
                // is stored to open the warning dialog instead of being followed; either way, one
                // analytics event records which case occurred.
                MessageListContent(
                    channelId,
                    messageListViewModel,
                    optedIn,
                    onTermsOfUseClick,
                    onAvatarClick,
                    onLinkClick,
                    { url ->
                        if (!gumtreeViewModel.isLinkSafe(url)) {
                            currentLinkUrl = url
                            gumtreeViewModel.sendLinkAnalyticsEvent("Suspicious Link")
                        } else {
                            onLinkClick(url)
                            gumtreeViewModel.sendLinkAnalyticsEvent("Legitimate Link")
                        }
                    }
                )
            }
            if (expandContextMenu) {
                // The first argument is true when the current user has not blocked the other user,
                // so the dialog offers blocking. Otherwise it offers unblocking.
                MessageListBlockConfirmationDialog(
                    messageListViewModel?.isBlockedByCurrentUser() != true,
                    {
                        // Blocking also flags the newest message from the other user, if one
                        // exists. Unblocking flags nothing. Both outcomes, and cancelling, close
                        // the dialog.
                        if (messageListViewModel != null && messageListViewModel.isBlockedByCurrentUser()) {
                            gumtreeViewModel.unblockUser()
                        } else {
                            gumtreeViewModel.blockUser()
                            messageListViewModel?.latestMessageFromOtherUser(false)?.let { message ->
                                messageListViewModel.flagMessage(message, null, emptyMap())
                            }
                        }
                        expandContextMenu = false
                    },
                    { expandContextMenu = false }
                )
            }
            // The dialog shows only the URL host when it can be parsed, falling back to the full
            // URL. Confirming opens the link, clears the pending URL and records the opened event.
            currentLinkUrl?.let { url ->
                MessageListLinkOpeningAlertDialog(
                    urlHostOrNull(url) ?: url,
                    {
                        onLinkClick(url)
                        currentLinkUrl = null
                        gumtreeViewModel.sendSuspiciousLinkOpenedEvent(url)
                    },
                    {
                        // The dismissed event is sent only while a URL is still pending, and
                        // clearing it afterwards closes the dialog.
                        if (currentLinkUrl != null) {
                            gumtreeViewModel.sendSuspiciousLinkDismissedEvent()
                        }
                        currentLinkUrl = null
                    }
                )
            }
        }

        // The error overlay is composed after the Scaffold inside the same Box, so it covers the
        // whole conversation. It scales from 1.07 to 1 on entry and back out on exit.
        AnimatedVisibility(
            visible = showErrorScreen,
            enter = fadeIn() + scaleIn(initialScale = 1.07f),
            exit = fadeOut() + scaleOut(targetScale = 1.07f)
        ) {
            // The title is a fixed literal. The message and detail come from the pair in
            // errorContent, each falling back to a generic string resource when the pair is null.
            ErrorScreen(
                MeteorIcons.AlertCircle,
                "Error",
                gumtreeViewModel.errorContent?.first ?: stringResource(R.string.something_went_wrong),
                gumtreeViewModel.errorContent?.second ?: stringResource(R.string.messages_unexpected_error),
                stringResource(R.string.messages_button_back),
                gumtreeViewModel::dismissError,
                onLinkClick
            )
        }

        // The picker is composed after the error overlay and so draws above it. Its back handler
        // is added after the error one, and the dispatcher runs the most recently added enabled
        // callback first, so back closes the picker before it dismisses an error.
        if (attachmentsPickerViewModel != null) {
            AttachmentsPicker(
                model = attachmentsPickerViewModel,
                composerViewModel = chatViewModel
            )
            BackHandler(attachmentsPickerViewModel.isShowingAttachments) {
                attachmentsPickerViewModel.changeAttachmentState(false)
                attachmentsPickerViewModel.dismissAttachments()
            }
        }

        // The message menu is composed last and so sits above everything else. Its analytics
        // callback goes to the app view model.
        if (messageListViewModel != null) {
            MessageListMenu(messageListViewModel, gumtreeViewModel::sendMessageMenuAnalyticsEvent)
        }
    }
}

/**
 * The BoxScope receiver lets the picker align itself to the bottom of the screen's Box. The
 * composer view model may be null, in which case selected attachments are discarded.
 */
@Composable
private fun BoxScope.AttachmentsPicker(
    model: AttachmentsPickerViewModel,
    composerViewModel: MessageComposerViewModel?
) {
    AnimatedVisibility(
        visible = model.isShowingAttachments,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        StreamAttachmentsPicker(
            attachmentsPickerViewModel = model,
            onAttachmentsSelected = { attachments ->
                model.changeAttachmentState(false)
                composerViewModel?.addSelectedAttachments(attachments)
            },
            onTabClick = { _, _ -> },
            onDismiss = {
                model.changeAttachmentState(false)
                model.dismissAttachments()
            },
            modifier = Modifier
                .systemBarsPadding()
                .imePadding()
                .align(Alignment.BottomCenter)
                .defaultMinSize(minHeight = 250.dp)
                .fillMaxHeight(0.2f)
                .animateEnterExit(
                    enter = slideInVertically(initialOffsetY = { it }),
                    exit = slideOutVertically(targetOffsetY = { it })
                )
        )
    }
}

@Composable
private fun BlockedUserIndicator(
    isGlobalBlock: Boolean,
    unblockUser: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeAccessors.shapeScheme.cardBackground)
            .padding(20.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_messages_block),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 2.dp)
                    .size(14.dp),
                tint = ThemeAccessors.contentColors.error
            )
            // The same flag picks both the heading and the HTML body, switching between the
            // global-block and channel-block strings.
            Text(
                text = if (isGlobalBlock) stringResource(id = R.string.message_list_user_blocked_global) else stringResource(id = R.string.message_list_user_blocked_channel),
                color = ThemeAccessors.contentColors.error,
                style = BodyStyles.regular.copy(fontWeight = FontWeight.Bold)
            )
        }
        Spacer(Modifier.height(10.dp))
        // Links in the HTML body are passed to unblockUser, which is the screen's onLinkClick.
        HtmlText(
            htmlText = if (isGlobalBlock) stringResource(id = R.string.message_list_user_blocked_message_global) else stringResource(id = R.string.message_list_user_blocked_message_channel),
            style = BodyStyles.regular.copy(color = ThemeAccessors.textColors.primary),
            linkStyle = SpanStyle(
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            ),
            onLinkClick = unblockUser,
        )
    }
}

@Composable
private fun BottomBarContent(
    channelId: String?,
    chatViewModel: MessageComposerViewModel?,
    attachmentsPickerViewModel: AttachmentsPickerViewModel?,
    optedIn: Boolean?,
    cannedResponses: List<CannedReply>,
    onValueChange: (String, List<Attachment>) -> Unit
) {

    // For either sentinel id the bottom bar is empty, so there is neither a composer nor canned
    // replies.
    if (channelId == "channel_id_empty" || channelId == "channel_id_error")
        return

    Column {

        // Canned replies are offered until the user has sent a message in this channel
        if (cannedResponses.isNotEmpty() && (channelId.isNullOrBlank() || optedIn == false))
            CannedReplies(cannedResponses) {
                onValueChange(it, emptyList())
            }

        MessageComposer(
            chatViewModel = chatViewModel,
            attachmentsPickerViewModel = attachmentsPickerViewModel,
            onValueChange = onValueChange
        )

    }

}

@Composable
private fun CannedReplies(
    cannedResponses: List<CannedReply>,
    onSelect: (String) -> Unit
) {
    LazyRow(modifier = Modifier.padding(vertical = 1.dp)) {
        // One CannedRepliesItem is built per LazyRow content pass and renders each row entry by
        // its index into the same list.
        val item = CannedRepliesItem(cannedResponses, onSelect)
        items(cannedResponses.size) { index ->
            item.RenderItem(this, index)
        }
    }

}

@Composable
private fun MessageComposer(
    chatViewModel: MessageComposerViewModel?,
    attachmentsPickerViewModel: AttachmentsPickerViewModel?,
    onValueChange: (String, List<Attachment>) -> Unit
) {
    // With a composer view model, its state drives the Stream composer. Without one, a local state
    // built from textState with only the send capability stands in, so the input can still be
    // typed into before a channel exists.
    val composerState = chatViewModel?.messageComposerState?.collectAsState()
    // textState is handed to MessageComposerHandlers, which can write typed text into it; the
    // fallback composer state reads that text back.
    val textState = remember { mutableStateOf("") }
    val text by textState

    Surface(
        modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
    ) {
        StreamMessageComposer(
            messageComposerState = composerState?.value
                ?: MessageComposerState(inputValue = text, ownCapabilities = setOf("send-message")),
            onSendMessage = { _, _ -> },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            integrations = { state ->
                with(AttachmentsPickerDismiss(attachmentsPickerViewModel)) { Content(state) }
            },
            input = { state ->
                with(MessageComposerHandlers(chatViewModel, textState)) { Content(state) }
            },
            trailingContent = { state ->
                MessageComposerContent(onValueChange).Content(state)
            }
        )
    }

}

/**
 * The app bar menu of the conversation: profile, payment request, payments settings, block,
 * report and delete. Block opens the block dialog through [onBlockClick]; payments settings,
 * a sent report and a deleted conversation go to [onAppBarActionClick] as Loading, Success and
 * Dismissed.
 */
@Composable
private fun MessageListAppBarActions(
    model: StreamMessageListViewModel?,
    viewModel: MessageListViewModel,
    paymentsOrder: PaymentsOrder?,
    onPaymentsClick: (PaymentsOrder, Int) -> Unit,
    onAvatarClick: (String) -> Unit,
    onBlockClick: () -> Unit,
    onAppBarActionClick: (UiEvent) -> Unit,
    showListingPlaceholder: Boolean,
) {
    // isSeller is computed once and drives both the seller flag and canPay. canPay also needs the
    // listing placeholder to be hidden and the feature flag to be on.
    val isSeller = model?.isSellerOfChannel() == true
    // The newest message from the other user both enables reporting and is the message flagged
    // when a report is sent. With no such message, reporting is disabled.
    val lastFromOther = model?.latestMessageFromOtherUser(false)
    MessageListTopAppBarActions(
        order = paymentsOrder,
        isSeller = isSeller,
        canBlock = model != null && viewModel.isFeatureEnabled(),
        isBlockEnabled = model != null && !model.isBlockedGlobally(),
        isBlocked = model?.isBlockedByCurrentUser() == true,
        userName = firstNameOrNull(model?.otherUser()?.name),
        isReportEnabled = lastFromOther != null,
        canReport = model != null,
        canPay = isSeller && !showListingPlaceholder && viewModel.isFeatureEnabled(),
    ) { event ->
        when (event) {
            // Each event from the action bar is mapped to a screen action. Failure carries the
            // payment request value passed with the order to onPaymentsClick, and it does nothing
            // without an order.
            UiEvent.Empty -> model?.otherUserId()?.let(onAvatarClick)
            is UiEvent.Failure -> paymentsOrder?.let { onPaymentsClick(it, event.paymentRequest) }
            UiEvent.Success -> onAppBarActionClick(UiEvent.Loading)
            UiEvent.Idle -> onBlockClick()
            // Flagging and the Success notice happen only when a message from the other user
            // exists.
            UiEvent.Dismissed -> lastFromOther?.let {
                model?.flagMessage(it, null, emptyMap())
                onAppBarActionClick(UiEvent.Success)
            }
            UiEvent.Loading -> model?.let {
                // enqueue runs the delete asynchronously with no callback, so Dismissed is
                // reported right away, without waiting for the server's result.
                ChatClient.instance().deleteChannel(it.channel.type, it.channel.id).enqueue()
                onAppBarActionClick(UiEvent.Dismissed)
            }
            else -> Unit
        }
    }
}
