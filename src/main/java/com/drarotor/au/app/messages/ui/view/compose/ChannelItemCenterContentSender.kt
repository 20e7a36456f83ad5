/*
 * Maps a channel member to a display string by returning the member's user name.
 */
package com.drarotor.au.app.messages.ui.view.compose

import io.getstream.chat.android.models.Member
import kotlin.jvm.internal.Lambda

internal class ChannelItemCenterContentSender : Lambda<CharSequence>(1), (Member) -> CharSequence {
    override fun invoke(it: Member): CharSequence {
        return it.user.name
    }
}
