/*
 * Keeps one draft per conversation, with a message and a list of attachments, in a database
 * through DraftDao, keyed by the current conversation's id. Each write method builds a Completable
 * that runs on the IO scheduler and subscribes to it without waiting. Reads return streams from
 * the DAO. Any error in a database step deletes every stored draft. No write happens while the
 * current conversation is pending.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.extensions.subscribeSafelyCompletable
import com.belrevex.messageBox.models.MessageDraft
import com.belrevex.messageBox.repositories.database.DraftDao
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class MessageDraftSource internal constructor(
    private val draftDao: DraftDao = MessageBoxDatabase.get().draftDao(),
    private val currentConversation: CurrentConversationSupplier = CurrentConversationSupplier.get()
) : MessageDraftPersister {

    companion object {
        /**
         * The one shared instance is built the first time get() is called.
         */
        private val instance by lazy { SingletonHolder.get() }
        fun get(): MessageDraftSource = instance
    }

    private object SingletonHolder {
        private val sharedSource = MessageDraftSource()
        fun get() = sharedSource
    }

    override fun updateDraftMessage(message: String) {
        (when {
            // While the conversation is pending, an already-completed Completable takes the place
            // of the write, so nothing is stored.
            currentConversation.isPending() -> Completable.complete()
            else -> upsertMessage(message)
        }).subscribeSafelyCompletable({})
    }

    /**
     * doOnError clears every draft, but the error still reaches the subscriber.
     */
    override fun loadDraft(conversationId: String): Flowable<MessageDraft> = draftDao.getDraft(conversationId)
        .subscribeOn(Schedulers.io())
        .doOnError { deleteAllDrafts() }

    override fun updateDraftAttachments(attachments: List<String>) {
        (when {
            currentConversation.isPending() -> Completable.complete()
            else -> upsertAttachments(attachments)
        }).subscribeSafelyCompletable {}
    }

    override fun clear() = deleteAllDrafts()

    /**
     * Only the message text goes into the map and attachments are dropped; if two drafts share an
     * id, toMap keeps the later one.
     */
    override fun observeDrafts(): Observable<Map<String, String>> = draftDao.getAll()
        .map { drafts -> drafts.map { it.conversationId to it.message }.toMap() }
        .subscribeOn(Schedulers.io())
        .doOnError { deleteAllDrafts() }
        .toObservable()

    override fun saveDraft(message: String, attachments: List<String>) {
        (when {
            currentConversation.isPending() -> Completable.complete()
            // When both the message and the attachments are empty, the stored draft is deleted
            // instead of being saved empty.
            message.isEmpty() && attachments.isEmpty() -> removeDraft()
            else -> addOrUpdateDraft(message, attachments)
        }).subscribeSafelyCompletable({})
    }

    // Inserts a draft holding only the message; if one already exists, updates its message instead.
    private fun upsertMessage(message: String): Completable = Completable.fromAction {
        val draft = MessageDraft(currentConversation.getConversationId(), message)
        // A row id of -1 from insertDraft is taken to mean the row already exists, so only its
        // message is updated and its stored attachments stay as they were.
        if (draftDao.insertDraft(draft) == -1L) draftDao.updateMessage(currentConversation.getConversationId(), message)
    }
        .subscribeOn(Schedulers.io())
        .doOnError { deleteAllDrafts() }

    // Inserts a draft holding only the attachments; if one already exists, updates its attachments instead.
    private fun upsertAttachments(attachments: List<String>): Completable =
        Completable.fromAction {
            val draft = MessageDraft(currentConversation.getConversationId(), attachments = attachments)
            // On update, attachments are stored as one comma-joined string with empty entries
            // dropped, e.g. ["a", "", "b"] becomes "a,b".
            if (draftDao.insertDraft(draft) == -1L) draftDao.updateAttachments(
                currentConversation.getConversationId(),
                attachments.filter { it.isNotEmpty() }.joinToString(",")
            )
        }
            .subscribeOn(Schedulers.io())
            .doOnError { deleteAllDrafts() }

    private fun addOrUpdateDraft(message: String, attachments: List<String>): Completable =
        Completable.fromAction {
            val draft =
                MessageDraft(currentConversation.getConversationId(), message, attachments)
            // Writes the message and the attachments together in one call.
            draftDao.upsertDraft(draft)
        }
            .subscribeOn(Schedulers.io())
            .doOnError { deleteAllDrafts() }

    /**
     * Runs on the calling thread: clear() runs it on its caller's thread, and doOnError runs it on
     * the IO thread where the error occurred.
     */
    private fun deleteAllDrafts() {
        draftDao.deleteAll()
    }

    private fun removeDraft(): Completable = Completable.fromAction {
        draftDao.deleteDraft(currentConversation.getConversationId())
    }
        .subscribeOn(Schedulers.io())
        .doOnError { deleteAllDrafts() }
}
