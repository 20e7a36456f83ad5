/*
 * Tracks the single conversation currently being shown and publishes each change as a Conversation
 * state through a BehaviorSubject. Callers start a load by ad or by id; the repository's result is
 * pushed as a loaded state. Repository errors, subscribed once at construction, are turned into a
 * failed state built from whatever id and ad the current state holds. Reading the state before
 * anything is emitted yields a closed conversation.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.retainForever
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.Conversation.ConversationClosed
import com.belrevex.messageBox.models.Conversation.ConversationFailed
import com.belrevex.messageBox.models.Conversation.Loaded
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationRequestBuilder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class CurrentConversationSupplier(
    private val repository: ConversationRepository = ConversationRepository.getInstance()
) {

    /**
     * Holds the latest state and replays it to new subscribers; it is empty until its first
     * onNext.
     */
    private val stateSubject: BehaviorSubject<Conversation> = BehaviorSubject.create()
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Read from the subject, falling back to closed while the subject is still empty.
     */
    var state: Conversation
        get() = stateSubject.value ?: Conversation.closed()
        private set
    val conversationAd: ConversationAd
        get() = state.let {
            when (it) {
                is Loaded -> it.conversation.ad
                is ConversationFailed -> it.descriptor.ad
                ConversationClosed -> ConversationAd.empty()
            }
        }
    val conversationId: String
        get() = state.let {
            when (it) {
                is Loaded -> it.conversation.id
                is ConversationFailed -> it.descriptor.id
                ConversationClosed -> ""
            }
        }
    val isPending: Boolean
        get() = "pending_conversation" == conversationId

    init {
        // The error subscription is never disposed, so it outlives the per-load disposables
        // cleared in loadConversation.
        retainForever(repository.errors
            .subscribe {
                stateSubject.apply {
                    // A failure while closed produces a descriptor with id "" and an empty ad.
                    onNext(
                        Conversation.failed(
                            ConversationRequestBuilder()
                                .withId(conversationId)
                                .withAd(conversationAd)
                                .build(), it
                        )
                    )
                }
            })
        state = Conversation.closed()
    }

    val stateObservable: Observable<Conversation> = stateSubject

    fun clearState() = stateSubject.onNext(Conversation.closed())

    fun reemitState() {
        // Does nothing while the subject is empty, so no fallback closed state is emitted.
        stateSubject.value?.let { stateSubject.onNext(it) }
    }

    fun setAd(ad: ConversationAd) = loadConversation(
        ConversationRequestBuilder()
            .withAd(ad)
            .build()
    )

    fun setConversationId(conversationId: String) = loadConversation(
        ConversationRequestBuilder()
            .withId(conversationId)
            .build()
    )

    private fun loadConversation(conversationRequest: ConversationDescriptor) {
        // Cancels the previous load first, so a late result from an older request cannot overwrite
        // the newer conversation.
        disposables.clear()
        repository.getConversationDetails(conversationRequest)
            .subscribe { conversation -> stateSubject.onNext(Conversation.loaded(conversation)) }
            .addTo(disposables)
    }

    private object SingletonHolder {
        val instance = CurrentConversationSupplier()
    }

    companion object {
        /**
         * Lazily resolves the holder's instance, built with the default repository.
         */
        val instance: CurrentConversationSupplier by lazy {
            SingletonHolder.instance
        }
    }
}
