/*
 * A zero-argument callback whose invoke returns at once with no effect.
 */
package com.drarotor.au.app.messages.ui.view.compose

import kotlin.jvm.internal.Lambda

internal class ChannelListScreenNoopAction3 : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
