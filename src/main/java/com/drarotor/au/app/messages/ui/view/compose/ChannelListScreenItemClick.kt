/*
 * Handles a tap on a channel row. Outside selection mode it forwards the channel to the click
 * callback. Inside selection mode it toggles the channel in the cid-keyed map that the long-press
 * and top-bar handlers also edit.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import io.getstream.chat.android.models.Channel
import kotlin.jvm.internal.Lambda

internal class ChannelListScreenItemClick(private val onChannelClick: (Channel)->Unit, private val selectedChannels: SnapshotStateMap<String, Channel>, private val isSelectionMode: MutableState<Boolean>) : Lambda<Unit>(1), (Channel)->Unit {
    override fun invoke(channel: Channel) {
        // In selection mode a click toggles the channel's selection
        if (!isSelectionModeActive(isSelectionMode)) {
            onChannelClick(channel)
        } else {
            // remove returns null only when the cid was absent, so one call decides whether to
            // remove or add.
            if (selectedChannels.remove(channel.cid) == null) {
                selectedChannels[channel.cid] = channel
            }
        }
    
        // Selection mode ends once nothing is selected
        if (selectedChannels.isEmpty()) {
            // This check also runs after a plain click, so an empty map writes false there too.
            updateSelectionMode(isSelectionMode, false)
        }
    }
}
