/*
 * Tracks the focus flag and the last applied text of a search field, and switches its icon and
 * clear-button states. bindText takes the focus flag from the row's showExtraButton. onTextChanged
 * reports whether the new text differs from the last applied text.
 */
package app.ui.binding

import refine2.RalvoLiaQuickFilterRow

class SearchInputBinder(private val viewHolder: SearchInputView) {

    interface SearchInputView {
        fun showClearVisible()
        fun showClearHidden()
        fun showSearchIcon()
        fun showClearButton()
    }

    private var hasFocus = false
    private var currentText = ""

    /**
     * Without focus the clear state is always visible; with focus it is hidden only for empty
     * text. Stores the text for the next change check.
     */
    private fun applyText(text: String) {
        if (hasFocus) {
            if (text.isEmpty()) {
                viewHolder.showClearHidden()
            } else {
                viewHolder.showClearVisible()
            }
        } else {
            viewHolder.showClearVisible()
        }
        currentText = text
    }

    fun onTextChanged(text: String): Boolean {
        val changed = currentText != text
        if (text.isEmpty()) {
            viewHolder.showClearButton()
        } else {
            viewHolder.showSearchIcon()
        }
        applyText(text)
        return changed
    }

    fun bindText(text: String, data: RalvoLiaQuickFilterRow) {
        hasFocus = data.showExtraButton
        applyText(text)
    }
}
