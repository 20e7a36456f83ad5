package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.Composable
import io.getstream.chat.android.ui.common.state.messages.list.MessageListItemState

object ComposableSingletonsMessageListContentKt {
    /**
     * The MessageListItemState argument is ignored, so every item gets an empty slot.
     */
    val listContent: @Composable (MessageListItemState) -> Unit = {
        // Intentionally renders nothing.
    }
}
