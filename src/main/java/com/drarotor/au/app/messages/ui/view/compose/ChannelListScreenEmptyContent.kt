package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * Shows the empty-list content with this action and modifier, passing 0 for both change masks.
 */
internal class ChannelListScreenEmptyContent(private val onPostAdClick: ()->Unit, private val modifier: Modifier) : Lambda<Unit>(2), (Composer, Int)->Unit {
    override fun invoke(composer: Composer, changed: Int) {
        ChannelListScreenKt.showEmptyContent(onPostAdClick, modifier, composer, 0, 0)
    }
}
