/*
 * Draws a clear button for a search field. When it is tapped, it empties the shared search text,
 * hides the software keyboard and drops focus. The caller owns all three collaborators and passes
 * them in through the constructor. They are used only when the icon is clicked, so the reset is
 * visible wherever the search text is read.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.vectorResource
import com.velderex.pickercategorylocation.R

class CloseIconContent(private val keyboardController: SoftwareKeyboardController?, private val focusManager: FocusManager, private val searchText: MutableState<String>) {

    @Composable
    fun renderCloseIcon() {
        // Empty text hides the icon, so clearing the text below also removes the icon on the next
        // recomposition.
        if (searchText.value.isNotEmpty()) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_close),
                contentDescription = "close icon",
                modifier = Modifier.clickable {
                    clearSearchAndUnfocus(keyboardController, focusManager, searchText)
                }
            )
        }
    }

    private fun clearSearchAndUnfocus(
        keyboardController: SoftwareKeyboardController?,
        focusManager: FocusManager,
        searchText: MutableState<String>
    ) {
        searchText.value = ""
        keyboardController?.hide()
        // force = true clears focus even when the focused field would otherwise keep it.
        focusManager.clearFocus(force = true)
    }
}
