/*
 * Backs the home feed list, holding a mutable list of mixed feed items whose itemType ordinal
 * doubles as the RecyclerView view type. Items build their own holders, which receive the image
 * request manager set by bindToActivity, and clickable holders get a handler that drops sponsored
 * ads. Callers append or clear items, and onLastRowDisplayed fires whenever the final position is
 * bound.
 */
package com.ebay.app.homefeed.adapters

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ebay.app.homefeed.adapters.viewHolders.ClickableItemHolder
import com.ebay.app.homefeed.adapters.viewHolders.HomeFeedItemHolder
import com.ebay.app.homefeed.models.HomeFeedItem
import com.ebay.app.homefeed.models.HomeFeedSponsoredAdItem
import imageloading.ImageRequestManager
import imageloading.RecyclerViewPreloader
import imageloading.RequestManagers
import logging.LogUtils
import preload.PreloadModelProvider
import preload.PreloadSizeProvider

class HomeFeedRecyclerViewAdapter(private val items: MutableList<HomeFeedItem> = mutableListOf())
    : RecyclerView.Adapter<HomeFeedItemHolder>() {

    companion object {
        private val TAG = LogUtils.tagFor(HomeFeedRecyclerViewAdapter::class.java)
    }

    private var requestManager: ImageRequestManager? = null
    var onLastRowDisplayed: () -> Unit = {}
    var onItemInteraction: (ItemInteractionType) -> Unit = { }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // An out of range position yields -1 rather than throwing.
        return items.getOrNull(position)?.itemType?.ordinal ?: -1
    }

    fun appendItems(newItems: List<HomeFeedItem>) {
        // Captured before addAll so it is the first new index: with 5 items and 3 appended, rows 5
        // to 7 are announced and logged.
        val startEndIndex = itemCount
        items.addAll(newItems)
        notifyItemRangeInserted(startEndIndex, newItems.size)
        newItems.forEachIndexed { index, item ->
            Log.d(TAG, "HPF item[${index + startEndIndex}]: ${item.itemType}")
        }
    }

    fun clearItems() {
        // The size is read before clearing because itemCount is 0 afterwards; every item is
        // released before the list drops it.
        val size = itemCount
        releaseItems()
        items.clear()
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Leaves notifying the RecyclerView to the caller.
     */
    fun clearItemsWithoutNotify() {
        releaseItems()
        items.clear()
    }

    fun createPreloader(context: Context, width: Int, height: Int): RecyclerViewPreloader<String> {
        val sizeProvider = PreloadSizeProvider(width, height)
        val modelProvider = PreloadModelProvider(context, width, height, items)
        return RecyclerViewPreloader(Glide.with(context), modelProvider, sizeProvider, 10)
    }

    override fun onBindViewHolder(holder: HomeFeedItemHolder, position: Int) {
        items.getOrNull(position)?.let {
            holder.bindItem(it)
        }

        Log.d("GlideScroll", "Binding at pos: " + position)
        // With 20 items, binding position 19 calls onLastRowDisplayed, and it fires again each
        // time that row is rebound.
        if (position == items.size - 1) {
            // the last row has been bound
            onLastRowDisplayed()
        }
    }

    private fun releaseItems() {
        for (item in items) {
            item.release()
        }
    }

    fun bindToActivity(activity: Activity) {
        requestManager = RequestManagers.forActivity(activity)
    }

    override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): HomeFeedItemHolder {
        // The first held item of the requested type builds the holder; first throws if no held
        // item matches.
        val itemToCreateHolder = items.first { item -> item.itemType.ordinal == viewType }
        val newHolder = itemToCreateHolder.createViewHolder(parentView, onItemInteraction)
        newHolder.setRequestManager(requestManager)
        if (newHolder is ClickableItemHolder) {
            newHolder.setClickHandler(::removeSponsoredAdItem)
        }
        return newHolder
    }

    /**
     * Both image loading calls do nothing until bindToActivity has set requestManager.
     */
    fun pauseImageLoading() {
        requestManager?.x()
    }

    fun resumeImageLoading() {
        requestManager?.w()
    }

    override fun onViewDetachedFromWindow(holder: HomeFeedItemHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.clearImage()
    }

    private fun removeSponsoredAdItem(item: HomeFeedItem) {
        // Only sponsored ads are removed; indexOf finds the item by equality, and an item already
        // gone is ignored.
        if (item is HomeFeedSponsoredAdItem) {
            val index = items.indexOf(item)
            if (index != -1) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }
}
