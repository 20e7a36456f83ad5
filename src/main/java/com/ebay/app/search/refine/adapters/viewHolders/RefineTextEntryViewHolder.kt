/*
 * Shows a refine-search item as an editable text field. bind casts the item to TextEntryItem, runs
 * the base bind and setCurrentText, fills the field's hint, value and input type, and then hands
 * the item to TextEntryBinder, which holds this holder as its TextEntryListener. The listener
 * methods set the keyboard action and the row's left indent. bindValue rewrites only the text,
 * leaving the hint, input type and binder as they are. getEditText gives the focusable base class
 * this field.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import Dd.getDimensionPixelSize
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.ebay.app.R
import p4.TextEntryRefineBinding
import s7.TextEntryBinder
import v7.ItemData
import v7.TextEntryItem

class RefineTextEntryViewHolder(itemView: View) : RefineFocusableTextViewHolder(itemView), TextEntryBinder.TextEntryListener {

    private val binding = TextEntryRefineBinding.bind(itemView)
    private val materialEditText by lazy { binding.refineEditText }

    private var textBinder = TextEntryBinder(this)

    override fun getEditText() : EditText {
        return materialEditText
    }

    /**
     * Only the left padding changes, and top, right and bottom keep their current values; the
     * parent and child dimensions set different indents.
     */
    override fun applyParentPadding() {
        itemView.apply {
            setPadding(
                    getDimensionPixelSize(R.dimen.refine_parent_attribute_row_left_padding),
                    this.paddingTop, this.paddingRight, this.paddingBottom)
        }
    }

    override fun applyChildPadding() {
        itemView.apply {
            setPadding(
                    getDimensionPixelSize(R.dimen.refine_child_attribute_row_left_padding),
                    this.paddingTop, this.paddingRight, this.paddingBottom)
        }
    }

    override fun bind(data: ItemData<*>) {
        // Throws ClassCastException for any other item type.
        val item = data as TextEntryItem
        super.bind(item)
        setCurrentText(item.label, item.getHint())

        materialEditText.hint = item.getHint()
        materialEditText.setText(item.currentValue)
        materialEditText.inputType = item.inputType
        textBinder.bind(item)
    }

    override fun setDoneImeAction() {
        // The keyboard then shows a Done action rather than moving to the next field.
        materialEditText.setImeOptions(EditorInfo.IME_ACTION_DONE)
    }

    override fun setNextImeAction() {
        // The keyboard action moves focus on to the next focusable field.
        materialEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT)
    }

    /**
     * A lighter refresh than bind for when only the value has changed, for example after an edit.
     */
    fun bindValue(data: ItemData<*>) {
        val item = data as TextEntryItem
        materialEditText.setText(item.currentValue)
    }
}
