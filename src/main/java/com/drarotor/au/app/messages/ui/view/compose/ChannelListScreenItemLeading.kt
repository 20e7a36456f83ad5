/*
 * Fills the leading slot of a channel list row by passing the entry's channel, the user currently
 * held in the state and the stored modifier to the shared leading-content composable.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import channelstate.CategorySelection
import io.getstream.chat.android.models.User
import kotlin.jvm.internal.Lambda

internal class ChannelListScreenItemLeading(private val modifier: Modifier, private val userDelegate: State<User?>) : Lambda<Unit>(4), (RowScope, CategorySelection.ChannelEntry, Composer, Int)->Unit {
    override fun invoke(p1: RowScope, p2: CategorySelection.ChannelEntry, composer: Composer, changed: Int) {
        val category = p2
        // Unlike the center and trailing slots, no RowScope is passed and the caller's change bits
        // are not forwarded; 0 is passed.
        ChannelListScreenKt.showChannelItemLeadingContent(category.channel, userDelegate.value, modifier, composer, 0, 0)
    }
}
