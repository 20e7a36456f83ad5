/*
 * Stores failed multi-image messages in a database DAO under the id of the current conversation.
 * Loading reads the rows on the io scheduler and maps them back to messages. Saves and removes
 * start their own subscriptions and return at once, and each subscription is handed to
 * trackDisposable. Any error while loading, inserting or deleting makes the code call deleteAll on
 * the DAO.
 */
package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.extensions.toConversation
import com.belrevex.messageBox.extensions.trackDisposable
import com.belrevex.messageBox.models.FailedMultiImageMessage
import com.belrevex.messageBox.models.Message2
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.repositories.database.FailedImageMessageDao2
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class FailedMultiImageMessagePersister(
    private val dao: FailedImageMessageDao2 = MessageBoxDatabase.getInstance().persistedMessageDao,
    private val currentConversation: CurrentConversationSupplier = CurrentConversationSupplier.getInstance()
) : FailedMessageStore {
    override fun load(conversationId: String): Maybe<List<Message2>> {
        return dao.getByConversationId(conversationId)
            .subscribeOn(Schedulers.io())
            .map { it.map(FailedMessageMapper2::toMessage) }
            .doOnError { clearDao() }
    }

    override fun save(message: Message2) {
        // A caller that passes any other message type gets an exception instead of a silent no-op.
        // FailedMessageHandler only sends FailedMultiImageMessage here.
        if (message !is FailedMultiImageMessage) {
            throw IllegalArgumentException("Wrong persister for selected image failed message!")
        }
        addOrUpdateFailedMessage(message)
    }

    override fun remove(message: Message2) {
        if (message !is FailedMultiImageMessage) {
            throw IllegalArgumentException("Wrong persister for removing image failed message!")
        }
        removeFailedMessage(message)
    }

    override fun clear() = clearDao()

    private fun addOrUpdateFailedMessage(message: FailedMultiImageMessage) {
        val disposable = Observable.just(currentConversation)
            .filter { !it.isPending }
            .map { message.toConversation(it.conversationId) }
            .observeOn(a_2.c())
            .subscribe(
                { dao.insertOrUpdate(it) },
                { clearDao() }
            )
        trackDisposable(disposable)
    }

    private fun removeFailedMessage(message: FailedMultiImageMessage) {
        // Unlike saving, removal has no pending check, so the delete uses whatever conversationId
        // the supplier holds at that moment.
        val disposable = Observable.just(currentConversation)
            .map { message.toConversation(it.conversationId) }
            .observeOn(a_2.c())
            .subscribe(
                { dao.delete(it) },
                { clearDao() }
            )
        trackDisposable(disposable)
    }

    /**
     * Used as the recovery step for every failure path and for clear().
     */
    private fun clearDao() {
        dao.deleteAll()
    }
}
