/*
 * Stores conversations in the Room message box database through its DAOs and exposes the work as
 * RxJava Completable, Single and Maybe streams. Lookups run on the io scheduler. Most failure
 * paths call clearAllCaches, which wipes the conversation table and returns true so the error is
 * swallowed. Background subscriptions are passed to addToDisposables.
 */
package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.extensions.addToDisposables
import com.belrevex.messageBox.models.Conversation2
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationDetails
import com.belrevex.messageBox.models.ConversationList2
import com.belrevex.messageBox.models.ConversationListItem
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class RoomConversationPersister(
	messageBoxDatabase: MessageBoxDatabase = MessageBoxDatabase.getInstance()
) : ConversationPersister {

	private val database = messageBoxDatabase

	override fun persistConversation(conversation: Conversation2): Completable = conversation.persistConversationCompletable()

	private fun Conversation2.persistConversationCompletable(): Completable =
		Completable
			.fromAction { database.conversationDao.insert(this) }
			.onErrorComplete { this@RoomConversationPersister.clearAllCaches() }

	private fun Conversation2.isNotInList(list: List<Conversation2>) = list.none { it.id == id }

	// Inserts the conversation only when the cache has no entry for its id yet.
	private fun Conversation2.optionallyPersistConversation() {
		// The success callback (a row exists) does nothing, the error callback wipes the table,
		// and only the empty-completion callback inserts this conversation.
		val disposable = database.conversationDao.getById(this.id)
			.subscribeOn(Schedulers.io())
			.subscribe(
				{ },
				{ clearAllCaches() },
				{ this.persistConversationCompletable().subscribe() })
		addToDisposables(disposable)
	}

	/**
	 * Removes rows keyed by the same id from five DAOs, so a stale conversation leaves nothing
	 * behind in any store.
	 */
	private fun deleteFromAllStores(id: String) {
		database.conversationDao.deleteById(id = id)
		database.userDao.deleteById(id = id)
		database.failedMessageDao.deleteById(id = id)
		database.failedImageMessageDao.deleteById(id = id)
		database.persitedMessageDao.deleteById(id = id)
	}

	// Always true so that it can serve as the onErrorComplete predicate.
	private fun clearAllCaches(): Boolean {
		database.conversationDao.deleteAll()
		return true
	}

	override fun cacheConversations(conversations: List<ConversationListItem>): Completable {
		// Items that are not Conversation2 are skipped, and each lookup runs asynchronously on io,
		// so this Completable can finish before the lookups and inserts do.
		return Completable
			.fromAction { conversations.filterIsInstance<Conversation2>().forEach { it.optionallyPersistConversation() } }
			.onErrorComplete { this@RoomConversationPersister.clearAllCaches() }
	}

	/**
	 * An empty DAO result becomes an empty list, so a cache with no rows still emits an empty
	 * ConversationList2.
	 */
	override fun getCachedConversations(): Single<ConversationList2> {
		return database
			.conversationDao
			.all
			.subscribeOn(Schedulers.io())
			.switchIfEmpty(Single.just(listOf()))
			.map { ConversationList2.from(it) }
	}

	override fun getCachedConversation(conversationDescriptor: ConversationDescriptor): Maybe<ConversationDetails> {
		// A failed lookup or mapping wipes the table and completes empty, the same outcome as a
		// missing conversation.
		return database
			.conversationDao
			.getById(conversationDescriptor.id)
			.subscribeOn(Schedulers.io())
			.map { ConversationDetails.from(it) }
			.onErrorComplete { this@RoomConversationPersister.clearAllCaches() }
	}

	override fun clear() {
		this@RoomConversationPersister.clearAllCaches()
	}

	/**
	 * Matches by id only: if the client list holds a and b and the cache holds a and c, only c is
	 * deleted from every store.
	 */
	override fun cleanUpNonExistingConversations(sortableConversations: List<ConversationListItem>) {
		val mostRecentConversationsFromClient = sortableConversations.filterIsInstance<Conversation2>()

		val disposable = database
			.conversationDao
			.all
			.subscribeOn(Schedulers.io())
			.subscribe({ conversations ->
				conversations
					.filterIsInstance<Conversation2>()
					.forEach { conversation ->
						if (conversation.isNotInList(list = mostRecentConversationsFromClient)) {
							deleteFromAllStores(conversation.id)
						}
					}
			}, { clearAllCaches() })

		addToDisposables(disposable)
	}
}
