/*
 * Renders a bordered single-line text field whose typed text drives the picker view model's
 * location filter. The text is local state held by remember. Each edit stores the new text, calls
 * filterLocations only when the text is longer than one character, and reports through
 * setHiddenState whether that length threshold is met. The trailing close icon resets the text,
 * hides the keyboard, drops focus and sets the hidden state back to false, which is the same state
 * the view model gets when the field is emptied by typing.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.velderex.pickercategorylocation.R
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.TextDefaults

/**
 * Displays a [TextField] to input a location filter. A close icon clears the text, hides the keyboard and
 * clears the focus.
 *
 * @param modifier modifier applied to the row holding the text field
 * @param viewModel view model notified when the text changes or is cleared
 */
@Composable
fun FilterLocationInputField(
    modifier: Modifier,
    viewModel: PickerViewModel
) {
    // The controller can be null, which is why hiding the keyboard uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The text exists only in this composition, so it starts empty again whenever the composable
    // re-enters composition.
    var text by remember { mutableStateOf("") }

    Row(
        modifier = modifier.padding(16.dp)
    ) {
        // The Box draws the outline because all of the TextField's indicator colours are set to
        // transparent.
        Box(modifier = Modifier
            .border(1.dp, ThemeColors.outlineColors().border(), RoundedCornerShape(6.dp))
            .fillMaxWidth()
        ) {
            TextField(
                modifier = Modifier.fillMaxWidth(),
                value = text,
                textStyle = TextDefaults.inputStyle(),
                onValueChange = {
                    text = it
                    // Only search once more than one character has been typed
                    if (text.length > 1) {
                        // For example, typing "a" skips filtering and sets hidden to false, while
                        // "ab" filters with "ab" and sets hidden to true. Deleting back to "a"
                        // does not filter again, so the results for "ab" remain while hidden
                        // becomes false.
                        viewModel.filterLocations(it)
                    }
                    viewModel.setHiddenState(text.length > 1)
                },
                trailingIcon = {
                    Icon(
                        modifier = Modifier.clickable {
                            // Assigning the text here does not fire onValueChange, so the view
                            // model is updated explicitly below and filterLocations is not called.
                            text = ""
                            keyboardController?.hide()
                            // Passing true forces focus to be cleared even if the focused element
                            // would otherwise keep it.
                            focusManager.clearFocus(true)
                            viewModel.setHiddenState(false)
                        },
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                        contentDescription = "close icon"
                    )
                },
                leadingIcon = searchIcon,
                label = searchLocationLabel,
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = ThemeColors.contentColors().primary(),
                    disabledTextColor = Color.Transparent,
                    backgroundColor = Color.Transparent,
                    cursorColor = ThemeColors.outlineColors().border(),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
        }
    }
}
