/*
 * Accepts a Channel and does nothing with it, so invoking it has no effect.
 */
package com.drarotor.au.app.messages.ui.view.compose

import io.getstream.chat.android.models.Channel
import kotlin.jvm.internal.Lambda

internal class ChannelListScreenNoopChannelAction : Lambda<Unit>(1), (Channel) -> Unit {
    override fun invoke(p1: Channel) {
    }
}
