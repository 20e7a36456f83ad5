/*
 * Produces a BlockUserConfig from two private defaults: notification on block turned off, and a
 * callback that ignores all four of its arguments.
 */
package com.belrevex.messageBox

import android.content.Context
import com.belrevex.messageBox.models.BlockUserSource
import com.belrevex.messageBox.models.ConversationUser

class BlockUserConfigBuilder {
    private var notifyOnBlock = false
    private var blockUserCallback: (context: Context, conversationId: String, conversationUser: ConversationUser, blockUserSource: BlockUserSource) -> Unit =
        { _, _, _, _ -> }

    fun build() = BlockUserConfig(notifyOnBlock, blockUserCallback)
}
