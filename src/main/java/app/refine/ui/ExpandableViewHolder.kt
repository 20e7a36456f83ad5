/*
 * Shows a label row whose content is decided by RefineChipBinder. The binder calls back into the
 * RefineChipView methods here to set the title, the subtitle and its description, the checkmark,
 * and the arrow state. A tap anywhere on the row goes through the base clickListener and posts an
 * ItemClickEvent. Child views are resolved lazily from the view binding the first time they are
 * used.
 */
package app.refine.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.layoutbinding.SearchAttributeBinding
import app.ui.binding.RefineChipBinder
import app.ui.binding.RefineChipBinder.RefineChipView
import com.ebay.app.R
import refine2.DrawerRow
import refine2.RalvoLiaLabelRow as LabelRow

class ExpandableViewHolder(view: View) : BaseRefineViewHolder(view), RefineChipView {

    private val binding = SearchAttributeBinding.bind(view)
    private val presenter = RefineChipBinder(this)
    private val title: TextView by lazy { binding.labelText }
    private val viewTypeIcon: ImageView by lazy { binding.icon }
    private val selectedValue: TextView by lazy { binding.valueText }
    private val summary: TextView by lazy { binding.valueSuffixText }
    private val detailsLayout: LinearLayout by lazy { binding.searchAttLinearLayout }
    private val arrowIcon: ImageView by lazy { binding.expandedStateImageView }

    override fun bind(data: DrawerRow) {
        // A row of any other type throws ClassCastException here.
        val attributeData = data as LabelRow

        super.bind(data)
        presenter.bind(attributeData)
        itemView.setOnClickListener(clickListener)
    }

    override fun hideSubtitle() {
        detailsLayout.visibility = View.GONE
        // With no subtitle the title alone fills the row, so it grows from 12 to 16; setSubtitle
        // shrinks it back to 12.
        title.textSize = SUBTITLE_TEXT_SIZE
    }

    override fun setTitle(text: String?) {
        title.text = text
    }

    override fun setSubtitle(text: String?) {
        detailsLayout.visibility = View.VISIBLE
        selectedValue.text = text
        title.textSize = TITLE_TEXT_SIZE
        // The icon image changes only when the subtitle equals the ListView or GalleryView string.
        // Any other text leaves the previously set image in place.
        when (text) {
            itemView.resources.getString(R.string.ListView) -> viewTypeIcon.setImageResource(R.drawable.ic_refine_list_view)
            itemView.resources.getString(R.string.GalleryView) -> viewTypeIcon.setImageResource(R.drawable.ic_refine_gallery_view)
        }
    }

    override fun setSubtitleDescription(text: String) {
        summary.text = text
    }

    override fun showCheckmark() {
        // viewTypeIcon doubles as the checkmark, so showCheckmark and hideCheckmark control
        // whether the list or gallery image is visible.
        viewTypeIcon.visibility = View.VISIBLE
    }

    override fun showIcon() {
        // Animates the arrow to a half-turn for the expanded state; hideIcon animates it back to
        // 0.
        arrowIcon.animate().rotation(-180f).start()
    }

    override fun hideIcon() {
        arrowIcon.animate().rotation(0f).start()
    }

    override fun hideCheckmark() {
        viewTypeIcon.visibility = View.GONE
    }

    companion object {
        /**
         * TextView.setTextSize(float) reads these values as sp.
         */
        const val TITLE_TEXT_SIZE = 12.0f
        const val SUBTITLE_TEXT_SIZE = 16.0f
    }
}
