/*
 * Handles a long press on a channel row. When selection mode is off, it turns the mode on, gives a
 * long-press haptic pulse and selects the pressed channel in the shared cid-keyed map. When the
 * mode is already on, the press does nothing.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import io.getstream.chat.android.models.Channel
import kotlin.jvm.internal.Lambda

internal class ChannelListScreenItemLongClick(private val haptics: HapticFeedback, private val selectedChannels: SnapshotStateMap<String, Channel>, private val isSelectionMode: MutableState<Boolean>) : Lambda<Unit>(1), (Channel)->Unit {
    override fun invoke(p1: Channel) {
        // A long press starts selection mode with this channel selected
        if (!isSelectionModeActive(isSelectionMode)) {
            updateSelectionMode(isSelectionMode, true)
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            // The map is now non-empty, so a later tap on this same channel removes it, and the
            // click handler then ends selection mode.
            selectedChannels[p1.cid] = p1
        }
    }
}
