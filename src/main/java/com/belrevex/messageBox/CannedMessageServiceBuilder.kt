/*
 * Builds a CannedMessageService that forwards each request to this builder's function property,
 * whose default emits an empty list.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.CannedMessage
import com.belrevex.messageBox.models.Conversation2
import io.reactivex.Single

class CannedMessageServiceBuilder {
    var getCannedMessages: (conversation: Conversation2) -> Single<List<CannedMessage>> =
        { Single.just(emptyList()) }
        private set

    /**
     * The returned object reads the property on every call instead of keeping a copy taken at
     * build time.
     */
    fun build() = object : CannedMessageService {
        override fun getCannedMessages(conversation: Conversation2): Single<List<CannedMessage>> {
            return this@CannedMessageServiceBuilder.getCannedMessages(conversation)
        }
    }
}
