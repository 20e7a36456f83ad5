/*
 * Text-entry row. It fills the EditText from a TextEntryRow, then lets VisibilityBinder choose the
 * left padding (showActive or showInactive) and the IME action (showExpanded or showCollapsed).
 * Focus and text-change reporting come from TextInputViewHolder through getInputView.
 */
package app.refine.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.layoutbinding.RefineTextEntryBinding
import app.ui.binding.VisibilityBinder
import app.ui.binding.VisibilityBinder.VisibilityView
import app.ui.getViewDimensionPixelSize
import com.ebay.app.R
import com.ebay.app.common.widgets.MaterialEditText
import refine2.DrawerRow
import refine2.RalvoLiaTextEntryRow as TextEntryRow

class InputViewHolder(view: View) : TextInputViewHolder(view), VisibilityView {

    private val binding = RefineTextEntryBinding.bind(view)
    private val editText: MaterialEditText by lazy { binding.refineTextEntryEditText }
    private val presenter = VisibilityBinder(this)

    override fun bind(data: DrawerRow) {
        val attributeData = data as TextEntryRow

        // The base bind subscribes to text changes before setText below. The bound value therefore
        // also passes through the debounced stream and is posted as a RalvoLiaRowTextChangedEvent
        // about 200 ms later.
        super.bind(data)
        applyContentDescription(attributeData.contentDescription, attributeData.label)
        editText.hint = attributeData.label
        editText.setText(attributeData.value)
        editText.inputType = attributeData.inputType
        presenter.bind(attributeData)
    }

    override fun getInputView(): EditText = editText

    /**
     * Replaces only the text and leaves the hint, input type and padding unchanged. The new text
     * still goes through the debounced subscription.
     */
    fun updateText(data: DrawerRow) {
        val attributeData = data as TextEntryRow
        editText.setText(attributeData.value)
    }

    override fun showActive() {
        // Only the left padding changes: the parent-row dimension is used here and the child-row
        // dimension in showInactive.
        itemView.setPadding(
            itemView.getViewDimensionPixelSize(R.dimen.refine_parent_attribute_row_left_padding),
            itemView.paddingTop,
            itemView.paddingRight,
            itemView.paddingBottom
        )
    }

    override fun showExpanded() {
        // Expanded rows end input with Done; collapsed rows use Next to move focus onward.
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    override fun showInactive() {
        itemView.setPadding(
            itemView.getViewDimensionPixelSize(R.dimen.refine_child_attribute_row_left_padding),
            itemView.paddingTop,
            itemView.paddingRight,
            itemView.paddingBottom
        )
    }

    override fun showCollapsed() {
        editText.imeOptions = EditorInfo.IME_ACTION_NEXT
    }
}
