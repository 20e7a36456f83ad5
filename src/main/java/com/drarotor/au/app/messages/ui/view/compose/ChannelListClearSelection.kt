/*
 * Deletes every selected channel and leaves selection mode: each key of the selected-channels map
 * goes to a delete request on the view model's chat client, then both flags are set to false.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.drarotor.au.app.messages.deleteChannel
import io.getstream.chat.android.compose.viewmodel.channels.ChannelListViewModel
import io.getstream.chat.android.models.Channel

internal class ChannelListClearSelection(
    private val viewModel: ChannelListViewModel,
    private val selectedChannels: SnapshotStateMap<String, Channel>,
    private val isSelectionModeState: MutableState<Boolean>,
    private val showDeleteConfirmationState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        val client = viewModel.chatClient
        // Keys are channel cids, and enqueue only schedules each request, so the flags below reset
        // without waiting for any delete to finish.
        selectedChannels.keys.forEach {
            client
                .deleteChannel(
                    it,
                )
                .enqueue()
        }
        updateSelectionMode(isSelectionModeState, false)
        updateDeleteConfirmation(showDeleteConfirmationState, false)
    }
}
