/*
 * Supplies the actions of the channel list top bar. It passes the selection-mode flag, the
 * selected count and the size of viewModel.t().h() to the shared actions composable, then maps
 * each SelectionAction it reports onto shared state. Exit and enter set the selection-mode flag.
 * Delete only raises the confirmation flag and removes nothing itself. Select-all copies the
 * channel entries into the cid-keyed map that the row handlers also edit.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import channelstate.CategorySelection
import io.getstream.chat.android.compose.viewmodel.channels.ChannelListViewModel
import io.getstream.chat.android.models.Channel
import kotlin.jvm.internal.Lambda

internal class ChannelListScreenTopAppBar(private val selectedChannels: SnapshotStateMap<String, Channel>, private val viewModel: ChannelListViewModel, private val isSelectionMode: MutableState<Boolean>, private val showDeleteConfirmation: MutableState<Boolean>) : Lambda<Unit>(3), (RowScope, Composer, Int) -> Unit {
    override fun invoke(p1: RowScope, composer: Composer, changed: Int) {
        MessageTopAppBarActionsKt.channelListTopAppBarActions(
            ChannelListScreenKt.isSelectionModeActive(isSelectionMode),
            selectedChannels.size,
            viewModel.t().h().size,
            { action ->
                when (action) {
                    SelectionAction.ExitSelectionMode -> {
                        ChannelListScreenKt.updateSelectionMode(isSelectionMode, false)
                    }
                    SelectionAction.EnterSelectionMode -> {
                        ChannelListScreenKt.updateSelectionMode(isSelectionMode, true)
                    }
                    SelectionAction.DeleteSelected -> {
                        ChannelListScreenKt.updateDeleteConfirmation(showDeleteConfirmation, true)
                    }
                    SelectionAction.SelectAll -> {
                        // Only ChannelEntry items are added, so the selected count can stay below
                        // the total passed above. Re-adding a cid overwrites it, so repeating
                        // select-all adds no duplicates.
                        viewModel.t().h().forEach { category ->
                            when (category) {
                                is CategorySelection.ChannelEntry -> {
                                    selectedChannels[category.channel.cid] = category.channel
                                }
    
                                else -> {}
                            }
                        }
                    }
                    else -> {}
                }
            },
            composer,
            0
        )
    }
}
