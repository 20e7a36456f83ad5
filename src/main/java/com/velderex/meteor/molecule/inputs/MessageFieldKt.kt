/*
 * Wraps Input as a multi-line field 160 dp tall. When asciiOnly is set, every edit has characters
 * with codes above 127 removed before it reaches onValueChange. In that case the keyboard is also
 * forced to the ASCII type, ignoring keyboardType.
 */
package com.velderex.meteor.molecule.inputs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Reusable input molecule.
 *
 * ASCII-only by default (set [asciiOnly] = false to allow full Unicode).
 */
@Composable
fun MessageField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    errorText: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    isError: Boolean = false,
    enabled: Boolean = true,
    asciiOnly: Boolean = true,
    onEnter: ((String) -> Unit)? = null
) {
    val filtered: (String) -> Unit =
        if (asciiOnly) {
            // Keying remember on onValueChange keeps one wrapper lambda across recompositions and
            // rebuilds it only when the caller passes a new callback.
            remember(onValueChange) {
                { newValue: String ->
                    val sanitized = newValue.filter { it.code in 0..127 } // keep ASCII characters only
                    // Typing or pasting "héllo" reports "hllo", because 'é' has code 233. Control
                    // characters below 32 still pass.
                    onValueChange(sanitized)
                }
            }
        }
        else onValueChange

    Input(
        value = value,
        onValueChange = filtered,
        modifier = modifier,
        label = label,
        placeholder = placeholder,
        helper = supportingText,
        error = errorText,
        isEnabled = enabled,
        singleLine = false,
        fieldHeight = 160.dp,
        keyboardKey = if (asciiOnly) KeyboardType.Ascii else keyboardType,
    )
}
