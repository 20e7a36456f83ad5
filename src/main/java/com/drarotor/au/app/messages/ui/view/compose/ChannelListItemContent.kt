/*
 * Renders one channel row as a composable callable. Its background shows whether the row's cid is
 * a key in the shared selected-channels map. Click, long-click and the three content slots are
 * passed to separate handler objects. Those handlers share the map and the selection-mode flag, so
 * a tap or long press can change what later recompositions highlight.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import channelstate.ChannelListItem
import com.velderex.uicomponents.theme.ThemeColors
import haptics.Haptics
import io.getstream.chat.android.compose.ui.channels.list.ChannelItem
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User

internal class ChannelListItemContent(
    private val modifier: Modifier,
    private val selectedChannels: SnapshotStateMap<String, Channel>,
    private val onChannelClick: (Channel) -> Unit,
    private val userState: State<User>,
    private val isSelectionModeState: MutableState<Boolean>,
    private val haptics: Haptics,
) {
    @Composable
    operator fun invoke(it: ChannelListItem.ChannelEntry) {
        // Selected channels are highlighted, the others keep a plain background
        val channelItem = modifier
            .background(
                color = when (selectedChannels.contains(it.channel.cid)) {
                    true -> ThemeColors.colors().selectionBackground()
                    else -> Color.e()
                },
            )
        ChannelItem(
            channelItem = it,
            currentUser = userState.value,
            onChannelClick = remember(onChannelClick) {
                // Remembering this handler keyed on onChannelClick keeps one instance across
                // recompositions until the callback changes, while the long-click handler below is
                // rebuilt on each recomposition.
                ChannelListItemSelectHandler(onChannelClick, selectedChannels, isSelectionModeState)
            },
            onChannelLongClick = ChannelListItemLongClickHandler(haptics, selectedChannels, isSelectionModeState),
            modifier = channelItem,
            leadingContent = ChannelItemLeadingLambda(modifier, userState),
            centerContent = ChannelItemCenterLambda(modifier, userState),
            trailingContent = ChannelItemTrailingLambda(modifier, userState),
        )
    }
}
