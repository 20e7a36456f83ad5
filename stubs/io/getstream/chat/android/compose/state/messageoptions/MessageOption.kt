// Stand-in for the unserved Stream Chat SDK (compose state): one entry of the selected message's options menu.
package io.getstream.chat.android.compose.state.messageoptions

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import io.getstream.chat.android.ui.common.state.messages.MessageAction

data class MessageOption(
    @StringRes val title: Int,
    val iconPainter: Painter,
    val action: MessageAction,
    val titleColor: Color,
    val iconColor: Color,
)
