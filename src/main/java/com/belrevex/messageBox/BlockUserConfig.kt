package com.belrevex.messageBox

import android.content.Context
import com.belrevex.messageBox.models.BlockUserSource
import com.belrevex.messageBox.models.ConversationUser

/**
 * The message box's block-user settings as BlockUserConfigBuilder builds them (written from it):
 * whether a block is notified, and the callback a block runs.
 */
data class BlockUserConfig(
    val notifyOnBlock: Boolean,
    val blockUserCallback: (context: Context, conversationId: String, conversationUser: ConversationUser, blockUserSource: BlockUserSource) -> Unit
)
