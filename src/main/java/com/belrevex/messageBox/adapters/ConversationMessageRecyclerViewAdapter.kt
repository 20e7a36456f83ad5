/*
 * Shows the messages of one conversation in a RecyclerView and picks a layout for each kind of
 * message. Incoming messages first go through the presenter, which maps each one against the
 * current conversation. ListAdapter then diffs them with MessageDiffCallback. getItemViewType
 * sorts each item into a numeric view type, and onCreateViewHolder turns that number back into a
 * view holder, with the shared ViewHolderFactory handling any other type. setConversation must run
 * before submitItems, and attach must pair with detach so the auto-scroll observer and the
 * presenter start and stop together.
 */
package com.belrevex.messageBox.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.ImageService
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.ViewHolderFactory
import com.belrevex.messageBox.adapters.viewHolders.BaseViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationSystemMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.DateSeparatorViewHolder
import com.belrevex.messageBox.adapters.viewHolders.FallbackViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ImageMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.MeetMeMessageItem
import com.belrevex.messageBox.adapters.viewHolders.MeetMeMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.MultiImageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.PositionAwareViewHolder
import com.belrevex.messageBox.extensions.isFromCounterParty
import com.belrevex.messageBox.extensions.isFromMe
import com.belrevex.messageBox.extensions.isImageMessage
import com.belrevex.messageBox.extensions.themedContext
import com.belrevex.messageBox.layouts.CounterPartyConversationMessageLayout
import com.belrevex.messageBox.layouts.CounterPartyImageMessageLayout
import com.belrevex.messageBox.layouts.CounterPartyMultiImageMessageLayout
import com.belrevex.messageBox.layouts.DateSeparatorLayout
import com.belrevex.messageBox.layouts.FallbackLayout
import com.belrevex.messageBox.layouts.MeetMeLayoutHolder
import com.belrevex.messageBox.layouts.MyConversationMessageLayout
import com.belrevex.messageBox.layouts.MyImageMessageLayout
import com.belrevex.messageBox.layouts.MyMultiImageMessageLayout
import com.belrevex.messageBox.layouts.SystemConversationMessageLayout
import com.belrevex.messageBox.meetme.MeetMeMessageLayout
import com.belrevex.messageBox.models.CannedMessage
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationItem
import com.belrevex.messageBox.models.ConversationMessageViewModel
import com.belrevex.messageBox.models.CounterPartyImageItem
import com.belrevex.messageBox.models.CounterPartyMultiImageItem
import com.belrevex.messageBox.models.DateSeparatorItem
import com.belrevex.messageBox.models.LegalMessageItem
import com.belrevex.messageBox.models.ListingMessageItem
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.MyImageItem
import com.belrevex.messageBox.models.MyMultiImageItem
import diff.MessageDiffCallback

/**
 * Both dependencies default to the MessageBox component, and callers can pass their own instead.
 */
internal class ConversationMessageRecyclerViewAdapter(
    private val viewHolderFactory: ViewHolderFactory =
        MessageBox.AppDependencies.instance()
            .component()
            .viewHolderFactory(),
    private val imageService: ImageService =
        MessageBox.AppDependencies.instance()
            .component()
            .imageService()
) : ListAdapter<Message, BaseViewHolder<ConversationItem>>(diffCallback),
    AdapterContract,
    ConversationMessageAdapter {

    /**
     * This is lateinit, so reading it before setConversation throws
     * UninitializedPropertyAccessException, and presentItem reads it on the first submitItems.
     */
    private lateinit var currentConversation: Conversation
    /**
     * It is set only between attach and detach, and the observer's scroll call does nothing while
     * it is null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Keeps the list pinned to the newest message: after an insertion that does not lower the
     * count, it scrolls to the last position.
     */
    private val dataObserver =
        object : RecyclerView.AdapterDataObserver() {
            // Holds the item count seen at the previous insertion and starts at 0.
            private var lastItemCount = 0

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                val newItemCount = getItemCount()
                // Example: with 10 items, inserting 2 gives 12 ≥ 10, so it scrolls to index 11.
                val isNew = newItemCount >= lastItemCount
                if (isNew) {
                    // Math.max keeps the index at 0 rather than -1 when the count is 0.
                    val newIndex = Math.max(newItemCount - 1, 0)
                    recyclerView?.scrollToPosition(newIndex)
                }
                lastItemCount = newItemCount
            }
        }

    /**
     * Created on first use, which is either attach's onStart or the first presentItem call, with
     * this adapter as its action mode host.
     */
    private val presenter by lazy {
        ConversationMessageAdapterPresenter(
            actionModeHost = this
        )
    }

    private fun presentItem(item: Message): Message {
        return presenter.mapMessage(item, currentConversation)
    }

    /**
     * Builds a fresh list of every current item on each call, and getItemViewType and
     * onBindViewHolder index into that list.
     */
    private fun getItems(): List<Message> {
        return (0 until itemCount)
            .map { getItem(it) }
    }

    /**
     * Each message is mapped by the presenter before submission, so ListAdapter diffs and stores
     * the presented messages, not the ones passed in.
     */
    override fun submitItems(items: List<Message>) {
        submitList(items.map(::presentItem))
    }

    override fun setConversation(conversation: Conversation) {
        this.currentConversation = conversation
    }

    // The view types returned here are the ones handled in onCreateViewHolder.
    override fun getItemViewType(position: Int): Int {
        // Branches are checked in order and the first match wins: an image message from me returns
        // 102 before the plain-message branch could return 100. Types 102 and 108 are each
        // returned for more than one item kind.
        val item = getItems()[position]
        when {
            item is MyImageItem || item is ListingMessageItem -> return 102
            item is MyMultiImageItem || item is CounterPartyMultiImageItem -> return 108
            item is MeetMeMessageItem -> return 107
            item is ConversationMessageViewModel && item.message.isImageMessage(imageService) && item.message.isFromMe() -> return 102
            item is ConversationMessageViewModel && item.message.isImageMessage(imageService) && item.message.isFromCounterParty() -> return 103
            item is ConversationMessageViewModel && item.message.isFromMe() -> return 100
            item is ConversationMessageViewModel && item.message.isFromCounterParty() -> return 101
            item is LegalMessageItem -> return 106
            item is CounterPartyImageItem && item.message.isFromMe() -> return 108
            item is CounterPartyImageItem && item.message.isFromCounterParty() -> return 109
            item is CannedMessage -> return 104
            item is DateSeparatorItem -> return 105
            else -> {
                // Any other item is left to the factory. A null type becomes -1, and
                // onCreateViewHolder's else branch sends that back to the factory and finally to
                // FallbackViewHolder.
                val viewType = viewHolderFactory.viewTypeFor(item)
                reportViewType(viewType)
                return viewType ?: -1
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ConversationItem>, position: Int) {
        // Assumes every presented message is a ConversationItem, and the cast throws otherwise.
        holder.bindData(getItems()[position] as ConversationItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ConversationItem> {
        // Each number matches a value returned by getItemViewType. Each holder gets a new layout
        // instance and the parent's context.
        return when (viewType) {
            100 -> ConversationMessageViewHolder(MyConversationMessageLayout(), parent.context)
            101 -> ConversationMessageViewHolder(CounterPartyConversationMessageLayout(), parent.context)
            102 -> ImageMessageViewHolder(MyImageMessageLayout(), parent.context)
            103 -> ImageMessageViewHolder(CounterPartyImageMessageLayout(), parent.context)
            106 -> ConversationSystemMessageViewHolder(SystemConversationMessageLayout(), parent.context)
            104 -> PositionAwareViewHolder(MeetMeLayoutHolder(), parent.context)
            108 -> MultiImageViewHolder(MyMultiImageMessageLayout(), parent.context)
            109 -> MultiImageViewHolder(CounterPartyMultiImageMessageLayout(), parent.context)
            105 -> DateSeparatorViewHolder(DateSeparatorLayout(), parent.context)
            107 -> MeetMeMessageViewHolder(MeetMeMessageLayout(), parent.context)
            else -> {
                // Only holders made by the factory get a themed inflater, while the built-in
                // holders take the parent context as it is.
                val inflater = LayoutInflater.from(parent.context.themedContext())
                viewHolderFactory.createViewHolder(inflater, parent, viewType) ?: FallbackViewHolder(FallbackLayout(), parent.context)
            }
        }
    }

    /**
     * Registers the scroll observer and starts the presenter, and detach undoes both steps.
     */
    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        registerAdapterDataObserver(dataObserver)
        presenter.onStart()
    }

    /**
     * Undoes attach: it removes the observer, drops the view reference and stops the presenter.
     */
    fun detach() {
        unregisterAdapterDataObserver(dataObserver)
        recyclerView = null

        presenter.stop()
    }

    companion object {
        /**
         * A single diff callback is shared by all instances and handed to ListAdapter's
         * constructor.
         */
        private val diffCallback = MessageDiffCallback()
    }
}
