/*
 * Keeps failed image messages in the database, tied to the current conversation. load reads a
 * conversation's entities on the io scheduler and turns them back into messages. addOrUpdate and
 * remove check the message type, bind the message to the current conversation id and write through
 * the DAO on the a_2.c() scheduler. Errors on these paths delete every stored failed image
 * message.
 */
package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.extensions.addToDisposables
import com.belrevex.messageBox.extensions.toConversation
import com.belrevex.messageBox.models.FailedImageMessage
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.repositories.database.FailedImageMessageDao
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class FailedImageMessagePersister(
    private val failedImageMessageDao: FailedImageMessageDao = MessageBoxDatabase.instance.failedImageMessageDao(),
    private val currentConversation: CurrentConversationSupplier = CurrentConversationSupplier.instance
) : FailedMessageStore {

    override fun clear() = clearPersisted()

    override fun load(conversationId: String): Maybe<List<Message>> =
        failedImageMessageDao.loadByConversationId(conversationId)
            .subscribeOn(Schedulers.io())
            .map { it.map { entity -> entity.toMessage() } }
            .doOnError { clearPersisted() }

    override fun addOrUpdate(message: Message) {
        if (message !is FailedImageMessage) throw IllegalArgumentException("Wrong persister for selected image failed message!")
        addOrUpdateFailedMessage(message)
    }

    override fun remove(message: Message) {
        if (message !is FailedImageMessage) throw IllegalArgumentException("Wrong persister for removing image failed message!")
        // The smart cast to FailedImageMessage selects the private overload below, so this is not
        // a recursive call.
        remove(message)
    }

    private fun clearPersisted() {
        failedImageMessageDao.deleteAll()
    }

    /**
     * Nothing is written while the current conversation is pending, because the filter empties the
     * stream. A failed insert clears the whole table.
     */
    private fun addOrUpdateFailedMessage(message: FailedImageMessage) =
        Observable.just(currentConversation)
            .filter { !it.isPending }
            .map { message.toConversation(it.conversationId) }
            .observeOn(a_2.c())
            .subscribe(
                failedImageMessageDao::insertOrUpdate,
                { clearPersisted() }
            )
            .addToDisposables()

    /**
     * Unlike addOrUpdateFailedMessage, this has no pending check and deletes using whatever
     * conversation id the supplier holds.
     */
    private fun remove(message: FailedImageMessage) =
        Observable.just(currentConversation)
            .map { message.toConversation(it.conversationId) }
            .observeOn(a_2.c())
            .subscribe(
                failedImageMessageDao::delete,
                { clearPersisted() }
            )
            .addToDisposables()
}
