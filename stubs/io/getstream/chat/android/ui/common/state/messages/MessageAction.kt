// Stand-in for the unserved Stream Chat SDK (ui-common): the actions a user can take on a selected message.
package io.getstream.chat.android.ui.common.state.messages

import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.Reaction

sealed class MessageAction {
    abstract val message: Message
}

data class React(val reaction: Reaction, override val message: Message) : MessageAction()
data class Reply(override val message: Message) : MessageAction()
data class Edit(override val message: Message) : MessageAction()
data class Copy(override val message: Message) : MessageAction()
data class Delete(override val message: Message) : MessageAction()
data class Flag(override val message: Message) : MessageAction()
