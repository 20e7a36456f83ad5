package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * Shows the same empty content as ChannelListScreenEmptyContent; the String argument is never
 * used.
 */
internal class ChannelListScreenEmptyContentWithText(private val onPostAdClick: ()->Unit, private val modifier: Modifier) : Lambda<Unit>(3), (String, Composer, Int)->Unit {
    override fun invoke(p1: String, composer: Composer, changed: Int) {
        ChannelListScreenKt.showEmptyContent(onPostAdClick, modifier, composer, 0, 0)
    }
}
