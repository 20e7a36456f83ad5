/*
 * Shows the item's title in the header view, or hides the view when the title is null.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import android.widget.TextView
import com.ebay.app.R
import g4.setVisible
import v7.HeaderItem
import v7.ItemData

class RefineHeaderViewHolder(itemView: View): RefineBaseViewHolder(itemView) {
    private val headerView: TextView by lazy {
        itemView.findViewById(R.id.refineHeader)
    }

    private fun hideHeader() {
        headerView.setVisible(false)
    }

    private fun showHeader(header: String) {
        headerView.text = header
        headerView.setVisible(true)
    }

    override fun bind(data: ItemData<*>) {
        val headerData = data as HeaderItem
        super.bind(headerData)

        // An empty but non-null title still takes the show path and leaves a blank header visible.
        headerData.title?.let { showHeader(it) } ?: hideHeader()
    }
}
