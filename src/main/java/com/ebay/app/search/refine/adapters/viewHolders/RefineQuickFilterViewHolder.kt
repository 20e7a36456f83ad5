/*
 * Quick filter row with a search field, a close button that clears it, and an extra button. It
 * extends the focusable base, so edits are debounced and posted only when presenter.validate
 * accepts them. bind fills in the hint, text, search icon, Done action and content description,
 * then passes the field's current text and the item to the presenter. The presenter is built with
 * this holder as its View, and the View methods only toggle the close and extra buttons.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import com.ebay.app.R
import com.ebay.app.common.utils.ResourceUtils
import com.ebay.app.common.widgets.MaterialEditText
import p4.RefineQuickFilterBinding
import s7.RefineQuickFilterPresenter
import v7.ItemData
import v7.QuickFilterItem

class RefineQuickFilterViewHolder(itemView: View) : RefineFocusableTextViewHolder(itemView), RefineQuickFilterPresenter.View {

    /**
     * Passed through ResourceUtils.toPixels before use as the gap between the search icon and the
     * text.
     */
    private val drawablePadding = 5
    private val binding = RefineQuickFilterBinding.bind(itemView)
    private var presenter: RefineQuickFilterPresenter = RefineQuickFilterPresenter(this)
    private val editTextView: MaterialEditText by lazy {
        binding.editText
    }
    private val closeButtonView: ImageView by lazy {
        binding.closeButton
    }

    private val extraButtonView: ImageView by lazy {
        binding.extraButton
    }

    private val extraClickListener = View.OnClickListener {
        onExtraButtonClick()
    }

    override fun showExtraButton() {
        extraButtonView.visibility = View.VISIBLE
    }

    override fun hideExtraButton() {
        extraButtonView.visibility = View.GONE
    }

    override fun bind(data: ItemData<*>) {
        val quickFilterData = data as QuickFilterItem
        // super.bind starts the text stream before setText runs, so filling in the text also
        // passes through the debounced stream and acceptsText.
        super.bind(quickFilterData)

        editTextView.hint = quickFilterData.hint
        editTextView.setText(quickFilterData.text)
        editTextView.setCompoundDrawablesWithIntrinsicBounds(
            ResourceUtils.getTintedDrawable(
                R.drawable.ic_edittext_search,
                R.color.textHintLightBackground),
            null,
            null,
            null,
        )
        editTextView.compoundDrawablePadding = ResourceUtils.toPixels(itemView.context, drawablePadding)
        editTextView.imeOptions = EditorInfo.IME_ACTION_DONE
        editTextView.contentDescription = quickFilterData.contentDescription
        closeButtonView.setOnClickListener {
            // Clearing sends an empty string down the same stream, and it is posted only if
            // validate accepts it.
            editTextView.setText("")
        }

        extraButtonView.setOnClickListener(extraClickListener)

        // Reads back the text just set, with null turned into an empty string.
        presenter.bind(editTextView.text?.toString().orEmpty(), quickFilterData)
    }

    /**
     * Returning a non-null field turns on all of the base class's focus and text handling.
     */
    override fun getEditText(): EditText = editTextView

    override fun acceptsText(text: String) = presenter.validate(text)

    override fun showCloseButton() {
        closeButtonView.visibility = View.VISIBLE
    }

    override fun hideCloseButton() {
        closeButtonView.visibility = View.GONE
    }
}
