/*
 * Option row whose presenter is built with this holder as its View. bind casts the data to
 * OptionItem, passes it to the presenter and routes clicks to onItemClick. The View methods set
 * one of three padding layouts, choose and toggle the icon, and show or hide the subtitle, child
 * count and checkmark. Each show method here also makes its view visible, so a recycled row that
 * hid a view can reveal it again.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import Dd.DimensionUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.utils.ResourceUtils
import p4.RefineOptionBinding
import s7.RefineOptionPresenter
import v7.ItemData
import v7.OptionItem

class RefineOptionViewHolder(itemView: View) : RefineBaseViewHolder(itemView), RefineOptionPresenter.View {

    private val binding = RefineOptionBinding.bind(itemView)
    private var presenter: RefineOptionPresenter = RefineOptionPresenter(this)

    private val titleView: TextView by lazy {
        binding.title
    }

    private val subtitleView: TextView by lazy {
        binding.subtitle
    }

    private val iconView: ImageView by lazy {
        binding.icon
    }

    private val childCountView: TextView by lazy {
        binding.childCount
    }

    private val checkmarkView: ImageView by lazy {
        binding.checkmark
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun setContentDescriptionAndTitle(contentDescription: String, title: String) {
        super.setContentDescriptionAndTitle(contentDescription, title)
    }

    /**
     * The start inset comes from a dimen resource, while top, end and bottom are fixed dp values
     * of 8, 16 and 8.
     */
    override fun applyListViewPadding() {
        val contentStartPadding = DimensionUtils.getDimension(itemView, R.dimen.refine_child_attribute_row_left_padding)
        val topPadding = DimensionUtils.dpToPx(itemView, 8)
        val endPadding = DimensionUtils.dpToPx(itemView, 16)
        val bottomPadding = DimensionUtils.dpToPx(itemView, 8)
        itemView.setPadding(contentStartPadding, topPadding, endPadding, bottomPadding)
    }

    /**
     * Uses roomier dp values than the list layout (10, 24 and 10) and its own start dimen.
     */
    override fun applyNoResultsPadding() {
        val contentStartPadding = DimensionUtils.getDimension(itemView, R.dimen.refine_no_results_attribute_row_left_padding)
        val topPadding = DimensionUtils.dpToPx(itemView, 10)
        val endPadding = DimensionUtils.dpToPx(itemView, 24)
        val bottomPadding = DimensionUtils.dpToPx(itemView, 10)
        itemView.setPadding(contentStartPadding, topPadding, endPadding, bottomPadding)
    }

    override fun applyParentPadding() {
        val contentStartPadding = DimensionUtils.getDimension(itemView, R.dimen.refine_parent_attribute_row_left_padding)
        val topPadding = DimensionUtils.dpToPx(itemView, 8)
        val endPadding = DimensionUtils.dpToPx(itemView, 16)
        // Bottom padding goes through ResourceUtils.dpToPx, which takes the dp value first and
        // then the resources.
        val bottomPadding = ResourceUtils.dpToPx(8, itemView.resources)
        itemView.setPadding(contentStartPadding, topPadding, endPadding, bottomPadding)
    }

    /**
     * Only swaps the image; visibility is left to showIcon and hideIcon.
     */
    override fun showListViewIcon() {
        iconView.setImageResource(R.drawable.ic_refine_list_view)
    }

    override fun showGalleryViewIcon() {
        iconView.setImageResource(R.drawable.ic_refine_gallery_view)
    }

    override fun hideIcon() {
        iconView.visibility = View.GONE
    }

    override fun showIcon() {
        iconView.visibility = View.VISIBLE
    }

    override fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * Setting a subtitle also makes it visible, undoing an earlier hideSubtitle on a recycled row.
     */
    override fun setSubtitle(subtitle: String) {
        subtitleView.text = subtitle
        subtitleView.visibility = View.VISIBLE
    }

    override fun hideSubtitle() {
        subtitleView.visibility = View.GONE
    }

    override fun setChildCount(text: String) {
        childCountView.text = text
        childCountView.visibility = View.VISIBLE
    }
    override fun hideChildCount() {
        childCountView.visibility = View.GONE
    }

    /**
     * Showing the checkmark also hides the child count; hideCheckmark does not bring the count
     * back, so only setChildCount shows it again.
     */
    override fun showCheckmark() {
        checkmarkView.visibility = View.VISIBLE
        childCountView.visibility = View.GONE
    }

    override fun hideCheckmark() {
        checkmarkView.visibility = View.GONE
    }

    override fun bind(data: ItemData<*>) {
        // The cast throws if another item type is bound here.
        val optionData = data as OptionItem
        super.bind(optionData)
        presenter.bind(optionData)

        // The listener is replaced on every bind, so a recycled row never keeps a stale one.
        itemView.setOnClickListener {
            onItemClick()
        }
    }
}
