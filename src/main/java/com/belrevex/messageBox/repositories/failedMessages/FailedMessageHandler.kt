/*
 * Sends each failed message to one of three stores chosen by its runtime type, and merges what
 * those stores load for a conversation. The stores are wrapped in lazy delegates, so a default
 * persister is built only when it is first used and only if none was passed in. Save and remove
 * check the type in a fixed order, and any message that matches none of the branches is ignored.
 * Loading asks all three stores and joins their lists into one.
 */
package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.models.FailedImageMessage
import com.belrevex.messageBox.models.FailedMultiImageMessage
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.Message2
import io.reactivex.Maybe

class FailedMessageHandler(
    private val providedTextPersister: FailedMessageStore? = null,
    private val providedImagePersister: FailedMessageStore? = null,
    private val providedMultiImagePersister: FailedMessageStore? = null
) : FailedMessageStore {
    companion object {
        /**
         * The shared instance uses the no-argument constructor, so it always falls back to the
         * default persisters.
         */
        val instance: FailedMessageHandler by lazy { SingletonHolder.instance }
    }

    private object SingletonHolder {
        val instance = FailedMessageHandler()
    }

    // Falls back to the default persisters when none were supplied
    private val textPersisterLazy = lazy { providedTextPersister ?: FailedTextMessagePersister() }
    private val imagePersisterLazy = lazy { providedImagePersister ?: FailedImageMessagePersister() }
    private val multiImagePersisterLazy = lazy { providedMultiImagePersister ?: FailedMultiImageMessagePersister() }
    private val textPersister: FailedMessageStore by textPersisterLazy
    private val imagePersister: FailedMessageStore by imagePersisterLazy
    private val multiImagePersister: FailedMessageStore by multiImagePersisterLazy

    override fun clear() {
        textPersister.clear()
        imagePersister.clear()
        multiImagePersister.clear()
    }

    /**
     * Maybe.zip emits only when all three stores emit a value. If any one of them completes empty,
     * the whole load completes empty. The merged list puts text messages first, then image
     * messages, then multi-image messages.
     */
    override fun load(conversationId: String): Maybe<List<Message2>> = Maybe.zip(
        textPersister.load(conversationId),
        imagePersister.load(conversationId),
        multiImagePersister.load(conversationId)
    ) { t1, t2, t3 -> t1 + t2 + t3 }

    /**
     * The branches are tested top to bottom, so a message that matches an image type never reaches
     * the text store, even if it is also a Message.
     */
    override fun save(message: Message2) = when (message) {
        is FailedImageMessage -> imagePersister.save(message)
        is FailedMultiImageMessage -> multiImagePersister.save(message)
        is Message -> textPersister.save(message)
        else -> Unit // other message types are not persisted
    }

    override fun remove(message: Message2) = when (message) {
        is FailedImageMessage -> imagePersister.remove(message)
        is FailedMultiImageMessage -> multiImagePersister.remove(message)
        is Message -> textPersister.remove(message)
        else -> Unit // other message types are not persisted
    }
}
