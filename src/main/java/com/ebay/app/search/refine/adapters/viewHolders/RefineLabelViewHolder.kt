/*
 * Label row whose presenter is built with this holder as its View. bind casts the data to
 * LabelItem and hands it to that presenter. The View methods below only change widgets: label
 * text, icon visibility, the value block with its suffix, and the rotation of the expand arrow.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ebay.app.R
import p4.RefineLabelBinding
import s7.RefineLabelPresenter
import v7.ItemData
import v7.LabelItem

class RefineLabelViewHolder(itemView: View) : RefineBaseViewHolder(itemView), RefineLabelPresenter.View {

    private val binding = RefineLabelBinding.bind(itemView)
    private var presenter: RefineLabelPresenter = RefineLabelPresenter(this)

    private val labelView: TextView by lazy {
        binding.label
    }
    private val iconView: ImageView by lazy {
        binding.icon
    }
    private val valueView: TextView by lazy {
        binding.value
    }
    private val valueSuffixView: TextView by lazy {
        binding.valueSuffix
    }
    private val searchAttrLayout: LinearLayout by lazy {
        binding.searchAttr
    }
    private val expandedStateView: ImageView by lazy {
        binding.expandedState
    }

    override fun bind(data: ItemData<*>) {
        // The cast throws if a non-LabelItem is bound to this holder.
        val labelData = data as LabelItem
        super.bind(labelData)
        presenter.bind(labelData)
        itemView.setOnClickListener(getClickListener())
    }

    override fun setLabelText(text: String) {
        labelView.text = text
    }

    override fun hideIcon() {
        iconView.visibility = View.GONE
    }

    override fun showIcon() {
        iconView.visibility = View.VISIBLE
    }

    /**
     * Rotation is animated to an absolute angle, 0 here and -180 in flipArrow, so repeated calls
     * do not keep spinning the arrow.
     */
    override fun resetArrow() {
        expandedStateView.animate().rotation(0f).start()
    }

    override fun flipArrow() {
        expandedStateView.animate().rotation(-180f).start()
    }

    /**
     * Without a value the label grows to 16sp, and showSearchAttribute shrinks it to 12sp.
     */
    override fun hideValue() {
        searchAttrLayout.visibility = View.GONE
        labelView.textSize = 16f
    }

    override fun setValueSuffix(value: String) {
        valueSuffixView.text = value
    }

    override fun showSearchAttribute(value: String) {
        searchAttrLayout.visibility = View.VISIBLE
        valueView.text = value
        labelView.textSize = 12f
        // The value is compared with localized strings, and a match swaps the icon; any other
        // value leaves whatever image the view already had.
        when (value) {
            itemView.resources.getString(R.string.ListView) ->
                iconView.setImageResource(R.drawable.ic_refine_list_view)
            itemView.resources.getString(R.string.GalleryView) ->
                iconView.setImageResource(R.drawable.ic_refine_gallery_view)
        }
    }
}
