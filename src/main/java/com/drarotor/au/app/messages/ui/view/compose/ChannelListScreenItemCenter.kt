/*
 * Fills the center slot of a channel list row by passing the entry's channel, the user currently
 * held in the state and the stored modifier to the shared center-content composable.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import channelstate.CategorySelection
import io.getstream.chat.android.models.User
import kotlin.jvm.internal.Lambda

internal class ChannelListScreenItemCenter(private val modifier: Modifier, private val userDelegate: State<User?>) : Lambda<Unit>(4), (RowScope, CategorySelection.ChannelEntry, Composer, Int)->Unit {
    override fun invoke(p1: RowScope, p2: CategorySelection.ChannelEntry, composer: Composer, changed: Int) {
        val category = p2
        // The mask 0xe keeps only the change bits Compose gives the first parameter, the RowScope,
        // since only that argument matches the caller's.
        ChannelListScreenKt.showChannelItemCenterContent(p1, category.channel, userDelegate.value, modifier, composer, changed and 0xe, 0)
    }
}
