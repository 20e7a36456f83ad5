package com.ebay.app.domain.watchlist.ui.views

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistAdStateViewModel
import com.velderex.uicomponents.views.LoadingAdViewHolder
import watchlist.ui.ZalteRoClickListener
import watchlist.ui.WatchlistAdViewHolder

/**
 * Shows watchlist ads in order. A null entry is a placeholder that renders as a loading row
 * instead of an ad.
 */
class WatchlistAdapter(
    private val watchlistAdHolderViewModel: WatchlistAdStateViewModel,
    private val itemClick: ItemClickListener,
    private val itemShareClick: ZalteRoClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only changed through submitAds, so every change reaches the RecyclerView through a DiffUtil
     * dispatch.
     */
    private val ads = mutableListOf<WatchlistAd?>()

    private fun isValidPosition(position: Int): Boolean = position in ads.indices

    /**
     * Resubmits the current list without the null placeholders, so the diff removes the loading
     * rows and keeps ad rows in place.
     */
    fun submitNonNullAds() {
        val nonNullAds = ads.filterNotNull()
        submitAds(nonNullAds)
    }

    override fun getItemCount() = ads.size
    override fun getItemViewType(position: Int): Int = if (ads[position] != null) VIEW_TYPE_AD else VIEW_TYPE_LOADING

    /**
     * Submits a new list of ads to be displayed, using DiffUtil for efficient updates.
     *
     * @param newAds The new list of ads.
     */
    fun submitAds(newAds: List<WatchlistAd?>) {
        // Copy before clearing. Without the copy, old and new would be the same list and the diff
        // would report no changes.
        val oldAds = ads.toList()
        ads.clear()
        ads.addAll(newAds)
        val result = DiffUtil.calculateDiff(AdDiffCallback(oldAds, ads))
        result.dispatchUpdatesTo(this)
    }

    private class AdDiffCallback(
        private val oldAds: List<WatchlistAd?>,
        private val newAds: List<WatchlistAd?>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldAds.size

        override fun getNewListSize(): Int = newAds.size

        /**
         * Two null placeholders have equal (null) ids, so they match each other as the same item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldAds[oldItemPosition]?.id == newAds[newItemPosition]?.id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldAds[oldItemPosition] == newAds[newItemPosition]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WatchlistAdViewHolder) {
            // Skips binding when the position is outside the current list.
            holder.takeIf { isValidPosition(position) }?.let { viewHolder ->
                val ad = ads[position]
                // Only bind when there is an ad
                ad?.let { viewHolder.bindAd(it, itemShareClick) }
                // The click callbacks receive the holder's current position and the ad from this
                // bind. The ad may be null.
                viewHolder.itemView.setOnClickListener {
                    itemClick.onItemClick(it.context, viewHolder.adapterPosition, ad)
                }
                viewHolder.itemView.setOnLongClickListener {
                    itemClick.onItemLongClick(viewHolder.adapterPosition, ad)
                    true
                }
            }
        }
    }

    /**
     * Creates the appropriate `RecyclerView.ViewHolder` for the given
     * `viewType`.
     *
     * @param parent the ViewGroup into which the new View will be added
     * after it is bound to an adapter position.
     * @param viewType  The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == VIEW_TYPE_LOADING) {
        LoadingAdViewHolder(parent)
    } else {
        // The view model is attached once when the holder is created, not on every bind.
        WatchlistAdViewHolder(parent).also {
            it.attachViewModel(watchlistAdHolderViewModel)
        }
    }

    interface ItemClickListener {
        fun onItemClick(context: Context, position: Int, ad: WatchlistAd?)
        fun onItemLongClick(position: Int, ad: WatchlistAd?)
    }

    /**
     * Returns false if the viewHolder cannot be recycled e.g. if it is scrap.
     *
     * @param holder Holder to be recycled.
     * @return Whether View is able to be recycled.
     */ 
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        (holder as? WatchlistAdViewHolder)?.clearShareListener()
        // The share listener is cleared on failed recycle, detach and recycle, so no holder keeps
        // it past any of these.
        return super.onFailedToRecycleView(holder)
    }

    /**
     * Called before View is detached from window, whether scrolled off
     * screen or view is destroyed.
     *
     * @param holder The ViewHolder containing the view that was detached
     * from the window.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? WatchlistAdViewHolder)?.clearShareListener()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? WatchlistAdViewHolder)?.let { viewHolder ->
            ads.getOrNull(viewHolder.adapterPosition)?.let { viewHolder.bindAd(it, itemShareClick) }
        }
    }

    /**
     * Called when a view reaches the recycled pool. Cleanup unique listeners.
     *
     * @param holder The recycled ViewHolder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? WatchlistAdViewHolder)?.clearShareListener()
        super.onViewRecycled(holder)
    }

    companion object {
        /**
         * Any view type other than this one gets an ad holder in onCreateViewHolder.
         */
        private const val VIEW_TYPE_LOADING = 0
        private const val VIEW_TYPE_AD = 1
    }
}
