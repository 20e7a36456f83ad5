/*
 * Turns the stream of current conversations into the list of items the conversation adapter shows.
 * In onStart, each conversation the supplier emits is set on the adapter. Its messages then gain
 * canned messages and an optional separator, then injected messages. The list goes through the
 * meet-me composer, is sorted by date, handed to the shared MessageGroupSorter and finally passed
 * to adapter.setMessages. mapMessage converts one raw message into a type-specific item, and its
 * timestamp formatting reads the same sorter that onStart fills.
 */
package com.belrevex.messageBox.adapters

import com.belrevex.messageBox.CannedMessageService
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.SortableMessageInjector
import com.belrevex.messageBox.adapters.viewHolders.MeetMeRequestItem
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.conversations
import com.belrevex.messageBox.extensions.hasMeOrOtherMessage
import com.belrevex.messageBox.extensions.ioToMainObservable
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.meetme.MeetMeComposer
import com.belrevex.messageBox.meetme.MeetMeMapper
import com.belrevex.messageBox.models.CannedMessageList
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationMessageViewModel
import com.belrevex.messageBox.models.ConversationRequestBuilder
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.CounterPartyImageItem
import com.belrevex.messageBox.models.CounterPartyMultiImageItem
import com.belrevex.messageBox.models.DateSeparatorItem
import com.belrevex.messageBox.models.FailedImageMessage
import com.belrevex.messageBox.models.FailedMultiImageMessage
import com.belrevex.messageBox.models.FlagState
import com.belrevex.messageBox.models.LegalMessage
import com.belrevex.messageBox.models.LegalMessageItem
import com.belrevex.messageBox.models.ListingMessageItem
import com.belrevex.messageBox.models.MeetMeMessage
import com.belrevex.messageBox.models.MeetMeRequest
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.MessageGroupSorter
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.MyImageItem
import com.belrevex.messageBox.models.MyMultiImageItem
import com.belrevex.messageBox.models.PostMessage
import com.belrevex.messageBox.models.ReportMessage
import com.belrevex.messageBox.models.SortableMessage
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.utils.TimestampFormatter

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import presenters.Presenter

/**
 * Defaults are evaluated in parameter order, so the service, injector and config defaults read
 * from whichever messageBoxInstance was passed or fetched from AppDependencies. Passing a custom
 * instance changes where all three come from.
 */
class ConversationMessageAdapterPresenter constructor(
    private val adapter: ConversationMessageAdapter,
    private val messageBoxInstance: MessageBox = MessageBox.AppDependencies.get(),
    private val cannedMessageService: CannedMessageService = messageBoxInstance.dependencies.cannedMessageService,
    private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.instance,
    private val sortableMessageInjector: SortableMessageInjector = messageBoxInstance.dependencies.sortableMessageInjector,
    private val messageGroupSorter: MessageGroupSorter = MessageGroupSorter(),
    private val timestampFormatter: TimestampFormatter = TimestampFormatter(),
    private val meetMeComposer : MeetMeComposer = MeetMeComposer(),
    private val messageBoxConfig: MessageBoxConfig = messageBoxInstance.dependencies.messageBoxConfig
) : Presenter {
    /**
     * Holds the onStart subscription, and getDisposable returns this same instance, so whatever
     * the Presenter contract does with it applies to that subscription.
     */
    private val disposables = CompositeDisposable()

    override fun getDisposable(): CompositeDisposable {
        return disposables
    }

    /**
     * The timestamp is formatted against messageGroupSorter, so the result depends on the list
     * onStart last submitted to the sorter.
     */
    private fun mapUserMessage(message: Message, conversation: Conversation): ConversationMessageViewModel {
        return ConversationMessageViewModel(
                conversation.id,
                message,
                selectUserForMessage(message, conversation),
                timestampFormatter.formatMessageTimestamp(message, messageGroupSorter))
    }

    private fun mapSystemMessage(message: FailedMultiImageMessage): CounterPartyMultiImageItem =
            CounterPartyMultiImageItem(message, messageBoxInstance.currentUser.id)

    private fun mapLegalMessage(message: LegalMessage): LegalMessageItem =
            LegalMessageItem(message, timestampFormatter.formatMessageTimestamp(message, messageGroupSorter))

    private fun mapListingMessage(message: FailedImageMessage) =
            ListingMessageItem(message, messageBoxInstance.currentUser.id)

    private fun mapPostMessage(message: PostMessage) =
            MyImageItem(message, messageBoxInstance.currentUser.id)

    private fun mapReportMessage(message: ReportMessage) =
            MyMultiImageItem(message, messageBoxInstance.currentUser.id)

    private fun mapMeetMeRequest(conversation: MeetMeRequest, conversationId: String): MeetMeRequestItem {
        // The pair's second element is passed before its first in the item constructor.
        val splitTimestamp: Pair<String, String> = MeetMeMapper.instance.splitTimestamp(conversation.message)
        return MeetMeRequestItem(conversationId, splitTimestamp.second, splitTimestamp.first,
                MeetMeMapper.instance.getStatus(conversation), conversation)
    }

    private fun mapMeetMeMessage(message: MeetMeMessage, conversation: Conversation): CounterPartyImageItem {
        return CounterPartyImageItem(
                conversation.id,
                message,
                selectUserForMeetMe(message, conversation),
                timestampFormatter.formatMessageTimestamp(message, messageGroupSorter))
    }

    private fun getCannedMessages(conversation: Conversation): Single<SortableMessage> {
        // The whole fetched result is wrapped in one CannedMessageList, so canned messages enter
        // the list as a single sortable entry.
        return cannedMessageService.fetchCannedMessages(conversation).map(::CannedMessageList)
    }

    private fun selectUserForMessage(message: Message, conversation: Conversation): ConversationUser {
        // Any sender other than ME falls back to the conversation's counterparty.
        return if (message.sender == MessageSender.ME) {
            messageBoxInstance.currentUser
        } else {
            conversation.counterPartyUser
        }
    }

    private fun selectUserForMeetMe(message: MeetMeMessage, conversation: Conversation): ConversationUser {
        return if (message.sender == MessageSender.ME) {
            messageBoxInstance.currentUser
        } else {
            conversation.counterPartyUser
        }
    }

    private fun submitMessages(messages: List<SortableMessage>) {
        // Gives the sorted list to the sorter that the map functions also pass to
        // timestampFormatter, which is how their timestamps see the current list.
        messageGroupSorter.submit(messages)
    }

    private class DateComparator : Comparator<SortableMessage> {
        override fun compare(o1: SortableMessage, o2: SortableMessage): Int {
            // compareValues treats null as smaller than any value, so if sortByDate can be null
            // those items come first.
            return compareValues(o1.sortByDate, o2.sortByDate)
        }
    }

    private fun sortByDate(messages: List<SortableMessage>): List<SortableMessage> {
        // sortedWith is stable and returns a new list, so equal dates keep append order. For
        // example, an original message and a canned list both dated 10:00 stay original first,
        // then canned.
        return messages.sortedWith(DateComparator())
    }

    private fun addInjectedMessages(conversation: Conversation, messages: List<SortableMessage>): Single<List<SortableMessage>> {
        // The request carries only the conversation, listing and counterparty ids.
        val conversationRequest = ConversationRequestBuilder().apply {
                setConversationId(conversation.id)
                setListingId(conversation.listingId)
                setCounterPartyId(conversation.counterPartyId)
        }.build()

        // Injected items are appended after the existing ones, and their final position is settled
        // by sortByDate in onStart. A failure from inject is not caught here and reaches the
        // onStart chain.
        return sortableMessageInjector.inject(conversationRequest)
                .map { messages + it }
    }

    // Emits an extra item only when the feature is enabled and the conversation has no messages from either side yet.
    private fun errorIfNotAllowed(conversation: Conversation): Maybe<SortableMessage> {
        return if (messageBoxConfig.features.isAllowed && !conversation.hasMeOrOtherMessage()) {
            Maybe.just(DateSeparatorItem())
        } else {
            Maybe.empty()
        }
    }

    /**
     * Only conversations in FlagState.DefaultStatus get extras; any other state passes its
     * messages through untouched.
     */
    private fun loadSpecialMessages(conversation: Conversation) =
        if (conversation.state == FlagState.DefaultStatus)
            /**
             * The one-item Observable lets the steps chain with switchMapSingle, and firstOrError
             * turns it back into a Single. If fetching canned messages fails, onErrorReturnItem
             * falls back to the plain messages, so the separator is dropped too.
             */
            Observable.just(conversation.messages)
                    .switchMapSingle { messages ->
                        getCannedMessages(conversation)
                                .map { messages + it }
                    }
                    .switchMapSingle { messages ->
                        errorIfNotAllowed(conversation)
                                .map { messages + it }
                                .toSingle(messages)
                    }
                    .map { conversation to it }
                    .firstOrError()
                    .onErrorReturnItem(conversation to conversation.messages)
        else
            Single.just(conversation to conversation.messages)

    /**
     * Branches are tried top to bottom, so a message matching several types takes the first
     * branch; unmatched types are returned as they are.
     */
    fun mapMessage(message: SortableMessage, currentConversation: Conversation): SortableMessage =
            when (message) {
                is PostMessage -> mapPostMessage(message)
                is FailedImageMessage -> mapListingMessage(message)
                is MeetMeRequest -> mapMeetMeRequest(message, currentConversation.id)
                is Message -> mapUserMessage(message, currentConversation)
                is LegalMessage -> mapLegalMessage(message)
                is MeetMeMessage -> mapMeetMeMessage(message, currentConversation)
                is FailedMultiImageMessage -> mapSystemMessage(message)
                is ReportMessage -> mapReportMessage(message)
                else -> message
            }

    fun onStart() {
        // With switchMapSingle at each step, work still running for an older conversation is
        // dropped once a newer one arrives. Only the latest conversation's list reaches the
        // adapter.
        addTo(conversations(currentConversationSupplier.stateObservable)
                .doOnNext { adapter.setConversation(it) }
                .switchMapSingle { loadSpecialMessages(it) }
                .switchMapSingle { addInjectedMessages(it.first, it.second) }
                .switchMapSingle {
                    // Receives the conversation's messages, canned list, optional separator and
                    // injected items together, before any sorting.
                    meetMeComposer.composeMessages(it)
                }
                .map {
                            // Sorting happens before the submit, so the sorter holds the same date
                            // order the adapter is given.
                            sortByDate(it).also(::submitMessages)
                    }
                .ioToMainObservable()
                .subscribeSafelyObservable {
                    // The list is passed without mapMessage being applied in this chain.
                    adapter.setMessages(it)
                },
                getDisposable())
    }

    /**
     * Teardown is left to the Presenter's unbind.
     */
    fun stop() {
        unbind()
    }
}
