/*
 * Renders one option row of the refine drawer list. bind casts the row, passes it to the base
 * holder and then to a ListItemBinder, which calls back into this holder through the ListItemView
 * methods. Those callbacks set texts, show or hide the title, subtitle, icon, count and check
 * views, and pick the row padding. All views come lazily from one ListItemWithCountBinding, and a
 * click anywhere on the row goes to onItemClick.
 */
package app.refine.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.layoutbinding.ListItemWithCountBinding
import app.ui.binding.ListItemBinder
import app.ui.getViewDimensionPixelSize
import app.ui.viewDpToPx
import com.ebay.app.R
import com.ebay.app.common.utils.UiUtils
import refine2.DrawerRow
import refine2.RalvoLiaOptionRow as OptionRow

class RefineAttributeViewHolder(itemView: View) : BaseRefineViewHolder(itemView), ListItemBinder.ListItemView {
    private val binding = ListItemWithCountBinding.bind(itemView)
    /**
     * Created with this holder as its view, so binding a row drives the override methods below.
     */
    private val presenter = ListItemBinder(this)

    private val subtitleView: TextView by lazy { binding.title }
    private val messageView: TextView by lazy { binding.subtitle }
    private val viewToggleIcon: ImageView by lazy { binding.icon }
    private val labelView: TextView by lazy { binding.childCount }
    private val arrowView: ImageView by lazy { binding.checkView }

    override fun bind(data: DrawerRow) {
        // Throws ClassCastException if the row is not an OptionRow, and smart-casts data so
        // presenter.bind receives the narrower type.
        data as OptionRow
        super.bind(data)
        presenter.bind(data)
        // Set again on every bind, replacing the listener from the row this holder showed before.
        itemView.setOnClickListener {
            onItemClick()
        }
    }

    override fun showPlaceholder() {
        // Uses the parent left-padding dimension, with 8dp top, 16dp right and 8dp bottom.
        itemView.setPadding(
            itemView.getViewDimensionPixelSize(R.dimen.refine_parent_attribute_row_left_padding),
            itemView.viewDpToPx(8),
            itemView.viewDpToPx(16),
            UiUtils.dpToPx(8, itemView.resources)
        )
    }

    override fun hideAll() {
        viewToggleIcon.visibility = View.GONE
    }

    override fun showBadge() {
        viewToggleIcon.visibility = View.VISIBLE
    }

    override fun showLoading() {
        // Pads more than showDefaultLayout: 10dp top and bottom, 24dp right, and the no-results
        // left inset.
        itemView.setPadding(
            itemView.getViewDimensionPixelSize(R.dimen.refine_no_results_attribute_row_left_padding),
            itemView.viewDpToPx(10),
            itemView.viewDpToPx(24),
            itemView.viewDpToPx(10)
        )
    }

    override fun setDetail(text: String) {
        messageView.text = text
        messageView.visibility = View.VISIBLE
    }

    override fun hideBadge() {
        arrowView.visibility = View.GONE
    }

    override fun showFavorite() {
        // Hides the count, so the check view and the count are not both visible after this call.
        arrowView.visibility = View.VISIBLE
        labelView.visibility = View.GONE
    }

    override fun setHeading(text: String) {
        subtitleView.text = text
    }

    override fun setCount(text: String) {
        labelView.text = text
        labelView.visibility = View.VISIBLE
    }

    override fun applyContentDescription(contentDescription: String, title: String) {
        super.applyContentDescription(contentDescription, title)
    }

    override fun showListLayout() {
        viewToggleIcon.setImageResource(R.drawable.ic_refine_list_view)
    }

    override fun showDefaultLayout() {
        itemView.setPadding(
            itemView.getViewDimensionPixelSize(R.dimen.refine_child_attribute_row_left_padding),
            itemView.viewDpToPx(8),
            itemView.viewDpToPx(16),
            itemView.viewDpToPx(8)
        )
    }

    override fun hideCount() {
        labelView.visibility = View.GONE
    }

    override fun showGalleryLayout() {
        viewToggleIcon.setImageResource(R.drawable.ic_refine_gallery_view)
    }

    override fun hideDetail() {
        messageView.visibility = View.GONE
    }
}
