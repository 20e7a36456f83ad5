/*
 * Shows the chat conversation list with a top bar, and in its body either a spinner, an empty
 * state or the list, plus a delete confirmation dialog. ChannelListContent owns the selection
 * state: channels by cid, the selection mode flag and the dialog flag. It hands that state to the
 * app bar actions and to ChannelList, which change it through the small helpers at the end. The
 * chat view model exists only once loading is true, so every branch copes with it being null.
 * JvmName fixes the JVM class holding these functions as ChannelListScreenKt.
 */
@file:JvmName("ChannelListScreenKt")

package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.drarotor.au.app.messages.R
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.views.GumtreeTopAppBarFull
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.compose.state.channels.list.ItemState
import io.getstream.chat.android.compose.ui.channels.list.ChannelItem
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.viewmodel.channels.ChannelListViewModel
import io.getstream.chat.android.compose.viewmodel.channels.ChannelViewModelFactory
import io.getstream.chat.android.models.Channel

/**
 * The conversation list. [loading] is null while the user is being connected, false when no
 * chat user could be connected (then only the empty content shows) and true once connected.
 * A long press starts selection mode; selected conversations can be deleted after a confirmation.
 */
@Composable
fun ChannelListContent(
    loading: Boolean?,
    onChannelClick: (Channel) -> Unit,
    onPostAdClick: () -> Unit,
) {
    // viewModel() is called only when loading is true, so no view model or ChatClient factory is
    // made before a user is connected. Every other state leaves it null.
    val viewModel: ChannelListViewModel? =
        if (loading == true) viewModel(ChannelListViewModel::class.java, factory = ChannelViewModelFactory(ChatClient.instance())) else null
    // Keyed by cid, so selecting a channel twice keeps one entry. The state survives recomposition
    // but not a configuration change.
    val selectedChannels = remember { mutableStateMapOf<String, Channel>() }
    val isSelectionMode = remember { mutableStateOf(false) }
    val showDeleteConfirmation = remember { mutableStateOf(false) }
    // Keeps only channel entries and drops other item kinds. With no view model it is an empty
    // list.
    val channelItems = viewModel?.channelsState?.channelItems.orEmpty().filterIsInstance<ItemState.ChannelItemState>()

    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            GumtreeTopAppBarFull(
                title = stringResource(R.string.MessageBox),
                actions = {
                    ChannelListTopAppBarActions(isSelectionModeActive(isSelectionMode), selectedChannels.size, channelItems.size) { action ->
                        when (action) {
                            // Select, select all, unselect all and delete, as the app bar emits them.
                            UiEvent.Refreshing -> updateSelectionMode(isSelectionMode, true)
                            // Select all writes every listed channel under its cid; channels
                            // already selected are overwritten, not duplicated.
                            UiEvent.Retrying -> channelItems.forEach { selectedChannels[it.channel.cid] = it.channel }
                            // Unselect all empties the map before leaving selection mode.
                            UiEvent.Cancelled -> {
                                selectedChannels.clear()
                                updateSelectionMode(isSelectionMode, false)
                            }
                            // Delete only opens the confirmation; the deletion itself runs in the
                            // dialog's onDelete.
                            UiEvent.Loading -> updateDeleteConfirmation(showDeleteConfirmation, true)
                            else -> Unit
                        }
                    }
                },
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().background(ChatTheme.colors.appBackground).padding(padding)) {
            when {
                // Order matters: the spinner wins while connecting or while the view model reports
                // loading, then the empty state. When loading is false there is no view model, so
                // the empty state shows.
                loading == null || viewModel?.channelsState?.isLoading == true ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                channelItems.isEmpty() -> showEmptyContent(onPostAdClick)
                // Reached only with a non-empty list, which needs a view model. The null check
                // lets viewModel be passed as non-null.
                viewModel != null -> ChannelList(viewModel, channelItems, selectedChannels, isSelectionMode, onChannelClick)
            }
        }
    }

    // The flag alone is not enough, because deletion needs a view model to act on.
    if (showDeleteConfirmation.value && viewModel != null) {
        // Kept from the first composition; it only resets the dialog flag.
        val dismiss = remember { ChannelListDismissDialog(showDeleteConfirmation) }
        // Rebuilt when the view model instance changes, so deletion goes through the current one.
        val deleteSelected = remember(viewModel) { ChannelListClearSelection(viewModel, selectedChannels, isSelectionMode, showDeleteConfirmation) }
        ChannelListDeleteConfirmationDialog(
            count = selectedChannels.size,
            onDelete = {
                // Deletes every selected conversation, then leaves selection mode.
                deleteSelected()
                selectedChannels.clear()
            },
            onCancel = dismiss,
        )
    }
}

/**
 * Renders each channel; what a tap does depends on selection mode, and selected rows get the
 * selection background.
 */
@Composable
private fun ChannelList(
    viewModel: ChannelListViewModel,
    items: List<ItemState.ChannelItemState>,
    selectedChannels: SnapshotStateMap<String, Channel>,
    isSelectionMode: MutableState<Boolean>,
    onChannelClick: (Channel) -> Unit,
) {
    // The current user flow becomes state, so every item recomposes with the latest user.
    val user by viewModel.user.collectAsState()
    val haptics = LocalHapticFeedback.current
    LazyColumn(Modifier.fillMaxSize()) {
        // Keying by item key keeps each row's identity when channels are added, removed or
        // reordered.
        items(items, key = { it.key }) { item ->
            ChannelItem(
                channelItem = item,
                currentUser = user,
                onChannelClick = { channel ->
                    // In selection mode a click toggles the channel's selection.
                    if (!isSelectionModeActive(isSelectionMode)) {
                        onChannelClick(channel)
                    } else {
                        // remove returns null when the cid was not selected, so this one line
                        // toggles: the first tap adds, the second removes.
                        if (selectedChannels.remove(channel.cid) == null) selectedChannels[channel.cid] = channel
                        // Deselecting the last channel ends selection mode.
                        if (selectedChannels.isEmpty()) updateSelectionMode(isSelectionMode, false)
                    }
                },
                onChannelLongClick = { channel ->
                    // A long press starts selection mode with this channel selected.
                    if (!isSelectionModeActive(isSelectionMode)) {
                        // A long press during selection mode does nothing. Otherwise it enters the
                        // mode, gives haptic feedback and selects this channel.
                        updateSelectionMode(isSelectionMode, true)
                        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                        selectedChannels[channel.cid] = channel
                    }
                },
                modifier = Modifier.background(
                    if (selectedChannels.contains(item.channel.cid)) ThemeColors.colors().selectionBackground() else Color.Transparent
                ),
            )
        }
    }
}

/** No conversations yet: a hint and the post-an-ad button. */
@Composable
fun showEmptyContent(onPostAdClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so their changes apply before the fill and padding.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.mb_string_no_conversations), style = ChatTheme.typography.title3Bold)
        Button(onClick = onPostAdClick, modifier = Modifier.padding(top = 16.dp)) {
            Text(stringResource(R.string.post_an_ad))
        }
    }
}

/**
 * The app bar, the list and the dialog all read and write the shared state through these helpers.
 */
fun isSelectionModeActive(isSelectionMode: MutableState<Boolean>): Boolean = isSelectionMode.value

fun updateSelectionMode(isSelectionMode: MutableState<Boolean>, active: Boolean) {
    isSelectionMode.value = active
}

fun updateDeleteConfirmation(showDeleteConfirmation: MutableState<Boolean>, show: Boolean) {
    showDeleteConfirmation.value = show
}
