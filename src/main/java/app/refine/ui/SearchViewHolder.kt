/*
 * Quick-filter search row. bind sets the hint, text, leading search drawable, Done action and both
 * icon listeners. SearchInputBinder.bindText then picks which of the clear and search icons to
 * show through the four show callbacks. Debounced text from the base class is posted only when
 * presenter.onTextChanged, called through isValid, returns true.
 */
package app.refine.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import app.layoutbinding.QuickFilterBinding
import app.ui.binding.SearchInputBinder
import app.ui.binding.SearchInputBinder.SearchInputView
import com.ebay.app.R
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.common.widgets.MaterialEditText
import refine2.DrawerRow
import refine2.RalvoLiaQuickFilterRow as QuickFilterRow

class SearchViewHolder(view: View) : TextInputViewHolder(view), SearchInputView {

    private val binding = QuickFilterBinding.bind(view)
    private val presenter = SearchInputBinder(this)
    private val editText: MaterialEditText by lazy { binding.quickFilterEditText }
    private val clearIcon: ImageView by lazy { binding.locationSearchCancel }
    private val searchIcon: ImageView by lazy { binding.extraIcon }
    /**
     * Drawable padding in dp, converted to pixels in bind. For example, 5 becomes 10 px at density
     * 2.
     */
    private val padding = 5

    private val iconClickListener = View.OnClickListener {
        // Posts an ItemExtraIconClickEvent with this row's adapter position.
        super.onExtraIconClick()
    }

    override fun bind(data: DrawerRow) {
        val attributeData = data as QuickFilterRow
        super.bind(data)
        editText.hint = attributeData.hint
        editText.setText(attributeData.text)
        editText.setCompoundDrawablesWithIntrinsicBounds(
            UiUtils.getTintedDrawable(R.drawable.ic_edittext_search, R.color.textHintLightBackground),
            null,
            null,
            null
        )
        editText.compoundDrawablePadding =
            UiUtils.dpToPxFromContext(itemView.context, padding)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.contentDescription = attributeData.contentDescription
        clearIcon.setOnClickListener {
            // Clearing the field triggers the debounced text stream, so the empty string reaches
            // isValid as well.
            editText.setText("")
        }
        searchIcon.setOnClickListener(iconClickListener)

        // The text is read back after setText; a null Editable becomes an empty string.
        val currentText = editText.text?.toString() ?: ""
        presenter.bindText(currentText, attributeData)
    }

    override fun isValid(text: String): Boolean {
        return presenter.onTextChanged(text)
    }

    override fun getInputView(): EditText = editText

    /**
     * Each of the four callbacks toggles a single icon. showClearVisible and showClearHidden
     * change searchIcon, while showSearchIcon and showClearButton change clearIcon.
     */
    override fun showClearVisible() {
        searchIcon.visibility = View.GONE
    }

    override fun showSearchIcon() {
        clearIcon.visibility = View.VISIBLE
    }

    override fun showClearHidden() {
        searchIcon.visibility = View.VISIBLE
    }

    override fun showClearButton() {
        clearIcon.visibility = View.GONE
    }
}
