package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shows the empty-list content with this action and modifier.
 */
internal class ChannelListScreenEmptyContent(private val onPostAdClick: ()->Unit, private val modifier: Modifier) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        showEmptyContent(onPostAdClick, modifier)
    }
}
