package com.belrevex.messageBox.adapters

import com.belrevex.messageBox.AppDependencies
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.formatSortByDate
import com.belrevex.messageBox.extensions.ioToMainObservable
import com.belrevex.messageBox.extensions.observeOnMain
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.models.Conversation2
import com.belrevex.messageBox.models.ConversationListItem
import com.belrevex.messageBox.models.ConversationRowItem
import com.belrevex.messageBox.SortableConversationInjector
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.MessageDraftPersister
import com.belrevex.messageBox.repositories.MessageDraftSource
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import presenter.Presenter
import java.util.concurrent.TimeUnit

/**
 * Presenter for the adapter binding [ConversationListItem]s
 *
 * @param adapter receives the conversations and the clicked conversation ids
 * @param actionModeProvider provides multi selecting [ConversationListItem]s
 * @param conversationRepository source of the conversations
 * @param sortableConversationInjector source of additional conversations added to the list
 * @param messageDraftPersister source of the draft values
 */
class ConversationAdapterPresenter(
        private val adapter: AdBuilder,
        private val conversationRepository: ConversationRepository = ConversationRepository.getInstance(),
        private val sortableConversationInjector: SortableConversationInjector = AppDependencies.getInstance().ioc().conversationInjector(),
        private val messageDraftPersister: MessageDraftPersister = MessageDraftSource.getInstance(),
        private val actionModeProvider: ActionModeProvider)
    : Presenter {

    /*
     * clicks on [ConversationRowItem], emitting the id of the clicked conversation
     */
    private val conversationClicks: PublishRelay<String> = PublishRelay.create()

    /**
     * disposables of the running subscriptions
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * convenience method for routing the click action
     */
    fun handleConversationClick(conversationId : String, read: Boolean) {
        // While action mode is on, a tap changes the selection instead of opening the
        // conversation.
        if(actionModeProvider.isInActionMode()) {
            actionModeProvider.toggle(conversationId, read)
        } else {
            // PublishRelay does not replay, so a click before onStart subscribes is dropped. The
            // subscriber takes at most one click per second, so a double tap opens one
            // conversation.
            conversationClicks.accept(conversationId)
        }
    }

    /**
     * triggered when [Conversation2] long clicked
     */
    fun selectConversation(conversationId : String, read: Boolean): Boolean {
        // A long click toggles the selection whether or not action mode is already on.
        actionModeProvider.toggle(conversationId, read)
        // Returning true marks the long click as handled.
        return true
    }

    /**
     * Start the presenter binding multiple sources of
     * conversations into the [ConversationAdapterPresenter]
     */
    fun onStart() {
        // create chain constructing the list in right order
        observeConversationsWithDrafts()
                .switchMapSingle { addInjectedConversations(it) } // switch from source to single injection
                .doOnNext { sortConversations(it) }
                .ioToMainObservable()
                .subscribeSafelyObservable { adapter.updateConversations(it) } // update adapter
                .addTo(getDisposable())

        // subscribe to and forward clicks
        conversationClicks.throttleFirst(1, TimeUnit.SECONDS)
                .observeOnMain()
                .subscribeSafelyObservable { adapter.openConversation(it) }
                .addTo(getDisposable())
    }

    fun onDestroy() {
        dispose()
    }

    /**
     * add the injected conversations to the list
     */
    private fun addInjectedConversations(list: MutableList<ConversationListItem>): Single<MutableList<ConversationListItem>> =
            sortableConversationInjector.getConversations()
                    .map {
                        // append the injected conversations, sorting happens afterwards
                        list.also { conversations ->
                            conversations.addAll(it)
                        }
                    }

    /**
     * observe the conversations using the provided [ConversationRepository]
     */
    private fun observeConversations(): Observable<List<ConversationListItem>> =
            conversationRepository
                    .getConversations()
                    .debounce(50, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()

    /**
     * observe conversation changes and attach the drafts and selection state
     */
    private fun observeConversationsWithDrafts(): Observable<MutableList<ConversationListItem>> =
        Observable.combineLatest(observeConversations(), observeDrafts(), actionModeProvider.selection(), actionModeProvider.displayActionMode(),
                { t1: List<ConversationListItem>, t2: Map<String, String>, t3: Set<String>, t4: Boolean ->
                    t1
                            .asSequence()
                            .map {
                                // Rebuilt for every row whenever any of the four sources emits,
                                // and only after each has emitted once. Only Conversation2 items
                                // become rows; a missing draft becomes an empty string.
                                attachDraftAndState(it, t2, t3, t4)
                            }
                            .toMutableList()
                })

    /**
     * observe emission of drafts map
     *
     * @return map of
     *  - conversationId as key
     *  - draft as value
     */
    private fun observeDrafts(): Observable<Map<String, String>> =
            messageDraftPersister.observeDrafts().distinctUntilChanged()

    /**
     * attached the draft to the [ConversationListItem] if it exists
     */
    private fun attachDraftAndState(item: ConversationListItem, draft: Map<String, String>, selections: Set<String>, actionModeEnabled: Boolean): ConversationListItem =
        if (item is Conversation2) ConversationRowItem(item,
                draft[item.id].orEmpty(),
                selections.contains(item.id),
                item.formatSortByDate(),
                actionModeEnabled)
                else item

    /**
     * sort the [ConversationListItem]s descending by date
     * using the [DateComparator]
     */
    private fun sortConversations(list: MutableList<ConversationListItem>) {
        // A list of zero or one items is already ordered, so the comparator is not created.
        if (list.size > 1) {
            list.sortWith(DateComparator())
        }
    }

    class DateComparator : Comparator<ConversationListItem> {
        /**
         * Arguments are swapped so the newest date sorts first; compareValues ranks null below any
         * value, so an item without a date ends up last.
         */
        override fun compare(o1 : ConversationListItem, o2 : ConversationListItem): Int =
                compareValues(o2.sortByDate, o1.sortByDate)
    }

    /**
     * Both subscriptions made in onStart are added here, so disposing this container stops the
     * list updates and the click forwarding together.
     */
    override fun getDisposable(): CompositeDisposable = compositeDisposable
}
