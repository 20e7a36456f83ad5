/*
 * Adapts the empty-list renderer to a composable that takes a String, drawing the same content
 * with the stored action and modifier.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ChannelListScreenEmptyContentWithText(private val onPostAdClick: ()->Unit, private val modifier: Modifier) : @Composable (String) -> Unit {
    @Composable
    override fun invoke(p1: String) {
        showEmptyContent(onPostAdClick, modifier)
    }
}
