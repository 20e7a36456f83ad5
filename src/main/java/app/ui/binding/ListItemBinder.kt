/*
 * Binds an option row to a list-item view by setting or hiding each part in turn: heading, content
 * description, detail, count, layout state, favorite badge and view-mode layout. On every bind
 * each part gets a call from whichever branch is taken.
 */
package app.ui.binding

import android.text.TextUtils
import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance
import com.ebay.app.common.utils.ResourceRetriever
import refine2.RalvoLiaOptionRow
import java.text.NumberFormat

class ListItemBinder(
    private val viewHolder: ListItemView,
    private val resourceRetriever: ResourceRetriever = AppInstance.getInstance()
) {

    /**
     * Formats the count with the default locale's grouping, so "12345" becomes "12,345" in an
     * English locale. Zero, negative, empty or non-numeric input gives an empty string, and bind
     * then hides the count.
     */
    private fun formatCount(count: String): String {
        val countValue = count.toLongOrNull()
        return if (countValue != null && countValue > 0) {
            NumberFormat.getInstance().format(countValue)
        } else ""
    }

    fun bind(data: RalvoLiaOptionRow) {
        viewHolder.setHeading(data.title)
        viewHolder.applyContentDescription(data.contentDescription, data.title)

        if (!TextUtils.isEmpty(data.subtitle)) {
            viewHolder.setDetail(data.subtitle)
        } else {
            viewHolder.hideDetail()
        }

        val countString = formatCount(data.childCount)
        if (!TextUtils.isEmpty(countString)) {
            viewHolder.setCount(countString)
        } else {
            viewHolder.hideCount()
        }

        when {
            data.isNoResults -> viewHolder.showLoading()
            data.isParent -> viewHolder.showPlaceholder()
            else -> viewHolder.showDefaultLayout()
        }

        if (data.checked) {
            viewHolder.showFavorite()
        } else {
            viewHolder.hideBadge()
        }

        // The list or gallery layout is chosen by comparing the title with the localised ListView
        // and GalleryView strings. An icon row whose title matches neither gets only the badge.
        if (data.usesIcon) {
            viewHolder.showBadge()
            if (data.title == resourceRetriever.getString(R.string.ListView)) {
                viewHolder.showListLayout()
            } else if (data.title == resourceRetriever.getString(R.string.GalleryView)) {
                viewHolder.showGalleryLayout()
            }
        } else {
            viewHolder.hideAll()
        }
    }

    interface ListItemView {
        fun setHeading(text: String)
        fun setDetail(text: String)
        fun hideDetail()
        fun hideCount()
        fun setCount(text: String)
        fun hideAll()
        fun hideBadge()
        fun showLoading()
        fun showDefaultLayout()
        fun showPlaceholder()
        fun showFavorite()
        fun showListLayout()
        fun showGalleryLayout()
        fun showBadge()
        fun applyContentDescription(contentDescription: String, title: String)
    }
}
