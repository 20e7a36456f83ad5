/*
 * Shows the list of conversations in a RecyclerView, with an optional footer row kept outside the
 * submitted list. ListAdapter diffs submitted lists with ConversationDiffCallback, while
 * getItemCount, getItemViewType and onBindViewHolder treat the footer as one extra last position.
 * Row clicks and long clicks go to the presenter, which calls back into openConversation to
 * navigate through the router. attach and detach register the scroll-to-top observer and start or
 * end the presenter. Opening a conversation and scrolling only act while a RecyclerView is
 * attached.
 */
package com.belrevex.messageBox.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.ConversationRouter
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.ViewHolderFactory
import com.belrevex.messageBox.adapters.viewHolders.BaseViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationViewHolder
import com.belrevex.messageBox.adapters.viewHolders.FallbackViewHolder
import com.belrevex.messageBox.adapters.viewHolders.FooterViewHolder
import com.belrevex.messageBox.extensions.themedContext
import com.belrevex.messageBox.layouts.ConversationRowLayout
import com.belrevex.messageBox.layouts.ConversationRowLayoutHolder
import com.belrevex.messageBox.layouts.FallbackLayout
import com.belrevex.messageBox.models.ConversationItem
import com.belrevex.messageBox.models.ConversationListItem
import com.belrevex.messageBox.models.ConversationRowItem
import diff.ConversationDiffCallback

/**
 * actionModeProvider has no default and must be passed in, while the other two come from the
 * MessageBox component unless given.
 */
internal class ConversationRecyclerViewAdapter(
    private val viewHolderFactory: ViewHolderFactory =
        MessageBox.AppDependencies.instance()
            .component()
            .viewHolderFactory(),
    private val router: ConversationRouter =
        MessageBox.AppDependencies.instance()
            .component()
            .router(),
    private val actionModeProvider: ActionModeProvider

) : ListAdapter<ConversationListItem, BaseViewHolder<ConversationItem>>(diffCallback),
    AdapterContract,
    ConversationOpener {

    private var recyclerView: RecyclerView? = null
    /**
     * The footer is not part of the submitted list and only adds one position at the end.
     */
    private var hasFooter: Boolean = false

    /**
     * Created on first use with this adapter as its opener, so the presenter's navigation requests
     * come back through openConversation.
     */
    val presenter: ConversationAdapterPresenter by lazy {
        ConversationAdapterPresenter(
            opener = this,
            actionModeProvider = this.actionModeProvider
        )
    }

    /**
     * Scrolls to the top whenever content lands at position 0, whether by insertion or by a move.
     */
    private val scrollObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (positionStart == 0) {
                scrollToTop()
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            if (toPosition == 0) {
                scrollToTop()
            }
        }

        // The runnable reads recyclerView again when it runs, so a detach within the 225 ms delay
        // turns the scroll into a no-op.
        fun scrollToTop() {
            // Scrolls to the top after a short delay.
            recyclerView?.postDelayed({ recyclerView?.scrollToPosition(0) }, 225)
        }
    }

    /**
     * Items other than ConversationRowItem are ignored, and for a row its id and current selection
     * state go to the presenter.
     */
    private val conversationClickListener: ((conversation: ConversationItem) -> Unit) = {
        if (it is ConversationRowItem) {
            presenter.handleConversationClick(it.conversation.id, it.isSelected)
        }
    }

    private val conversationLongClickListener: ((conversation: ConversationItem) -> Unit) = {
        if (it is ConversationRowItem) {
            presenter.selectConversation(it.conversation.id, it.isSelected)
        }
    }

    override fun submitItems(items: List<ConversationListItem>) {
        submitList(items)
    }

    /**
     * Does nothing when no RecyclerView is attached, since navigation uses the RecyclerView's
     * context.
     */
    override fun openConversation(conversationId: String) {
        recyclerView?.context?.let {
            router.navigateToConversation(it, conversationId)
        }
    }

    override fun getItemCount(): Int {
        // Example: 5 conversations with the footer on gives 6 positions, numbered 0 to 5.
        return super.getItemCount() + if (hasFooter) 1 else 0
    }

    // 101 is the footer view type, 100 a conversation row; both are handled in onCreateViewHolder.
    override fun getItemViewType(position: Int): Int {
        // The footer check must come first, because getItem is only valid below
        // super.getItemCount(). In the example above, position 5 returns 101.
        if (isFooterPosition(position)) {
            return 101
        }
        val item = getItem(position)

        // A factory type takes priority even for a ConversationRowItem. Only when the factory
        // returns null do rows fall back to 100 and other items to -1.
        val viewType = viewHolderFactory.viewTypeFor(item!!)
        reportViewType(viewType)
        return viewType ?: if (item is ConversationRowItem) 100 else -1
    }

    private fun isFooterPosition(position: Int): Boolean {
        return position == itemCount - 1 && hasFooter
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ConversationItem>, position: Int) {
        // The footer holder is never bound and gets no listeners.
        if (!isFooterPosition(position)) {
            holder.withListeners(
                conversationClickListener,
                conversationLongClickListener
            ).bindData(getItem(position) as ConversationItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ConversationItem> {
        return when (viewType) {
            100 -> ConversationViewHolder(ConversationRowLayout(), parent.context)
            101 -> FooterViewHolder(parent.context, ConversationRowLayoutHolder())
            else -> {
                val inflater = LayoutInflater.from(parent.context.themedContext())
                // Other types, including -1, go to the factory with a themed inflater, and a null
                // result becomes a FallbackViewHolder.
                return viewHolderFactory.createViewHolder(inflater, parent, viewType)
                    ?: FallbackViewHolder(FallbackLayout(), parent.context)
            }
        }
    }

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        registerAdapterDataObserver(scrollObserver)

        presenter.onStart()
    }

    fun detach() {
        // Clearing the reference first makes any pending delayed scroll a no-op.
        this.recyclerView = null
        unregisterAdapterDataObserver(scrollObserver)

        presenter.onDestroy()
    }

    fun setHasFooter(hasFooter: Boolean) {
        // Compares the counts before and after so that only a real change notifies. With 5 rows,
        // turning the footer on goes from 5 to 6 and inserts at 5. Turning it off goes from 6 to 5
        // and removes at 5. Setting the same value gives a delta of 0 and notifies nothing.
        val itemCountBefore = itemCount
        this.hasFooter = hasFooter
        val itemDelta = itemCount - itemCountBefore

        when (itemDelta) {
            -1 -> notifyItemRemoved(itemCount)
            1 -> notifyItemInserted(itemCount - 1)
        }
    }

    companion object {
        /**
         * Shared by all instances and passed to ListAdapter's constructor.
         */
        private val diffCallback = ConversationDiffCallback()
    }
}
