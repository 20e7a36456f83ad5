/*
 * Stores failed text messages through a DAO, keyed by the current conversation's id. Adds and
 * removes run as fire-and-forget Rx chains that move DAO work onto the io scheduler and register
 * their subscriptions with addToDisposables. Loading reads rows for one conversation id on io and
 * maps them to Message2. An error in any of these chains deletes the whole failed-message table.
 */
package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.extensions.addToDisposables
import com.belrevex.messageBox.extensions.toConversation
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.Message2
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.repositories.database.FailedMessageDao
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Represents failed text message persistence.
 */
class FailedTextMessagePersister(
        private val failedTextMessageDao: FailedMessageDao =
                MessageBoxDatabase.instance.failedMessageDao,
        private val currentConversation: CurrentConversationSupplier =
                CurrentConversationSupplier.instance) : FailedMessageStore {

    /**
     * Adds text message to failed messages collection. If message already exists
     * its content is updated. Nothing is stored while the current conversation is pending.
     */
    private fun addOrUpdateFailedMessage(message: Message) {
        currentConversation.let {
            // When the conversation is pending, the filter drops the single emission, so the chain
            // completes and the insert never runs.
            Observable.just(it)
                    .filter { !it.isPending }
                    .map { message.toConversation(it.conversationId) }
                    .observeOn(Schedulers.io())
                    .subscribe({ failedTextMessageDao.insertOrReplace(it) }, { clearDatabase() })
                    .addToDisposables()
        }
    }

    /**
     * Deletes every stored failed message, not only the current conversation's, so an error in any
     * chain discards them all.
     */
    private fun clearDatabase() = failedTextMessageDao.deleteAll()

    /**
     * Removes text message from failed messages collection if it exists.
     */
    private fun removeFailedMessage(message: Message) {
        currentConversation.let {
            // There is no pending filter here, so removal is attempted even while the conversation
            // is pending.
            Observable.just(it)
                    .map { message.toConversation(it.conversationId) }
                    .observeOn(Schedulers.io())
                    .subscribe({ failedTextMessageDao.delete(it) }, { clearDatabase() })
                    .addToDisposables()
        }
    }

    override fun clear() = clearDatabase()

    /**
     * doOnError wipes the table but still passes the error on to the subscriber; mapping happens
     * after the DAO read on io.
     */
    override fun load(conversationId: String): Single<List<Message2>> =
            failedTextMessageDao.getByConversationId(conversationId)
                    .subscribeOn(Schedulers.io())
                    .map { it.map(FailedTextMessageMapper::map) }
                    .doOnError { clearDatabase() }

    override fun addOrUpdate(message: Message2) {
        // Only Message instances are accepted, so each Message2 kind needs its own matching
        // FailedMessageStore.
        if (message is Message) {
            addOrUpdateFailedMessage(message)
        } else {
            throw IllegalArgumentException("Wrong persister for selected text failed message!")
        }
    }

    override fun remove(message: Message2) {
        if (message is Message) {
            removeFailedMessage(message)
        } else {
            throw IllegalArgumentException("Wrong persister for removing text failed message!")
        }
    }
}
