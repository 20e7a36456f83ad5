package app.search.alerts

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter
import com.ebay.app.search.savedSearch.models.SavedSearch
import search.holders.ItemViewHolder

/**
 * Row holder of the saved-search list: shows the search's description, hands taps and long presses
 * on the row to the click listener, and gives subclasses the row's alert line.
 */
open class SearchViewHolder(
    itemView: View,
    private val itemClickListener: BaseRecyclerViewAdapter.ItemClickListener?,
    protected val adapter: SearchListRecyclerViewAdapter<*>,
) : ItemViewHolder<SavedSearch>(itemView) {

    protected val context: Context
        get() = itemView.context

    private val titleTextView: TextView? = itemView.findViewById(R.id.saved_search_row_title)

    protected val alertTextView: TextView? = itemView.findViewById(R.id.saved_search_row_alert)

    init {
        itemView.setOnClickListener { view -> itemClickListener?.onItemClick(view, bindingAdapterPosition) }
        itemView.setOnLongClickListener {
            itemClickListener?.onItemLongPressed(bindingAdapterPosition)
            itemClickListener != null
        }
    }

    /** The loading footer position binds null, which leaves the row as it is. */
    override fun bindItem(item: SavedSearch?) {
        if (item != null) bind(item)
    }

    open fun bind(item: SavedSearch) {
        titleTextView?.text = item.searchDescription
    }
}
